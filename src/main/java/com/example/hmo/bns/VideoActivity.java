/*
 * Shows one news item whose content is a video: missing details are fetched in the background,
 * then the screen is filled, a player is chosen and comments are loaded. onCreate binds the views
 * and starts loadingNewsTask. Its onPostExecute runs setNewsInitialData, which calls setvideodata
 * to pick one of three displays from the news URL: an embedded YouTube player, an ExoPlayer for
 * direct video files, or a WebView iframe for anything else. The activity is itself the ExoPlayer
 * listener, and the shared is_playing flag links the play button, the end and error callbacks and
 * the button label. Comments from news.getComments() are copied into allComments in growing slices
 * through loadMoreOrAllComments and getCommentsToN, and the player is freed in onDestroy.
 */
package com.example.hmo.bns;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.adapters.ShareIconsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.Learner;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.pops.alertContent;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.MyWebViewClient;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fields such as news, allComments, commentAdapter and the comment views are inherited from
 * NewsVideoActivity's side of the hierarchy, not declared here. As ExoPlayer.EventListener, the
 * activity receives playback callbacks once setvideodata registers it with the player.
 */
public class VideoActivity extends NewsVideoActivity implements ExoPlayer.EventListener {

    /* exo */
    private Button play;
    /**
     * Made visible only when the news URL names a direct video file.
     */
    private PlayerView playerView;
    private SimpleExoPlayer player;
    /**
     * Starts true, so a direct video file begins playing as soon as setvideodata prepares it. It
     * drops to false when playback ends or fails, and the play button flips it.
     */
    private Boolean is_playing = true;
    /**
     * Built in setvideodata from the news URL and reused by each play press that switches to
     * playing, which prepares it again from the start.
     */
    private ExtractorMediaSource mediaSource;
    /**
     * Made visible only for YouTube URLs; onCreate registers it as a lifecycle observer.
     */
    private YouTubePlayerView youTubePlayerView;
    /**
     * Stays empty until setvideodata finds a YouTube URL. It becomes null if the URL passes
     * isYoutubeUrl but getVideoIdFromYoutubeUrl finds no id.
     */
    String youtubeVideoId = "";

    /**
     * Shown only when the URL is neither YouTube nor a direct video file; it then displays the URL
     * inside the iframe built by loadSizedText.
     */
    private WebView webViewContentDetailsTxt;
    private ImageButton btnsmallcomment;

    @Override
    public void hidecomment(View view) {
        // Toggles on the stored hidden flag. If comments are currently shown, they are hidden and
        // the flag is stored; otherwise the flag is cleared and the list is shown.
        if (!Tools.isHideComment(getActivity())) {
            //hide
            commentListBlock.setVisibility(View.GONE);
            Tools.hidecomment(getActivity());
            hideCommentButton.setImageResource(R.drawable.ic_show_comment);
            Tools.animation_fadout(getActivity(), hideCommentButton);
            Tools.animation_fadout(getActivity(), commentListBlock);

        } else {
            Tools.displayComment(getActivity());
            // Comments are loaded on the first reveal only. firstCommentLoad then turns false, so
            // later toggles just change visibility.
            if (firstCommentLoad) {
                showComments = true;
                loadallcomments();
                firstCommentLoad = false;
            }
            commentListBlock.setVisibility(View.VISIBLE);
            hideCommentButton.setImageResource(R.drawable.ic_hide_comment);
            Tools.animation_fadein(getActivity(), hideCommentButton);
            Tools.animation_fadein(getActivity(), commentListBlock);
        }
    }


