/*
 * Shows one news item and lets the reader share it, follow its source, react to it and read its
 * comments. onCreate binds the header buttons and the share-icon strip, then starts
 * loadingNewsTask. Before the background step, the task fills the views from the news object it
 * already has. In the background it reloads the item only when its title or text is empty, first
 * from the network and then from the copy stored on the phone. Once that finishes it fills counts,
 * source details, like state, the comment list and the remaining click listeners, then loads all
 * comments. The news field is shared by every step and can be replaced in the background, so
 * setNewsInitialData runs once before the reload and once after it.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.adapters.ShareIconsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Learner;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.pops.alertContent;
import com.example.hmo.bns.pops.pop_contact_source_info;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Most views and state used here, such as news, fromNotification and the comment fields, are not
 * declared in this class and come from the NewsVideoActivity chain. Nearly every step has its own
 * try/catch, so a missing view or a null part of the news skips only that step and the screen
 * keeps loading.
 */
public class ReadNewsActivity extends NewsVideoActivity {

    //region Layout
    private FloatingActionButton fshare;
    /**
     * Opens the popup that shows contact information for the news source.
     */
    private ImageButton btnabout;
    //endregion


    //region Activity surcharges
    @Override
    public Activity getActivity() {
        // Lets anonymous listeners and the inner task reach this activity as a context without
        // writing ReadNewsActivity.this.
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_read_news_test);
        super.setcontentviewlayout();
        btnabout=findViewById(R.id.btnabout);
        fshare = findViewById(R.id.fshare);

        // region Set BUttons Listeners

