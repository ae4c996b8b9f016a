/*
 * Fills one feed row for a post from a News item's content: the author header, an optional
 * commenter row, truncated text, a link preview, an attached photo, counters, a city badge and a
 * colored type bar, then wires the row's taps to NewsAdapter actions. The constructor looks up
 * every child view once, and the static bind receives the adapter, casts the generic holder and
 * takes the context from the adapter. Because rows are recycled, most steps set a view both ways
 * and Glide loads are cleared when not needed, so state from a previous post does not linger. Most
 * steps sit in their own try/catch, so a failing step is skipped without message and binding goes
 * on.
 */
package com.example.hmo.bns.adapters_helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.pop_domain_info;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;

/**
 * Holds the view references for one feed row, set in the constructor and read by the static bind;
 * the holder keeps no post data of its own.
 */
public class ContentViewHolderForYou extends RecyclerView.ViewHolder {
    public TextView content_text, UserName, link_title, news_source_name, post_source_domaine, total_likes, total_shares, text_timeago, total_comments ,username,timecontent;
    public ImageButton btn_like, ic_more_news, btn_comment,btnabout,btn_share;
    public ImageView play_btn, photo_post, link_image,  userPhoto, userPhoto2,trusted;
    public View headerrow,divcolor;
    public View link_information, block_likes, open_link_zone, parentview, cviews, cityBadgeZone;
    public LinearLayout block_comments, blocklikes , block_share;
    public TextView cityName;
    public Button btn_comments;
    public RelativeLayout rowuser;
    /**
     * Resolves each child view by id once per holder; an id missing from the inflated layout
     * leaves its field null, and a guarded step that then touches it throws into its catch and is
     * skipped.
     */
    public ContentViewHolderForYou(View itemView) {
        super(itemView);
        content_text = itemView.findViewById(R.id.content_text);
        userPhoto = itemView.findViewById(R.id.userPhoto);
        UserName = itemView.findViewById(R.id.UserName);
        link_title = itemView.findViewById(R.id.link_title);
        link_image = itemView.findViewById(R.id.link_image);
        news_source_name = itemView.findViewById(R.id.news_source_name);
        open_link_zone = itemView.findViewById(R.id.open_link_zone);
        link_information = itemView.findViewById(R.id.link_information);
        block_likes = itemView.findViewById(R.id.block_likes);
        total_likes = itemView.findViewById(R.id.total_likes);
        total_shares = itemView.findViewById(R.id.total_shares);
        btn_like = itemView.findViewById(R.id.btn_like);
        total_comments = itemView.findViewById(R.id.total_comments);
        cityBadgeZone = itemView.findViewById(R.id.cityBadgeZone);
        cityName = itemView.findViewById(R.id.cityName);
        text_timeago = itemView.findViewById(R.id.text_timeago);
        ic_more_news = itemView.findViewById(R.id.ic_more_news);
        headerrow = itemView.findViewById(R.id.headerrow);
        block_comments = itemView.findViewById(R.id.block_comments);
        rowuser = itemView.findViewById(R.id.rowuser);
        userPhoto2 = itemView.findViewById(R.id.userPhoto2);
        username = itemView.findViewById(R.id.username);
        timecontent = itemView.findViewById(R.id.timecontent);
        block_share = itemView.findViewById(R.id.block_share);
        btn_share = itemView.findViewById(R.id.btn_share);
        btn_comment = itemView.findViewById(R.id.btn_comment);
        photo_post = itemView.findViewById(R.id.photo_post);
        play_btn = itemView.findViewById(R.id.play_btn);
        parentview = itemView.findViewById(R.id.parentview);
        cviews = itemView.findViewById(R.id.cviews);
        btnabout = itemView.findViewById(R.id.btnabout);
        trusted = itemView.findViewById(R.id.trusted);
        btn_comments = itemView.findViewById(R.id.btn_comments);
        divcolor = itemView.findViewById(R.id.divcolor);
        blocklikes = itemView.findViewById(R.id.blocklikes);
        post_source_domaine = itemView.findViewById(R.id.post_source_domaine);
    }