    /* auto run */
    private class loadingNewsTask extends AsyncTask<String, Integer, String> {
        /**
         * Set in the background when no usable news can be obtained. onPostExecute reads it to
         * close the screen instead of filling it.
         */
        private boolean onbackpresse = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The source block is visible while loading; onPostExecute later keeps or hides it
            // according to the news type.
            readFromSourceBlock.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Fetching happens only when the title or the text is empty. The details call is tried
            // first, with the first item from News.getSyncNews as the fallback. The outer catch
            // absorbs failures such as a null news, which leaves onbackpresse false.
            try {
                if (news.getTitle().isEmpty() || news.getText().isEmpty()) {
                    try {
                        news = DAOG2.getNewsDetails(news.getId(), getActivity(), fromNotification, fromDeepLink);
                    } catch (Exception ie) {
                        try {
                            news = News.getSyncNews(getActivity(), 0, news.getId()).get(0);
                        } catch (Exception ii) {
                            try {
                                // Reached only when both fetches failed. The screen closes if the
                                // title is still empty or cannot be read; if only the text was
                                // empty, it stays open with partial data.
                                if (news.getTitle().isEmpty()) {
                                    onbackpresse = true;
                                }
                            } catch (Exception e) {
                                onbackpresse = true;
                            }
                        }
                    }
                }

            } catch (Exception e) {

            }
            // The result is unused; onPostExecute reads the shared news field instead.
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // onBackPressed does not return from this method, so the blocks below still run. Each
            // one sits in its own try, so one failing step does not skip the rest.
            if (onbackpresse)
                onBackPressed();
            else {
                try {
                    Tools.autoOpenBrowser(news, fromNotification);
                } catch (Exception e) {
                }
            }


            try {
                // A count of zero shows the localized word instead of "0"; for example, 12 likes
                // shows "12".
                if (news.getLikes() == 0) {
                    likesText.setText("" + getResources().getString(R.string.like));
                } else {
                    likesText.setText("" + news.getLikes());
                }

            } catch (Exception e) {

            }

            try {
                if (news.getDislikes() == 0) {
                    dislikesText.setText("" + getResources().getString(R.string.dislike));
                } else {
                    dislikesText.setText("" + news.getDislikes());
                }
            } catch (Exception e) {

            }
            try {
                // setNewsInitialData, and with it setvideodata, runs here on the UI thread only
                // after onCreate has returned. So the player views looked up in onCreate are
                // already bound, even though the task was started before those lookups.
                setNewsInitialData();

                // getTemps is parsed as a long. A non-numeric value throws and skips the rest of
                // this block, including the source block and the sharing message.
                timeAgoText.setText(TimeUtils.ago(Long.parseLong(news.getTemps()), getActivity(), false));
                sourceNameText.setText(news.getTopic().getTitle());
                secondarySourceNameText.setText(news.getTopic().getTitle());
                // In low-use mode no source icons are loaded, and both icon views are hidden.
                if (!Tools.isModeLowUseActive(getActivity())) {
                    Glide.with(getActivity()).load(news.getTopic().getPhoto()).into(sourceIconView);
                    try {
                        Tools.roundImage(getActivity(), news.getTopic().getPhoto(), sourceIconView);
                    } catch (Exception e) {
                    }
                    try {
                        Tools.roundImage(getActivity(), news.getTopic().getPhoto(), secondarySourceIcon);
                    } catch (Exception e) {
                    }
                } else {
                    sourceIconView.setVisibility(View.GONE);
                    secondarySourceIcon.setVisibility(View.GONE);
                }

                /* If video no need to show source bloc */
                if ((!news.isVideo()) && (!news.getUrl().isEmpty())) {
                    readFromSourceBlock.setVisibility(View.VISIBLE);
                } else {
                    readFromSourceBlock.setVisibility(View.GONE);
                }

                // Example: the title "Storm" gives "Storm , <more details> : <link>", where the
                // middle part comes from string resources and the link from sharingLink.
                sharingMessage = news.getTitle() + " , " + getResources().getString(R.string.more_details) + " : " + news.sharingLink(getActivity());

            } catch (Exception e) {

            }


            try {
                // Code 1 is checked before code 6, so if both are stored the news shows as liked.
                if (news.DbIsNewsLiked(getActivity(), 1)) {
                    newsLiked();
                } else if (news.DbIsNewsLiked(getActivity(), 6)) {
                    newsDisLiked();

                } else {
                    newsNotLiked();
                }
            } catch (Exception e) {

            }