        try {
            // The ad call-to-action is hidden for sources that deliver their full content. The
            // check runs again in onPostExecute because the background reload can replace news. A
            // null source throws here and leaves the text visible.
            if (news.getSource().isFullcontent()){
                adCallToActionText.setVisibility(View.GONE);
            }
        }
        catch (Exception ignored){}
        // The source block and the ad text both lead to readFromSource, so either one opens the
        // original article.
        readFromSourceBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readFromSource();
            }
        });
        adCallToActionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readFromSource();
            }
        });
        fshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds a plain-text share intent that uses the article title as the subject
                    // and the prepared sharingMessage as the body.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
                    shareIntent.putExtra(Intent.EXTRA_TEXT, sharingMessage);
                    // startActivity returns as soon as the chooser opens. The tracking calls after
                    // it therefore count opened choosers, not completed shares, and they still run
                    // if the user cancels.
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_news)));
                    DAOG2.partageNews(news.getId(), getActivity());
                    Learner.engage(getActivity(),news,3);
                    TrackNews(news, 7);

                    // The local per-user track is written only when the screen was not opened from
                    // a notification. Its failure is swallowed so it cannot reach the outer catch.
                    if (!fromNotification){
                        try {  DBS.addTrackNewsuser(getActivity(), news, 7, 3);}catch (Exception ignored) {}
                    }
                }
                catch (Exception e){
                    // A failure anywhere in the intent or tracking steps lands here. The
                    // trackAction call below sits in its own try, so it runs either way.
                    e.printStackTrace();
                }
                try {
                    DAOG2.trackAction("share_floatButton",2);
                }
                catch (Exception ignored){}
            }
        });
        btnabout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    pop_contact_source_info pop=new pop_contact_source_info();
                    pop.source=news.getSource();
                    // A dialog fragment must not be shown once the activity is finishing, so the
                    // popup is skipped in that state.
                    if (isFinishing()==false) {
                        pop.show(getFragmentManager(),"");
                    }
                }
                catch(Exception ignored)
                {}
            }
        });
        // endregion

        //********************** shareIconsMenu */
        try {
            shareIconsList = findViewById(R.id.rvSocialMedia);

            // Each tapped icon first records a click for its item id and then shares the raw
            // article URL. The floating share button instead sends the composed sharingMessage.
            shareIconsAdapter = new ShareIconsAdapter(item -> {
                try {
                    // track share clicks
                    DBS.incrementShareClicks(item.getId());
                    shareTo(item.getId(), news.getUrl());
                } catch (Exception ignored) {
                }
            });
            shareIconsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            shareIconsList.setAdapter(shareIconsAdapter);
            // The adapter gets its items in the order that getOrderedShareItems returns.
            shareIconsAdapter.load(getOrderedShareItems());
        } catch (Exception ignored) {
        }


        // A thread pool executor lets this task run alongside other AsyncTasks instead of waiting
        // in the default serial queue.
        new loadingNewsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void onDestroy() {
        // Adds nothing beyond the parent's cleanup.
        super.onDestroy();
    }

    /**
     * Renders the article body as HTML. API 24 and later use compact mode, and older versions fall
     * back to the single-argument fromHtml. The comment adapter is then notified in the same try,
     * so a missing adapter throws only after the text is already set.
     */
    private void loadSizedText(String text) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                detailsText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
            } else {
                detailsText.setText(Html.fromHtml(text));
            }
            commentAdapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
        try {
            // The topic title is shown in the domain slot. The paid icon is only ever made visible
            // here and is never hidden again, so it stays visible through the second call.
            sourceDomainText.setText(news.getTopic().getTitle());
            if (news.isPaid()==true){
                paidIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
        try {
            // A source counts as verified only when getIsverified returns exactly 1. Only then
            // does the trusted badge appear and the source icon load into sourceIconImage.
            boolean isverified = news.getSource().getIsverified() == 1;
            if (isverified) {
                trustedIcon.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(news.getSource().getIconsource()).into(sourceIconImage);
            }
        } catch (Exception ignored) {
        }

    }

    // endregion

    /*  Loading News Task Class    **/
    // region AsyncTasks
    private class loadingNewsTask extends AsyncTask<String, Integer, String> {
        /**
         * Set on the background thread when no usable article can be found, and read on the UI
         * thread in onPostExecute to leave the screen.
         */
        boolean onbackpresse = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the reload, so the reader sees whatever data the
            // incoming news already holds right away.
            setNewsInitialData();
            readFromSourceBlock.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // A reload happens only when the title or the text is empty. Fallbacks go network,
                // then stored copy, then the flag. Example: the network throws, the stored list is
                // empty so get(0) throws, and the title is "" or null, so onbackpresse becomes
                // true. A null title or text throws at this check itself, and the outer catch then
                // skips the reload entirely.
                if (news.getTitle().isEmpty() || news.getText().isEmpty()) {
                    try {
                        // try to reload the current news
                        news = DAOG2.getNewsDetails(news.getId(), getActivity(), fromNotification, fromDeepLink);
                    } catch (Exception e) {
                        try {
                            // fall back to data stored on the phone
                            news = News.getSyncNews(getActivity(), 0, news.getId()).get(0);
                        } catch (Exception ee) {
                            try {
                                if (news.getTitle().isEmpty()) {
                                    onbackpresse = true;
                                }
                            } catch (Exception ignored) {
                                onbackpresse = true;
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // The result is unused. All output goes through the news field and onbackpresse.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Repeats the onCreate check against the possibly reloaded news.
                if (news.getSource().isFullcontent()){
                    adCallToActionText.setVisibility(View.GONE);
                }
            }
            catch (Exception ignored){}
            // With no usable article the activity backs out. Otherwise Tools.autoOpenBrowser
            // decides whether to jump straight to the source page. The view filling below still
            // runs in both cases.
            if (onbackpresse) {
                onBackPressed();
            } else {
                try {
                    if (Tools.autoOpenBrowser(news, fromNotification)) {
                        readFromSource();
                    }
                } catch (Exception ignored) {
                }
            }
            try {
                // A zero count shows the localized word in the main label but "0" in the counter.
                // For example, 12 likes shows "12" in both.
                if (news.getLikes() == 0) {
                    likesText.setText(getResources().getString(R.string.like));
                    likesCountText.setText("0");
                } else {
                    likesText.setText("" + news.getLikes());
                    likesCountText.setText("" + news.getLikes());
                }
            } catch (Exception ignored) {
            }
            try {
                if (news.getDislikes() == 0) {
                    dislikesText.setText(getResources().getString(R.string.dislike));
                    dislikesCountText.setText("0");
                } else {
                    dislikesText.setText("" + news.getDislikes());
                    dislikesCountText.setText("" + news.getDislikes());
                }
            } catch (Exception ignored) {
            }
            try {
                // The three platform counters all show the same total share count, or the
                // localized share label when it is zero.
                if (news.getTtpartages() == 0) {
                    fbCountText.setText(getResources().getString(R.string.share));
                    twCountText.setText(getResources().getString(R.string.share));
                    glCountText.setText(getResources().getString(R.string.share));
                } else {
                    fbCountText.setText("" + news.getTtpartages());
                    twCountText.setText("" + news.getTtpartages());
                    glCountText.setText("" + news.getTtpartages());
                }
            } catch (Exception ignored) {
            }

            try {
                 // Called a second time so the title, body, image and follow state reflect the
                 // news that doInBackground may have replaced.
                 setNewsInitialData();

                // getTemps must be a numeric epoch string. If parsing fails, the whole rest of
                // this block is skipped, including the source views and the sharingMessage that
                // the share button sends.
                timeAgoText.setText(TimeUtils.ago(Long.parseLong(news.getTemps()), getActivity(), false));
                sourceNameText.setText(news.getSource().getName());
                sourceFollowersCount.setText(Tools.prettyCount(news.getSource().getFollowers()));
                secondarySourceNameText.setText(news.getSource().getName());

                // Low-use mode hides both source icons instead of loading them, which avoids those
                // image downloads.
                if (!Tools.isModeLowUseActive(getActivity())) {
                    Glide.with(getActivity())
                            .load(news.getSource().getIconsource())
                            .apply(new RequestOptions().circleCrop())
                            .into(sourceIconView);
                    Glide.with(getActivity())
                            .load(news.getSource().getIconsource())
                            .apply(new RequestOptions().circleCrop())
                            .into(secondarySourceIcon);

                    Glide.with(getActivity())
                            .load(news.getTopic().getPhoto())
                            .apply(new RequestOptions().circleCrop())
                            .into(topicIcon);
                } else {
                    sourceIconView.setVisibility(View.GONE);
                    secondarySourceIcon.setVisibility(View.GONE);
                }
                // Reading from the source makes no sense for videos or for items without a URL, so
                // the block is hidden in those cases.
                if (news.isVideo() || news.getUrl().isEmpty()){
                    readFromSourceBlock.setVisibility(View.GONE);
                }else{
                    readFromSourceBlock.setVisibility(View.VISIBLE);
                }

                // Produces text of the form "<title> , <more_details string> : <sharing link>".
                // The floating share button sends it as the body.
                sharingMessage = news.getTitle() + " , " + getResources().getString(R.string.more_details) + " : " + news.sharingLink(getActivity());

            } catch (Exception ignored) {
            }
            //check if i liked it
            try {

                // Code 1 is checked before code 6, so an item stored with both shows as liked.
                // Neither code gives the neutral state.
                if (news.DbIsNewsLiked(getActivity(), 1)) {
                    newsLiked();

                } else if (news.DbIsNewsLiked(getActivity(), 6)) {
                    newsDisLiked();
                } else {
                    newsNotLiked();
                }
            } catch (Exception ignored) {
            }
            //load comments in recycler view
            try {
                commentsRecycler = findViewById(R.id.commentsList);
                // A one-column vertical staggered grid lays the comments out as a simple list.
                staggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                commentsRecycler.setLayoutManager(staggeredLayoutManager);
                // This adapter wraps allComments and is the same one that loadSizedText notifies
                // after later text updates.
                commentAdapter = new CommentAdapter(allComments, getActivity(), null, true, null, null, null, false,false, news);
                commentsRecycler.setAdapter(commentAdapter);
                // With nested scrolling off, the list moves with the outer scrollView instead of
                // scrolling on its own.
                ViewCompat.setNestedScrollingEnabled(commentsRecycler, false);
            } catch (Exception ignored) {
            }

            /// update engagement profile
            try {
                if (!fromNotification) {
                    // An engagement with code 1 is recorded for a normal open. Opens from a
                    // notification are left out, as with the local share tracking.
                    Learner.engage(getActivity(),news,1);
                }
            }
            catch (Exception ignored) {
            }

            try {
                findViewById(R.id.btnsmallcomment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The button scrolls to the comment list only when the news already
                            // has at least one comment.
                            if (news.getComments().size() > 0) {
                                scrollToView(scrollView, commentsList);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
                findViewById(R.id.alert).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertContent alertPopup = new alertContent();
                        alertPopup.news = news;
                        // Asks the alert popup to include its font-size option.
                        alertPopup.showfontsize = 1;
                        if (isFinishing()== false){
                            alertPopup.show(getFragmentManager(),"");
                        }
                    }
                });

                findViewById(R.id.unfollowtext).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Following stores the source with true, and both follow blocks are
                            // switched together so they stay in sync. The follower count is raised
                            // by parsing the shown text. If that text is not a plain integer,
                            // parseInt throws and the count stays as it was.
                            Source.insertSource(getActivity(),
                                    news.getSource(), true);

                            findViewById(R.id.unfollow).setVisibility(View.GONE);
                            findViewById(R.id.followed).setVisibility(View.VISIBLE);
                            findViewById(R.id.unfollow2).setVisibility(View.GONE);
                            findViewById(R.id.followed2).setVisibility(View.VISIBLE);
                            sourceFollowersCount.setText("" + (Integer.parseInt(sourceFollowersCount.getText().toString()) + 1));
                        } catch (Exception ignored) {
                        }
                    }
                });
                findViewById(R.id.unfollowtext2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Mirror of the first follow handler for the second block. Its effect
                            // is identical.
                            Source.insertSource(getActivity(),
                                    news.getSource(), true);

                            findViewById(R.id.unfollow2).setVisibility(View.GONE);
                            findViewById(R.id.followed2).setVisibility(View.VISIBLE);
                            findViewById(R.id.unfollow).setVisibility(View.GONE);
                            findViewById(R.id.followed).setVisibility(View.VISIBLE);
                            sourceFollowersCount.setText("" + (Integer.parseInt(sourceFollowersCount.getText().toString()) + 1));
                        } catch (Exception ignored) {
                        }
                    }
                });
                findViewById(R.id.followedtext).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Unfollowing stores the source with false, swaps both pairs of views
                            // with fade animations, and lowers the parsed follower count by one.
                            Source.insertSource(getActivity(),
                                    news.getSource(), false);
                            findViewById(R.id.followed).setVisibility(View.GONE);
                            findViewById(R.id.unfollow).setVisibility(View.VISIBLE);
                            findViewById(R.id.followed2).setVisibility(View.GONE);
                            findViewById(R.id.unfollow2).setVisibility(View.VISIBLE);
                            Tools.animation_fadein(getActivity(), findViewById(R.id.unfollow));
                            Tools.animation_fadein(getActivity(), findViewById(R.id.unfollow2));
                            Tools.animation_fadout(getActivity(), findViewById(R.id.followed));
                            Tools.animation_fadout(getActivity(), findViewById(R.id.followed2));
                            sourceFollowersCount.setText("" + (Integer.parseInt(sourceFollowersCount.getText().toString()) - 1));
                        } catch (Exception ignored) {
                        }
                    }
                });
                findViewById(R.id.followedtext2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Mirror of the first unfollow handler for the second block.
                            Source.insertSource(getActivity(),
                                    news.getSource(), false);
                            findViewById(R.id.followed2).setVisibility(View.GONE);
                            findViewById(R.id.unfollow2).setVisibility(View.VISIBLE);
                            findViewById(R.id.followed).setVisibility(View.GONE);
                            findViewById(R.id.unfollow).setVisibility(View.VISIBLE);
                            Tools.animation_fadein(getActivity(), findViewById(R.id.unfollow));
                            Tools.animation_fadein(getActivity(), findViewById(R.id.unfollow2));
                            Tools.animation_fadout(getActivity(), findViewById(R.id.followed));
                            Tools.animation_fadout(getActivity(), findViewById(R.id.followed2));

                            sourceFollowersCount.setText("" + (Integer.parseInt(sourceFollowersCount.getText().toString()) - 1));
                        } catch (Exception ignored) {
                        }
                    }
                });
                findViewById(R.id.twbtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Shares the title and sharing link, with the last two arguments
                            // passed empty.
                            shareTwitter(getActivity(),
                                    news.getTitle(), news.sharingLink(getActivity()), "", "");
                        } catch (Exception ignored) {
                        }
                    }
                });
                findViewById(R.id.wsbtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } catch (Exception ignored) {
            }
            try {
                View.OnClickListener topicListener=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One listener serves both the topic icon and the domain text. It passes
                        // the topic under the "topic" extra and slides the new screen in.
                        Intent intent = new Intent(getActivity(), NewsTopicActivity.class);
                        intent.putExtra("topic", news.getTopic());
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                    }
                };
                topicIcon.setOnClickListener(topicListener);
                sourceDomainText.setOnClickListener(topicListener);
            } catch (Exception ignored) {
            }
            try {
                View.OnClickListener sourceProfileOnClickListener=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The source profile opens from any of the four source icon and name
                        // views, with the source passed under the "source" extra.
                        Intent i = new Intent(getActivity(), SourceProfileActivity.class);
                        i.putExtra("source", news.getSource());
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                    }
                };
                sourceIconView.setOnClickListener(sourceProfileOnClickListener);
                secondarySourceIcon.setOnClickListener(sourceProfileOnClickListener);
                sourceNameText.setOnClickListener(sourceProfileOnClickListener);
                secondarySourceNameText.setOnClickListener(sourceProfileOnClickListener);
            } catch (Exception ignored) {
            }
            ///Load All Comments
            try {
                // Runs last, after the adapter above exists.
                loadallcomments();

            } catch (Exception ignored) {
            }
        }
    }
    /**
     * Public entry point to the same comment scroll that the small comment button uses.
     */
    public void scrollToViewComment() {
        scrollToView(scrollView, commentsList);
    }

    public void setMargins(View view, int left, int top, int right, int bottom) {
        // Margins apply only when the view's layout params support them. For example,
        // setMargins(v, 0, 16, 0, 0) sets a 16-pixel top margin and then requestLayout makes it
        // take effect. Views with other params are left unchanged.
        try {
            // Checks the view has a layoutParams or not
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                // Setting the margin of the view
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
                view.requestLayout();
            }
        } catch (Exception ignored) {
        }
    }
    /**
     * Called from both onPreExecute and onPostExecute, so every step must tolerate being run twice
     * and tolerate partial data.
     */
    public void setNewsInitialData()
    {
        try {
            // A null title throws at isEmpty before the null check is reached, and the catch then
            // hides the block. So the block shows only for a non-empty title that is not the
            // literal text "null".
            if (news.getTopic().getTitle().isEmpty() == false && news.getTopic().getTitle().equals("null") == false && news.getTopic().getTitle() != null) {
                sourceRectBlock.setVisibility(View.VISIBLE);
                // Shows the follow or unfollow pair for both blocks according to the stored follow
                // state of the source.
                if (news.getSource().isSourceFollowed(getActivity(), true) == false) {
                    findViewById(R.id.followed).setVisibility(View.GONE);
                    findViewById(R.id.followed2).setVisibility(View.GONE);
                    findViewById(R.id.unfollow).setVisibility(View.VISIBLE);
                    findViewById(R.id.unfollow2).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.followed).setVisibility(View.VISIBLE);
                    findViewById(R.id.followed2).setVisibility(View.VISIBLE);
                    findViewById(R.id.unfollow).setVisibility(View.GONE);
                    findViewById(R.id.unfollow2).setVisibility(View.GONE);
                }
            } else {
                sourceRectBlock.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            try {
                sourceRectBlock.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }
        try {
            // Because this method runs twice per load, the "Read news" event can be sent twice for
            // one open.
            Tools.trackFirebase(getActivity(), "Read news", String.valueOf(news.getId()));
        } catch (Exception ignored) {
        }
        try {
            titleText.setText(news.getTitle());
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception ignored) {
            }
        }
        try {
            try {
                // Text shorter than 10 characters is replaced by the title. For example, empty
                // text shows the title as the body. A null text throws, and the title is used
                // instead.
                loadSizedText(news.getText().length()<10?news.getTitle():news.getText());
            } catch (Exception exc) {
                try {
                    loadSizedText(news.getTitle());
                } catch (Exception ignored) {
                }
            }

            // An empty image URL hides the image. Otherwise it loads only when setting 3 is on
            // (defaulting to true) and low-use mode is off. If that condition fails, the
            // visibility is left as it was.
            if (news.getImage().isEmpty()) {
                newsImage.setVisibility(View.GONE);
            } else if (Setting.checkSetting(3, getActivity(), true) && !Tools.isModeLowUseActive(getActivity())) {
                newsImage.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(news.getImage())
                        .apply(new RequestOptions())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // The visibility change is posted 100 ms later through a Handler
                                // rather than applied inside the callback. Returning false lets
                                // Glide carry on with its normal failure handling.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        newsImage.setVisibility(View.GONE);
                                    }
                                }, 100);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide put the image into newsImage itself,
                                // using the cross-fade set below.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        newsImage.setVisibility(View.VISIBLE);
                                    }
                                }, 100);
                                return false;
                            }
                        })
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(newsImage);
            }
        } catch (Exception ignored) {
        }
        try {
            // The body size is set in scale-independent pixels from the value that
            // Tools.getTextsSize derives from a base of 21.
            detailsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Tools.getTextsSize(21, getActivity()));
        } catch (Exception ignored) {
        }
    }
    //endregion
}