    /**
     * _holder must be a ContentViewHolderForYou or the cast throws ClassCastException; position
     * and viewType are not read. The listeners created below capture this news and holder, and
     * they replace the ones from the previous binding of the same holder.
     */
    public static void bind(final NewsAdapter adapter, RecyclerView.ViewHolder _holder, final News news, int position, int viewType) {
        final ContentViewHolderForYou holder = (ContentViewHolderForYou) _holder;

        // The context comes from the adapter and is later cast to Activity for transitions and the
        // popup.
        final Context context = adapter.context;

        /////////////////////////////////////////////////////////
        /////////////////////////////////////////////////////////
        try {
            // The type bar is hidden for posts with no text; a null text throws inside the try and
            // leaves the previous visibility in place.
            if(news.getContent().getText().isEmpty()){
                holder.divcolor.setVisibility(View.GONE);
            }else{
                holder.divcolor.setVisibility(View.VISIBLE);

            }
        }catch (Exception e){}
        try {
            // The play overlay follows the link's file extension: ".../clip.mp4" yields "video"
            // and shows it, any other result hides it, and a null link throws and is swallowed,
            // keeping the previous state.
            if (getFileTypeFromURL(news.getContent().getLinkUrl()).equals("video")) {
                holder.play_btn.setVisibility(View.VISIBLE);
            } else {
                holder.play_btn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        try {
            // Only a trust level of exactly 1 shows the trusted badge; any other value hides it.
            if (news.getContent().getUser().getTrustLevel() == 1) {
                holder.trusted.setVisibility(View.VISIBLE);
            } else {
                holder.trusted.setVisibility(View.GONE);
            }
        } catch (Exception e) {  }
        /////////////////////////////////////////////////////////
        /////////////////////////////////////////////////////////

        try {
            // Normal post
            if (news.getContent().getTypeContent() == 4) {
                holder.rowuser.setVisibility(View.GONE);
            }

            // Commented post
            else if (news.getContent().getTypeContent() == 5) {
                holder.rowuser.setVisibility(View.VISIBLE);


                // Builds the commenter line as HTML: the commenter's name in bold, followed by the
                // localized commented-this-post string; the name is concatenated into the markup
                // as it is.
                holder.username.setText(Html.fromHtml("<b style='color:#212121'>" + news.getContent().getUserContentProfile().getName() + "</b> " + context.getResources().getString(R.string.commnted_this_post)));
                // getTempContent holds the comment time as a numeric string; a non-numeric value
                // throws NumberFormatException into the catch below, which also skips the
                // commenter photo on the next line.
                holder.timecontent.setText(TimeUtils.ago(Long.parseLong(news.getTempContent()), context, false));
                news.getContent().getUserContentProfile().putPhoto(context, holder.userPhoto2, false);

            } else {
                // Any other content type hides the commenter row, so a holder reused from a type-5
                // post does not keep it.
                holder.rowuser.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        ///////////////////////

        /////////////////////////////////////////////////////////
        news.getContent().getUser().putPhoto(context, holder.userPhoto, false);
        // These calls sit outside any try, so a null user, a null title or a non-numeric time
        // throws out of bind and the remaining views keep whatever the previous post set.
        holder.UserName.setText(news.getContent().getUser().getName());
        holder.link_title.setText(news.getContent().getLinkTitle());
        // The source label shows only the domain that Tools.getDomainName extracts from the link
        // URL.
        holder.news_source_name.setText(Tools.getDomainName(news.getContent().getLinkUrl()));

        // getTime is a numeric string parsed with Long.parseLong and turned into relative text by
        // TimeUtils.ago.
        holder.text_timeago.setText(TimeUtils.ago(Long.parseLong(news.getContent().getTime()), context, false));
        String postcontent = news.getContent().getText();
        // Clears the content's showing-more flag on every bind, before the text below is
        // truncated.
        news.getContent().setShowingMore(false);

        /////////////////////////////////////////////////////////
        final int maxLength = adapter.getPostTextLength(holder.content_text);
        /////////////////////////////////////////////////////////
        holder.content_text.setVisibility(View.GONE);
        // The text view is shown only for non-empty text; an empty string also has length 0, so it
        // never takes the truncation branch.
        if (!postcontent.isEmpty()) {
            holder.content_text.setVisibility(View.VISIBLE);
        } else {
            holder.content_text.setVisibility(View.GONE);
        }
        // Example: with maxLength 200 and a 250-character post, the first 200 characters are kept,
        // followed by "... " and the gray see-more string. This branch goes through Html.fromHtml,
        // so markup in the kept part is interpreted, while the short branch sets the text as plain
        // characters.
        if (postcontent.length() > maxLength) {
            holder.content_text.setText(Html.fromHtml(postcontent.substring(0, maxLength) + "... " + "<font color='gray'>" + context.getResources().getString(R.string.seemore) + "</font>"));
        } else {

            holder.content_text.setText(postcontent);
        }


        /////////////////////////////////////////////////
        ///////////////////////////////////////////////////
        try {
            User.getUser(context, false);
        } catch (Exception e) {
        }

        /////////////////////////////////////////////////
        /////////////////////////////////////////////////

        try {
            // The likes block appears only when the count is positive; zero or a negative count
            // hides it.
            if (news.getContent().getLikes() > 0) {
                holder.blocklikes.setVisibility(View.VISIBLE);
            } else {
                holder.blocklikes.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        try {
            // The comment count is written only when positive; otherwise the view is hidden and
            // emptied, so a reused row shows no stale number.
            if (news.getContent().getTotalComments() > 0) {
                holder.total_comments.setVisibility(View.VISIBLE);
                holder.total_comments.setText("" + news.getContent().getTotalComments());
            } else {
                holder.total_comments.setVisibility(View.GONE);
                holder.total_comments.setText("");

            }
        } catch (Exception e) {
        }


        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        try {
            int totallikes = news.getContent().getLikes();

        } catch (Exception e) {
        }


        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
            try{
                // Same domain text as the source label above, but guarded, so a failure here skips
                // only this view.
                holder.post_source_domaine.setText(Tools.getDomainName(news.getContent().getLinkUrl()));

            } catch (Exception e){}

        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        try{
            // color by post type
            if(!news.getContent().getLinkUrl().isEmpty()){
                // Type bar color: a non-empty link picks one color for links that Tools.isVideo
                // accepts and another for all other links.
                if(Tools.isVideo(news.getContent().getLinkUrl())){
                    holder.divcolor.setBackgroundColor(Color.parseColor("#1E88E5"));
                }
                else{
                    holder.divcolor.setBackgroundColor(Color.parseColor("#689F38"));
                }
            }else{
                // Without a link, Tools.isVideo is still asked about the empty URL; when it
                // returns false, the color depends on whether the post has its own photo, with one
                // color for a photo and another for neither photo nor link.
                if(Tools.isVideo(news.getContent().getLinkUrl()) ){
                    holder.divcolor.setBackgroundColor(Color.parseColor("#1E88E5"));
                }else
                {
                    if(!news.getContent().getPhoto().isEmpty()){
                        holder.divcolor.setBackgroundColor(Color.parseColor("#AA00FF" ));
                    }else{
                        holder.divcolor.setBackgroundColor(Color.parseColor("#F44336"));
                    }
                }
            }

          } catch (Exception e){}
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////

        try {
            // The comment button follows the comment count and is visible only when the count is
            // positive.
            if (news.getContent().getTotalComments() > 0) {
                holder.btn_comment.setVisibility(View.VISIBLE);
            } else {
                holder.btn_comment.setVisibility(View.GONE);

            }
        } catch (Exception e) {
        }

        try {
            // The share count is written even when it is 0, unlike the likes block and the comment
            // count, which hide at zero.
            int totalshares = news.getContent().getShares();
            holder.total_shares.setText(String.valueOf(totalshares));
        } catch (Exception e) {
        }


        /// Update likes and count



        adapter.likesCounter(news.getContent(), holder.total_likes);
        /////////////////////////////////////////////////
            /////////////////////////////////////////////////
        try {

            // Without a link, both preview views are hidden and any pending Glide request on
            // link_image is cleared, so an image requested for a previous post cannot finish
            // loading into this reused view.
            if (news.getContent().getLinkUrl().isEmpty()) {
                holder.link_information.setVisibility(View.GONE);
                holder.link_image.setVisibility(View.GONE);
                Glide.with(context).clear(holder.link_image);
            } else {
                // The photo check sets link_information first, but the video check right after
                // overrides it, so the final state is hidden for video links and shown for all
                // others.
                if (news.getContent().getPhoto().isEmpty()) {
                    holder.link_information.setVisibility(View.VISIBLE);
                } else {
                    holder.link_information.setVisibility(View.GONE);
                }
        ///////////////
                if(Tools.isVideo(news.getContent().getLinkUrl()) ) {
                    holder.link_information.setVisibility(View.GONE);
                }  else  {
                    holder.link_information.setVisibility(View.VISIBLE);
                }
        ///////////////

                Glide
                        .with(context)
                        .load(news.getContent().getLinkPhoto())
                        .apply(new RequestOptions().centerCrop())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // On a failed load, both preview views are hidden after a 100 ms
                                // delay, posted through a new Handler on the calling thread's
                                // looper.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        holder.link_image.setVisibility(View.GONE);
                                        holder.link_information.setVisibility(View.GONE);
                                    }
                                }, 100);
                                // Returning false leaves the failure unhandled, so Glide goes on
                                // with its default handling on the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        // Once the image is ready, the preview image is shown only
                                        // when the post has no photo of its own; a post with both
                                        // shows photo_post instead, as set below.
                                        if (news.getContent().getPhoto().isEmpty()) {
                                            holder.link_image.setVisibility(View.VISIBLE);
                                        } else {
                                            holder.link_image.setVisibility(View.GONE);
                                        }
                                    }
                                }, 100);
                                // Returning false lets Glide place the drawable into link_image
                                // with the cross-fade transition.
                                return false;
                            }
                        })
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.link_image);
            }
        } catch (Exception e) {
            // Any exception in this block, such as a null link or null photo, hides the whole
            // preview.
            holder.link_information.setVisibility(View.GONE);
            holder.link_image.setVisibility(View.GONE);
        }
        //////////////////////////////////////////////
        //////////////////////////////////////////////
        try {

            // A non-empty photo URL makes photo_post visible at once and starts a Glide load; the
            // listener hides the view 100 ms after a failure and shows it again 100 ms after a
            // success.
            if (!news.getContent().getPhoto().isEmpty()) {
                holder.photo_post.setVisibility(View.VISIBLE);
                Glide
                        .with(context)
                        .load(news.getContent().getPhoto())
                        .apply(new RequestOptions())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        holder.photo_post.setVisibility(View.GONE);
                                    }
                                }, 100);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        holder.photo_post.setVisibility(View.VISIBLE);
                                    }
                                }, 100);
                                return false;
                            }
                        })
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.photo_post);
            } else {
                holder.photo_post.setVisibility(View.GONE);
                // Without a photo, the view is hidden and any pending load is cleared, so an
                // earlier post's image cannot arrive in this reused view.
                Glide.with(context).clear(holder.photo_post);
            }
        } catch (Exception e) {
        }
        //////////////////////////////////////////////
        //////////////////////////////////////////////
        /////////////////////////////////////////////////
        // Set the buttons if like
        /////////////////////////////////////////////////
        adapter.likePost(news.getContent(), holder.btn_like, false);
        /////// User and sharing post part
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        String cityname = news.getContent().getLocation().getName();
        // The city badge is shown only for a name that is non-empty and not the literal text
        // "null"; the location lookup just above is unguarded, so a null location or name throws
        // out of bind.
        if (!cityname.isEmpty() && !cityname.equals("null")) {
            holder.cityBadgeZone.setVisibility(View.VISIBLE);
            holder.cityName.setText(cityname);


        } else {
            holder.cityBadgeZone.setVisibility(View.GONE);
        }
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        ///////////////////////////////////////////////
        View.OnClickListener clickToReadPost = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both read-post listeners pass the captured maxLength to the same adapter
                    // method and differ only in the last argument: false here, true for the
                    // comment entry points.
                    adapter.clickToReadPost(news, holder.content_text, maxLength, false);
                } catch (Exception e) {
                }
            }
        };
        View.OnClickListener clickToReadPostShowComment = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    adapter.clickToReadPost(news, holder.content_text, maxLength, true);
                } catch (Exception e) {
                }
            }
        };
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        // OnLike action (button)
        View.OnClickListener onLikeClickEvent = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap calls likePost with true, whereas bind called it with false; likesCounter
                // then runs again for total_likes.
                adapter.likePost(news.getContent(), holder.btn_like, true);
                adapter.likesCounter(news.getContent(), holder.total_likes);
            }
        };
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        // Share Post
        View.OnClickListener clickToShare = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.xsharePost(news.getContent());
            }
        };

        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        // Open the post link
        View.OnClickListener clicktoLink = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.openLink(news.getContent());
            }
        };

        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        try {


            // The likes block and button share the like listener, the comment entry points open
            // the post with true, the text, link image and title open it with false, and the share
            // block, count and button all share. A null view here throws and skips the rest of
            // this block; the later listeners sit in separate try blocks and are not affected.
            holder.block_likes.setOnClickListener(onLikeClickEvent);
            holder.btn_like.setOnClickListener(onLikeClickEvent);

            holder.content_text.setOnClickListener(clickToReadPost);
            holder.block_comments.setOnClickListener(clickToReadPostShowComment);
            holder.btn_comments.setOnClickListener(clickToReadPostShowComment);
            holder.link_image.setOnClickListener(clickToReadPost);
            holder.link_title.setOnClickListener(clickToReadPost);
            holder.block_share.setOnClickListener(clickToShare);
            holder.total_shares.setOnClickListener(clickToShare);
            holder.btn_share.setOnClickListener(clickToShare);
            holder.btn_comment.setOnClickListener(clickToReadPostShowComment);

        } catch (Exception e) {
        }
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        try {
            holder.photo_post.setOnClickListener(clickToReadPost);
        } catch (Exception e) {
        }
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        try {
            // Only open_link_zone opens the link itself; the link image and title open the post
            // instead.
            holder.open_link_zone.setOnClickListener(clicktoLink);
        } catch (Exception e) {
        }
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        // post options menu
        try {
            holder.ic_more_news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three-dot button and a long press on the text both pass the whole News
                    // item to the adapter's post options.
                    adapter.userPostThreeDots(news);
                }
            });
        } catch (Exception e) {
        }
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        try {
            holder.content_text.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    adapter.userPostThreeDots(news);
                    // Returning true consumes the long press, so the text's click listener does
                    // not also fire for the same touch.
                    return true;
                }
            });
        } catch (Exception e) {
        }
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        try {
            holder.headerrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        Intent intent = null;
                        intent = new Intent(context, ProfileActivity.class);
                        // The User is passed as the "user" extra, which Intent.putExtra accepts
                        // only if User is Parcelable or Serializable.
                        intent.putExtra("user", news.getContent().getUser());
                        // startActivity runs before the cast to Activity, so with a non-Activity
                        // context the profile still opens and only the transition is skipped by
                        // the caught ClassCastException.
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);


                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        try {

            holder.btnabout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The popup gets the post content through its public field and is shown
                        // with the platform fragment manager and an empty tag, and only while the
                        // Activity is not finishing.
                        pop_domain_info popup = new pop_domain_info();
                        popup.post = news.getContent();
                        if (!((Activity) context).isFinishing()) {
                            popup.show(((Activity) context).getFragmentManager(), "");
                        }
                    } catch (Exception e) {
                    }
                }
            });

        } catch (Exception e) {
        }
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
        /////////////////////////////////////////////////
    }

    ///////////////// file type//////////////////////
    private static String getFileTypeFromURL(String url) {
        String ret = "";

        // Splits on literal dots and compares the last segment case-sensitively: "a/b.mp4" gives
        // "mp4" and so "video", while "b.MP4" or "b.mp4?x=1" matches nothing and yields "". An
        // empty url splits into one empty segment and also yields "", and a null url throws
        // NullPointerException.
        String[] parts = url.split("\\.");
        String lastPart = parts[parts.length - 1];

        if (lastPart.equals("mp4") || lastPart.equals("flv") || lastPart.equals("m4a") || lastPart.equals("3gp") || lastPart.equals("mkv")) {
            ret = "video";
        } else if (lastPart.equals("mp3") || lastPart.equals("ogg")) {
            ret = "audio";
        } else if (lastPart.equals("jpg") || lastPart.equals("png") || lastPart.equals("gif")) {
            ret = "photo";
        }
        // Callers in this file test only for "video", and the audio and photo results go unused
        // here.
        return ret;
    }
}