            try {
                commentsRecycler = (RecyclerView) findViewById(R.id.commentsList);
                // A one-column vertical staggered grid. With nested scrolling turned off below,
                // the list moves with the enclosing scroll view instead of scrolling on its own.
                staggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                commentsRecycler.setLayoutManager(staggeredLayoutManager);
                // The adapter is given allComments itself, so later edits to that list only need
                // notifyDataSetChanged.
                commentAdapter = new CommentAdapter(allComments, getActivity(), null, true, null, null, null, false, false, news);
                commentsRecycler.setAdapter(commentAdapter);
                ViewCompat.setNestedScrollingEnabled(commentsRecycler, false);
            } catch (Exception e) {
            }

            try {
                if (!fromNotification) {
                    // Engagement is recorded only for news not opened from a notification.
                    Learner.engage(getActivity(), news, 1);
                }
            } catch (Exception ie) {
            }

            try {
                findViewById(R.id.btnsmallcomment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Scrolls only when the news has at least one comment.
                            if (news.getComments().size() > 0) {
                                scrollToView(scrollView, commentsList);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                findViewById(R.id.alert).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertContent alertContent = new alertContent();
                        alertContent.news = news;
                        alertContent.showfontsize = 0;
                        // The dialog is not shown while the activity is finishing.
                        if (!VideoActivity.this.isFinishing()) {
                            alertContent.show(getFragmentManager(), "");
                        }
                    }
                });

                // The two follow widgets, with and without the 2 suffix, are always switched
                // together so both show the same state. insertTopic receives true on follow here
                // and false on unfollow further down.
                findViewById(R.id.unfollowtext).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            news.getTopic();
                            Topic.insertTopic(getActivity(), news.getTopic(), true);
                            findViewById(R.id.unfollow).setVisibility(View.GONE);
                            findViewById(R.id.followed).setVisibility(View.VISIBLE);
                            findViewById(R.id.unfollow2).setVisibility(View.GONE);
                            findViewById(R.id.followed2).setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                    }
                });
                findViewById(R.id.unfollowtext2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            news.getTopic();
                            Topic.insertTopic(getActivity(), news.getTopic(), true);
                            findViewById(R.id.unfollow2).setVisibility(View.GONE);
                            findViewById(R.id.followed2).setVisibility(View.VISIBLE);
                            findViewById(R.id.unfollow).setVisibility(View.GONE);
                            findViewById(R.id.followed).setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                    }
                });
                findViewById(R.id.followedtext).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            news.getTopic();
                            Topic.insertTopic(getActivity(), news.getTopic(), false);
                            findViewById(R.id.followed).setVisibility(View.GONE);
                            findViewById(R.id.unfollow).setVisibility(View.VISIBLE);
                            findViewById(R.id.followed2).setVisibility(View.GONE);
                            findViewById(R.id.unfollow2).setVisibility(View.VISIBLE);

                            // Only the two unfollow paths animate; the follow paths just switch
                            // visibility.
                            Tools.animation_fadein(getActivity(), findViewById(R.id.unfollow));
                            Tools.animation_fadein(getActivity(), findViewById(R.id.unfollow2));

                            Tools.animation_fadout(getActivity(), findViewById(R.id.followed));
                            Tools.animation_fadout(getActivity(), findViewById(R.id.followed2));
                        } catch (Exception e) {

                        }
                    }
                });
                findViewById(R.id.followedtext2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            news.getTopic();
                            Topic.insertTopic(getActivity(), news.getTopic(), false);
                            findViewById(R.id.followed2).setVisibility(View.GONE);
                            findViewById(R.id.unfollow2).setVisibility(View.VISIBLE);
                            findViewById(R.id.followed).setVisibility(View.GONE);
                            findViewById(R.id.unfollow).setVisibility(View.VISIBLE);

                            Tools.animation_fadein(getActivity(), findViewById(R.id.unfollow));
                            Tools.animation_fadein(getActivity(), findViewById(R.id.unfollow2));

                            Tools.animation_fadout(getActivity(), findViewById(R.id.followed));
                            Tools.animation_fadout(getActivity(), findViewById(R.id.followed2));
                        } catch (Exception e) {

                        }
                    }
                });

                findViewById(R.id.twbtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            shareTwitter(getActivity(), news.getTitle(), news.sharingLink(getActivity()), "", "");
                        } catch (Exception e) {
                        }
                    }
                });

            /*wsbtn*/
                findViewById(R.id.wsbtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } catch (Exception e) {
            }

            try {
                // One listener is shared by both icons and both source names; each of them opens
                // the topic screen for this news item's topic.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), NewsTopicActivity.class);
                        intent.putExtra("topic", news.getTopic());
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                    }
                };

                sourceIconView.setOnClickListener(listener);
                secondarySourceIcon.setOnClickListener(listener);
                sourceNameText.setOnClickListener(listener);
                secondarySourceNameText.setOnClickListener(listener);
            } catch (Exception e) {
            }


            try {
                // Comments are requested last, after the adapter above has been created.
                loadallcomments();
            } catch (Exception e) {
            }

        }
    }


    /**
     * The label names the action a press will take: STOP while playing, PLAY otherwise.
     */
    private void buttonTextHundler() {
        play.setText((is_playing) ? "STOP" : "PLAY");
    }

    /**
     * Pausing keeps the prepared source; only a press that switches back to playing prepares it
     * again.
     */
    private void pausePlayer() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }


    /**
     * Classifies the text after the last dot, compared case-sensitively. Example: ".../clip.mp4"
     * gives "video" and ".../song.ogg" gives "audio". ".../clip.MP4" and ".../clip.mp4?x=1" give
     * "" because the extension must match exactly, and a URL with no dot is compared whole.
     */
    private String getFileTypeFromURL(String url) {
        String[] parts = url.split("\\.");
        String extension = parts[parts.length - 1];

        if (extension.equals("mp4") || extension.equals("flv") || extension.equals("m4a") || extension.equals("3gp") || extension.equals("mkv")) {
            return "video";
        } else if (extension.equals("mp3") || extension.equals("ogg")) {
            return "audio";
        } else if (extension.equals("jpg") || extension.equals("png") || extension.equals("gif")) {
            return "photo";
        } else {
            return "";
        }
    }


    /**
     * Does nothing when player is already null, and nulls it afterwards, so a second call has no
     * effect. The listener is removed before release so no further callbacks reach this activity.
     */
    public void release() {
        if (player != null) {
            player.removeListener(this);
            player.release();
            player = null;
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the ended state changes the flag, so the next button press counts as a switch to
        // playing and re-prepares from the start. The label is refreshed on every state change.
        if (playbackState == Player.STATE_ENDED) {
            is_playing = false;
        }
        buttonTextHundler();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // An error is handled like ended playback: the flag drops, so the next press retries by
        // preparing the source again.
        is_playing = false;
        buttonTextHundler();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // player is null when setvideodata has not run yet, for example while the loading task is
        // still pending; the catch absorbs that case.
        try {
            player.setPlayWhenReady(false);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before the superclass teardown runs.
        release();
        super.onDestroy();
    }


    /**
     * Called from onPostExecute once the news is loaded. The player setup runs first; each later
     * step sits in its own try, so one unreadable field does not stop the rest.
     */
    private void setNewsInitialData() {

        /* Set players data */
        setvideodata();


        /* Set if followed */
        try {
            news.getTopic();
            // Both follow widget pairs are set to match the stored followed state of the news
            // topic.
            if (Topic.isTopicFollowed(getActivity(), news.getTopic().getId(), true)) {
                findViewById(R.id.followed).setVisibility(View.VISIBLE);
                findViewById(R.id.followed2).setVisibility(View.VISIBLE);
                findViewById(R.id.unfollow).setVisibility(View.GONE);
                findViewById(R.id.unfollow2).setVisibility(View.GONE);
            } else {
                findViewById(R.id.followed).setVisibility(View.GONE);
                findViewById(R.id.followed2).setVisibility(View.GONE);
                findViewById(R.id.unfollow).setVisibility(View.VISIBLE);
                findViewById(R.id.unfollow2).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

        try {
            Tools.trackFirebase(getActivity(), "Read news", String.valueOf(news.getId()));
        } catch (Exception e) {

        }

        try {
            titleText.setText(news.getTitle());
        } catch (Exception e) {
        }

        try {
            // An empty image URL hides the image view.
            if (news.getImage().isEmpty()) {
                newsImage.setVisibility(View.GONE);
            } else {
                if (Setting.checkSetting(3, getActivity(), true)) {
                    Tools.isModeLowUseActive(getActivity());
                }
            }
        } catch (Exception e) {

        }


        try {
            // Text size is given in sp, as computed by Tools.getTextsSize from a base of 21.
            detailsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Tools.getTextsSize(21, getActivity()));
        } catch (Exception e) {
        }

    }


    /**
     * Builds the YouTube listener and an ExoPlayer on every call, then shows exactly one of three
     * views chosen from the news URL: YouTube, a direct video file, or an iframe in the WebView.
     */
    private void setvideodata() {

        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                super.onReady(youTubePlayer);
                // The id is read when onReady fires, not when the listener is added, so it sees
                // any value assigned to youtubeVideoId further down before the callback runs.
                String videoId          = youtubeVideoId;
                try {
                    youTubePlayer.loadVideo(videoId, 0);
                    youTubePlayer.play();
                }catch (Exception e){

                }
            }


            @Override
            public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState playerState) {
                super.onStateChange(youTubePlayer, playerState);
                // When a YouTube video ends, it is loaded again from second 0, so it plays in a
                // loop.
                if (playerState.toString().equals("ENDED")) {
                    String videoId          = youtubeVideoId;
                    try {
                        youTubePlayer.loadVideo(videoId, 0);
                        youTubePlayer.play();
                    }catch (Exception e){

                    }

                }
            }
        });

        // Default renderers, adaptive track selection driven by a bandwidth meter, and default
        // buffering make up the player.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getApplicationContext());

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();

        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // The activity receives the player events that update is_playing and the button label.
        player.addListener(this);

        playerView.setPlayer(player);

        /*create data source, extractor y mediaSource*/
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "ExoplayerDemo");

        // The media source is built from the news URL in every case, but it is prepared only on
        // the direct-video branch or by the play button.
        mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(news.getUrl()));

        /*play*/
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is toggled first. Only a switch to playing re-prepares the source from
                // the beginning; a switch to stopped pauses the player.
                is_playing = !is_playing;

                if (is_playing) {
                    player.prepare(mediaSource);
                    player.setPlayWhenReady(is_playing);
                } else {
                    pausePlayer();
                }
                buttonTextHundler();

            }
        });

        btnsmallcomment.setImageResource(R.drawable.ic_comment_fixed);

        // YouTube is checked before the file extension, so a YouTube link that ends in .mp4 still
        // uses the YouTube player.
        if (isYoutubeUrl(news.getUrl())) {
            youTubePlayerView.setVisibility(View.VISIBLE);
            webViewContentDetailsTxt.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
            youtubeVideoId = getVideoIdFromYoutubeUrl(news.getUrl());

        } else if (getFileTypeFromURL(news.getUrl()).equals("video")) {
            // Preparing here, with is_playing still true, starts playback without a press.
            player.prepare(mediaSource);
            player.setPlayWhenReady(is_playing);
            playerView.setVisibility(View.VISIBLE);
            youTubePlayerView.setVisibility(View.GONE);
            webViewContentDetailsTxt.setVisibility(View.GONE);
        } else {
            // Any other URL, including the audio and photo types from getFileTypeFromURL, goes to
            // the WebView iframe.
            webViewContentDetailsTxt.setVisibility(View.VISIBLE);
            loadSizedText(news.getUrl());
            youTubePlayerView.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        super.setcontentviewlayout();

        // The task starts before the views below are bound. Its onPostExecute cannot run until
        // onCreate returns on this same thread.
        new loadingNewsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        playerView = (PlayerView) findViewById(R.id.exoplayer);
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // The YouTube view follows the activity lifecycle as an observer.
        getLifecycle().addObserver(youTubePlayerView);
        play = (Button) findViewById(R.id.play);
        webViewContentDetailsTxt = (WebView) findViewById(R.id.webViewContentDetailsTxt);
        webViewContentDetailsTxt.setWebViewClient(new MyWebViewClient(getActivity()));
        // JavaScript, and DOM storage further down, are enabled for the iframe content that
        // loadSizedText loads.
        webViewContentDetailsTxt.getSettings().setJavaScriptEnabled(true);
        // setDataDirectorySuffix exists only from API 28. It is wrapped because the platform
        // throws when it cannot apply the suffix at this point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WebView.setDataDirectorySuffix("read_news_webview");
            } catch (Exception ee) {
            }
        }

        webViewContentDetailsTxt.getSettings().setLoadWithOverviewMode(true);
        webViewContentDetailsTxt.getSettings().setDomStorageEnabled(true);

        // Only the exact remote value "yes" turns the flag on; any other value leaves it false.
        showOnlyBottom = (FirebaseValues.getValue(Tools.read_news_show_only_bottom_name(getActivity()), getActivity()).equals("yes")) ? true : false;


        btnsmallcomment = (ImageButton) findViewById(R.id.btnsmallcomment);


        try {
            shareIconsList = findViewById(R.id.rvSocialMedia);
            // Each share tap first counts a click for the chosen item id, then shares the news URL
            // to that target.
            shareIconsAdapter = new ShareIconsAdapter((item) -> {
                DBS.incrementShareClicks(item.getId());
                shareTo(item.getId(), news.getUrl());
            });
            shareIconsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            shareIconsList.setAdapter(shareIconsAdapter);
            shareIconsAdapter.load(getOrderedShareItems());
        } catch (Exception e) {
        }

    }


    public static boolean isYoutubeUrl(String youTubeURl) {
        boolean success;
        String pattern = "^(http(s)?:\\/\\/)?((w){3}.)?youtu(be|.be)?(\\.com)?\\/.+";
        if (!youTubeURl.isEmpty() && youTubeURl.matches(pattern)) {
            success = true;
        } else {
            // Not Valid youtube URL
            success = false;
        }
        return success;
    }


    public static String getVideoIdFromYoutubeUrl(String youtubeUrl) {
        String video_id = "";
        String regex = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
        Pattern compiledPattern = Pattern.compile(regex);
        Matcher matcher = compiledPattern.matcher(youtubeUrl);
        if (matcher.find()) {
            video_id = matcher.group();
        } else {
            video_id = null;
        }
        return video_id;
    }


    /**
     * Wraps the URL in a full-width iframe 240 pixels high, on a page with no margin or padding.
     * Because of the HTML encoding, an & in the URL, for example, becomes &amp; inside the
     * attribute.
     */
    private void loadSizedText(String videoUrl) {
        try {

            // the URL is escaped so it cannot break out of the src attribute
            String frameVideo = "<style type=\"text/css\">\n" +
                    "html, body {\n" +
                    "width:100%;\n" +
                    "height: 100%;\n" +
                    "margin: 0px;\n" +
                    "padding: 0px;\n" +
                    "}\n" +
                    "</style>"
                    + "<iframe frameborder=\"0\""
                    + " width=\"100%\" height=\"240\""
                    + " src=\"" + TextUtils.htmlEncode(videoUrl) + "\""
                    + " allow=\"autoplay\""
                    + " allowfullscreen></iframe>";
            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
            int width = Math.round(metrics.widthPixels / metrics.density);
            webViewContentDetailsTxt.loadDataWithBaseURL("", frameVideo, "text/html", "UTF-8", "");

        } catch (Exception e) {
        }
    }


    @Override
    public void loadAllComments(View view) {
        // Passes 0, the value that lifts the limit in getCommentsToN.
        loadMoreOrAllComments(0);
    }

    @Override
    public void loadMoreComments(View view) {
        // Each press shows up to 7 more comments than are listed now.
        loadMoreOrAllComments(7);
    }

    /**
     * Resets the page counter and the adapter's anon and bindCount fields before each reload. If the
     * adapter is not yet built, the resulting exception hides the load-more block instead of
     * crashing.
     */
    public void loadMoreOrAllComments(int count) {
        try {
            commentsPage = 0;
            commentAdapter.anon = 0;
            commentAdapter.bindCount = 0;
            getCommentsToN(count);
        } catch (Exception ke) {
            loadMoreBlock.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the spinner, then after a 500 ms delay on the UI thread rebuilds allComments from the
     * first comments of the news. Example with 20 comments, 5 shown and a count of 7: the limit
     * becomes 12, the list is refilled with the first 12, and the button shows the load-more text
     * with "(8)". A count of 0 refills all 20.
     */
    private void getCommentsToN(int count) {
        commentsProgress.setVisibility(View.VISIBLE);
        loadButtonBlock.setVisibility(View.GONE);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // a count of 0 shows every comment
                        int limit = count;

                        try {
                            // The size is read before the clear further down, so the new limit
                            // grows from the number already shown.
                            limit += allComments.size();
                        } catch (Exception e) {

                        }


                        try {

                            if (limit > news.getComments().size()) {
                                limit = news.getComments().size();
                            }
                        } catch (Exception e) {

                        }

                        try {
                            allComments.clear();
                        } catch (Exception e) {

                        }
                        try {
                            for (Comment comment : news.getComments()) {
                                allComments.add(comment);
                                // With a count of 0 this never breaks, so every comment is added;
                                // with a positive count the loop stops exactly at the limit.
                                if (allComments.size() == limit && count > 0) {
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }

                        commentAdapter.notifyDataSetChanged();

                        try {
                            // The load-more block appears only when comments remain and the user
                            // has not hidden the comment list.
                            if (remainComments() > 0) {
                                loadMoreButton.setText(getResources().getString(R.string.loadmoretest) + " (" + remainComments() + ")");
                                if (!Tools.isHideComment(getActivity()))
                                    loadMoreBlock.setVisibility(View.VISIBLE);
                            } else {
                                loadMoreBlock.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }

                        commentsProgress.setVisibility(View.GONE);
                        loadButtonBlock.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }
        });
    }

    /**
     * Counts the comments of the news not yet in allComments, and returns 0 if reading either list
     * throws.
     */
    final int remainComments() {
        try {
            return news.getComments().size() - allComments.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Attaches a reply to every comment whose id equals the reply's subcomment id. A parent
     * replied to by the current user is also added to commentsWithMyReply. If the user or email
     * lookup throws, the reply is still attached but the parent is not recorded. When the reply is
     * the pinged comment, the ping moves to its parent: pingSubCommentId receives the old ping
     * id and pingedComment becomes the parent.
     */
    private void attachSubcomment(Comment comment) {
        for (Comment parent : news.getComments()) {
            if (parent.getId() == comment.getSubcomment()) {
                try {
                    if (currentUser.getEmail().equals(comment.getUser().getEmail())) {
                        parent.addSubcomment(comment);
                        commentsWithMyReply.add(parent);
                    } else {
                        parent.addSubcomment(comment);
                    }
                } catch (Exception e) {
                    parent.addSubcomment(comment);
                }


                // The ping moves only when a matching parent exists; a reply with no parent in the
                // list keeps the ping on itself.
                try {
                    if (pingCommentId == comment.getId()) {
                        pingSubCommentId = pingCommentId;
                        pingCommentId = parent.getId();
                        pingedComment = parent;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

}
