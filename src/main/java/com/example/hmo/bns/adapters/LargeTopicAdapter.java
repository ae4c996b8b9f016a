/*
 * Binds a list of Topic objects to a RecyclerView and picks one of nine row layouts from each
 * topic's getType value: 1 is a native ad slot, 2 to 8 are topic rows in different styles, and 0
 * or any other value falls back to the large topic row. getItemViewType and onCreateViewHolder
 * choose the holder class, and onBindViewHolder casts the holder back to that class by the same
 * type code. Binding fills text and images with Glide and wires clicks that either open
 * NewsTopicActivity or TopicsActivity or change a topic's follow flag through Topic.insertTopic.
 * Ad rows share the banners map across binds: the first bind of a position stores a marker and
 * starts a Facebook or Google native ad request, and a loaded ad replaces the marker so later
 * binds redraw the cached ad instead of requesting again. Follow clicks in rows of type 2, 3 and 8
 * call notifyadapter, which rebinds every row so each one rereads its follow state.
 */
package com.example.hmo.bns.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.NewsTopicActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.TopicsActivity;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.adsManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LargeTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, not copied, so the caller's later edits show up here only after a notify
     * call. Positions in this list are also the keys of banners, so an ad cached for position 3 is
     * drawn for whatever type-1 topic sits at position 3 on later binds.
     */
    private ArrayList<Topic> mDataset;
    /**
     * Used to inflate ad layouts, for Glide, for resource lookups and to start activities. Clicks
     * on type-7 rows and default rows cast it to Activity for the slide transition, so those rows
     * need an Activity here.
     */
    private Context context;

    /**
     * Holder for the default large-topic row, used for type 0 and every type code outside 1 to 8.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public TextView topicTitle;
        public TextView about;
        public ImageView topicphoto;

        public myViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.cview);
            topicTitle = (TextView) v.findViewById(R.id.topicTitle);
            about = (TextView) v.findViewById(R.id.about);
            topicphoto = (ImageView) v.findViewById(R.id.topicphoto);
        }
    }

    /**
     * Holder for type-1 ad rows. On each successful population placeholder is emptied and then
     * receives one freshly inflated ad layout.
     */
    public static class nativeAdvancedViewHolder extends RecyclerView.ViewHolder {
        LinearLayout placeholder;

        public nativeAdvancedViewHolder(View v) {
            super(v);
            placeholder = v.findViewById(R.id.fl_adplaceholder);
        }
    }

    /**
     * Holder for type-2 followed-topic rows. ic_follow shows the follow state as one of two
     * drawables.
     */
    public static class FollowedTopicViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public TextView topicname;
        public ImageView topicphoto;
        public AppCompatImageButton ic_follow;


        public FollowedTopicViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.cview);
            topicname = (TextView) v.findViewById(R.id.topicname);
            topicphoto = (ImageView) v.findViewById(R.id.topicphoto);
            ic_follow = (AppCompatImageButton) v.findViewById(R.id.ic_follow);
        }
    }

    /**
     * Holder for type-3 recommendation rows. It looks up the same view ids as the type-2 holder
     * but in a different layout.
     */
    public static class RecommandedTopicViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public TextView topicname;
        public ImageView topicphoto;
        public AppCompatImageButton ic_follow;


        public RecommandedTopicViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.cview);
            topicname = (TextView) v.findViewById(R.id.topicname);
            topicphoto = (ImageView) v.findViewById(R.id.topicphoto);
            ic_follow = (AppCompatImageButton) v.findViewById(R.id.ic_follow);
        }
    }


    /**
     * Holder for type-4 rows, whose photo is drawn through Tools.raduisImage.
     */
    public static class LikeStoryViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public TextView topicname;
        public ImageView topicphoto;
        public AppCompatImageButton ic_follow;


        public LikeStoryViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.cview);
            topicname = (TextView) v.findViewById(R.id.topicname);
            topicphoto = (ImageView) v.findViewById(R.id.topicphoto);
            ic_follow = (AppCompatImageButton) v.findViewById(R.id.ic_follow);
        }
    }


    /**
     * Holder for the type-5 row. Both more_sections and ic_more_sections open TopicsActivity.
     */
    public static class MoreSectionsViewHolder extends RecyclerView.ViewHolder {
        public View more_sections;
        public TextView topicname;
        public ImageButton ic_more_sections;


        public MoreSectionsViewHolder(View v) {
            super(v);
            more_sections = v.findViewById(R.id.more_sections);
            topicname = (TextView) v.findViewById(R.id.topicname);
           ic_more_sections = (ImageButton) v.findViewById(R.id.ic_more_sections);
        }
    }

    /**
     * Holder for type-7 rows, where only the title text is shown and clickable.
     */
    public static class TopicInterestViewHolder extends RecyclerView.ViewHolder {
        public TextView topicname;

        public TopicInterestViewHolder(View v) {
            super(v);
            topicname = v.findViewById(R.id.topicname);
        }
    }

    /**
     * Holder for type-8 rows. ic_follow is a text Button here, and bind swaps its background,
     * label and text color by follow state.
     */
    public static class TopicToFollowViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public TextView topicname;
        public ImageView topicphoto;
        public Button ic_follow;

        public TopicToFollowViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.cview);
            topicname = v.findViewById(R.id.topicname);
            topicphoto = v.findViewById(R.id.topicphoto);
            ic_follow = v.findViewById(R.id.ic_follow);
        }
    }

    /**
     * Holder for type-6 rows. After bind exactly one of icfollow and icunfollow is visible, and
     * each click swaps which one that is.
     */
    public static class TopicSettingViewHolder extends RecyclerView.ViewHolder {
        public TextView topicname;
        public ImageButton icfollow;
        public ImageView topicicon;
        public ImageButton icunfollow;


        public TopicSettingViewHolder(View v) {
            super(v);
            topicname = v.findViewById(R.id.topicname);
            icfollow = v.findViewById(R.id.icfollow);
            topicicon = v.findViewById(R.id.topicicon);
            icunfollow = v.findViewById(R.id.icunfollow);
        }


    }


    /**
     * Ad state per adapter position. Boolean true means a request was started, and a Google or
     * Facebook NativeAd means that ad was drawn and can be redrawn. A position whose request
     * fails, or whose Facebook ad is rejected, keeps the true marker, so it is never requested
     * again while this adapter lives.
     */
    public HashMap<Integer, Object> banners = new HashMap<>();

    public LargeTopicAdapter(ArrayList<Topic> mDataset, Context ctx) {
        this.mDataset = mDataset;
        context = ctx;
    }


    /**
     * Returns the topic's own type code. Any exception, such as a position past the end or a null
     * topic, yields 0, which onCreateViewHolder maps to the default row.
     */
    @Override
    public int getItemViewType(int position) {
        int result;
        try {
            result = mDataset.get(position).getType();
        } catch (Exception e) {
            result = 0;
        }
        return result;
    }

    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each case here must match the cast in onBindViewHolder for the same type. A topic whose
        // type changes between the two calls would get a holder of the wrong class, and the bind's
        // outer catch would swallow the resulting ClassCastException.
        switch (viewType) {
            case 1:
                View v = inflater.inflate(R.layout.row_native_advanced_topic, parent, false);
                return new nativeAdvancedViewHolder(v);
            case 2:
                View v1 = inflater.inflate(R.layout.row_followed_topic, parent, false);
                return new FollowedTopicViewHolder(v1);
            case 3:
                View v2 = inflater.inflate(R.layout.row_recommandation_topics, parent, false);
                return new RecommandedTopicViewHolder(v2);
            case 4:
                View v3 = inflater.inflate(R.layout.row_topic_like_story, parent, false);
                return new LikeStoryViewHolder(v3);
            case 5:
                View v4 = inflater.inflate(R.layout.row_topic_more, parent, false);
                return new MoreSectionsViewHolder(v4);
            case 6:
                View v5 = inflater.inflate(R.layout.row_followed_topic_new, parent, false);
                return new TopicSettingViewHolder(v5);
            case 7:
                View v6 = inflater.inflate(R.layout.row_topic_interest, parent, false);
                return new TopicInterestViewHolder(v6);
            case 8:
                View v7 = inflater.inflate(R.layout.row_topic_to_follow, parent, false);
                return new TopicToFollowViewHolder(v7);

            default:
                // Reached by type 0, negative codes and any code above 8.
                View v0 = inflater.inflate(R.layout.row_large_topic, parent, false);
                return new myViewHolder(v0);

        }

    }


    private void loadBannerInList(nativeAdvancedViewHolder holder, int position) {
    }


    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The outer catch swallows any exception from a bind, so a row that fails keeps whatever
        // its recycled holder last showed.
        try {
            final Topic t = mDataset.get(position);

            final int type = t.getType();


            switch (type) {
                case 1:

                    final nativeAdvancedViewHolder adHolder = (nativeAdvancedViewHolder) holder;
                    // Null means this position has never been bound as an ad. Anything else is
                    // either the in-flight marker or a loaded ad.
                    Object cachedAd = banners.get(position);
                    if (cachedAd == null) {

                        // The marker is stored before the request starts. A rebind of this
                        // position while the request is in flight then takes the else branch,
                        // where a Boolean matches no check, so a second request is never started.
                        banners.put(position, true);
                        // The unit id comes from FirebaseValues under a key given by Tools.
                        // Tools.isFbAds on that id decides whether the Facebook SDK or the Google
                        // AdLoader serves this slot.
                        String adId = FirebaseValues.getValue(Tools.ads_topics_list_native_advanced(context), context);

                        if (Tools.isFbAds(adId)) {


                            // The Facebook ad is built from the unit id as rewritten by
                            // Tools.reelFacebookAdUnit, not from adId itself.
                            final NativeAd fbAd = new NativeAd(context, Tools.reelFacebookAdUnit(adId));

                            NativeAdListener listner = new NativeAdListener() {
                                @Override
                                public void onMediaDownloaded(Ad ad) {
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // The ad is drawn only when Tools.hasBannedFbads returns
                                    // false. Otherwise the marker stays and the placeholder is not
                                    // touched.
                                    if (!Tools.hasBannedFbads(context, fbAd)) {

                                        // This fills adHolder as captured at bind time and then
                                        // caches fbAd under position, replacing the marker.
                                        putUnifiedFbNativeAd(context, fbAd, adHolder, position);
                                    }

                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }
                            };

                            // The listener is attached through the load config, so all callbacks
                            // above refer to this one fbAd.
                            com.facebook.ads.NativeAdBase.NativeAdLoadConfigBuilder params = fbAd.buildLoadAdConfig().withAdListener(listner);


                            fbAd.loadAd(params.build());


                        } else {


                            // Google path. The native-ad callback draws and caches the ad, and the
                            // listener handles load failures.
                            AdLoader adLoader = new AdLoader.Builder(context, adId)
                                    .forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                                        @Override
                                        public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                                            // Show the ad.

                                            putUnifiedNativeAd(unifiedNativeAd, adHolder, position, t.getType());

                                        }
                                    }).withAdListener(new AdListener() {
                                        @Override
                                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                                            // A failed Google load goes to loadBannerInList and
                                            // leaves the true marker in banners.
                                            loadBannerInList(adHolder, position);

                                        }
                                    })
                                    .withNativeAdOptions(new NativeAdOptions.Builder()
                                            .build()).build();

                            // Run right before the Google request is sent.
                            adsManager.testDevices();

                            adLoader.loadAd(new AdRequest.Builder().build());

                        }

                    } else {

                        // Cached ads are redrawn into a newly inflated layout on each rebind
                        // without any network request. A Boolean marker matches none of these
                        // checks, so the row is left as it is.
                        if (cachedAd instanceof com.google.android.gms.ads.nativead.NativeAd) {


                            putUnifiedNativeAd((com.google.android.gms.ads.nativead.NativeAd) cachedAd, adHolder, position, t.getType());
                        } else if (cachedAd instanceof NativeAd) {


                            // A Facebook ad is rebound to a new layout. populateFbNativeAd first
                            // unregisters it from the views it was registered with before.
                            putUnifiedFbNativeAd(context, (NativeAd) cachedAd, adHolder, position);

                        } else if ((cachedAd instanceof AdView)) {

                            loadBannerInList(adHolder, position);
                        }
                    }


                    break;

                case 2:
                    // The cast holds only because onCreateViewHolder built this holder for type 2.
                    final FollowedTopicViewHolder followedTopicViewHolder = (FollowedTopicViewHolder) holder;
                    try {
                        // A title failure is ignored so the photo and listeners are still set.
                        followedTopicViewHolder.topicname.setText(t.getTitle());
                    } catch (Exception e) {
                    }


                    try {
                        // Rounded corners of radius 14 are applied as a bitmap transform.
                        Glide.with(context).load(t.getPhoto()).apply(RequestOptions.bitmapTransform(new RoundedCorners(14))).into(followedTopicViewHolder.topicphoto);
                    } catch (Exception e) {

                    }

                    // The Topic is sent as the "topic" extra, which compiles only because Topic is
                    // Serializable or Parcelable.
                    followedTopicViewHolder.cview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NewsTopicActivity.class);
                            intent.putExtra("topic", t);
                            context.startActivity(intent);
                        }
                    });

                    // Mapping used at bind: a true result from DBS.isTopicFollowedOrUnfollowed
                    // gives ic_follow, and false gives ic_follow_red.
                    followedTopicViewHolder.ic_follow.setImageResource(DBS.isTopicFollowedOrUnfollowed(t.getId(), true) ? R.drawable.ic_follow : R.drawable.ic_follow_red);
                    followedTopicViewHolder.ic_follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The click reads the same flag and flips it. When it is true, the
                            // icon turns red and false is stored; when it is false, ic_follow is
                            // shown and true is stored. The icon set here is the one the bind
                            // mapping gives for the new flag.
                            if (DBS.isTopicFollowedOrUnfollowed(t.getId(), true)) {
                                followedTopicViewHolder.ic_follow.setImageResource(R.drawable.ic_follow_red);

                                Topic.insertTopic(context, t, false);

                            } else {
                                followedTopicViewHolder.ic_follow.setImageResource(R.drawable.ic_follow);
                                Topic.insertTopic(context, t, true);
                            }
                            // Rebinds every row, so other rows showing the same topic reread their
                            // icons from DBS.
                            notifyadapter();


                        }
                    });
                    break;
                case 3:
                    // Same flow as type 2, except the photo is loaded without rounded corners.
                    final RecommandedTopicViewHolder recommandedTopicViewHolder = (RecommandedTopicViewHolder) holder;
                    try {
                        recommandedTopicViewHolder.topicname.setText(t.getTitle());
                    } catch (Exception e) {
                    }


                    try {
                        Glide.with(context).load(t.getPhoto()).into(recommandedTopicViewHolder.topicphoto);
                    } catch (Exception e) {

                    }

                    recommandedTopicViewHolder.cview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NewsTopicActivity.class);
                            intent.putExtra("topic", t);
                            context.startActivity(intent);
                        }
                    });

                    // Same icon mapping and toggle rule as the type-2 row.
                    recommandedTopicViewHolder.ic_follow.setImageResource(DBS.isTopicFollowedOrUnfollowed(t.getId(), true) ? R.drawable.ic_follow : R.drawable.ic_follow_red);
                    recommandedTopicViewHolder.ic_follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DBS.isTopicFollowedOrUnfollowed(t.getId(), true)) {
                                recommandedTopicViewHolder.ic_follow.setImageResource(R.drawable.ic_follow_red);

                                Topic.insertTopic(context, t, false);

                            } else {
                                recommandedTopicViewHolder.ic_follow.setImageResource(R.drawable.ic_follow);
                                Topic.insertTopic(context, t, true);
                            }
                            notifyadapter();

                        }
                    });
                    break;
                case 4:
                    final LikeStoryViewHolder likeStoryViewHolder = (LikeStoryViewHolder) holder;
                    try {
                        likeStoryViewHolder.topicname.setText(t.getTitle());
                    } catch (Exception e) {
                    }


                    try {
                        // Photo corners are rounded to radius 8 by Tools.raduisImage. Failures are
                        // swallowed like the Glide calls in other rows.
                        Tools.raduisImage(context, t.getPhoto(), likeStoryViewHolder.topicphoto, 8);
                    } catch (Exception e) {

                    }

                    likeStoryViewHolder.cview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NewsTopicActivity.class);
                            intent.putExtra("topic", t);
                            context.startActivity(intent);
                        }
                    });

                    likeStoryViewHolder.ic_follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                        }
                    });
                    break;
                case 5:
                    final MoreSectionsViewHolder moreSectionsViewHolder = (MoreSectionsViewHolder) holder;

                    // The whole section view and its icon button lead to the same TopicsActivity.
                    // A failed start is ignored.
                    moreSectionsViewHolder.more_sections.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                Intent intent = new Intent(context, TopicsActivity.class);
                                context.startActivity(intent);
                            } catch (Exception e) {
                            }

                        }
                    });

                    moreSectionsViewHolder.ic_more_sections.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(context, TopicsActivity.class);
                                context.startActivity(intent);
                            } catch (Exception e) {
                            }

                        }
                    });

                    break;

                case 6:
                    // Unlike rows of type 2, 3 and 8, this row reads state through
                    // Topic.isTopicFollowed and never calls notifyadapter, so a click updates only
                    // this row.
                    final TopicSettingViewHolder topicSettingViewHolder = (TopicSettingViewHolder) holder;
                    try {
                        topicSettingViewHolder.topicname.setText(t.getTitle());
                    } catch (Exception e) {
                    }


                    try {
                        Glide.with(context).load(t.getPhoto()).into(topicSettingViewHolder.topicicon);
                    } catch (Exception e) {

                    }


                    // Worked cases: if the check with true passes, unfollow is shown. If it fails
                    // but the check with false passes, follow is shown. If both fail, unfollow is
                    // shown, so follow appears only in the second case.
                    if (Topic.isTopicFollowed(context, t.getId(), true)) {
                        topicSettingViewHolder.icfollow.setVisibility(View.GONE);
                        topicSettingViewHolder.icunfollow.setVisibility(View.VISIBLE);
                    } else {
                        if (Topic.isTopicFollowed(context, t.getId(), false)) {
                            topicSettingViewHolder.icfollow.setVisibility(View.VISIBLE);
                            topicSettingViewHolder.icunfollow.setVisibility(View.GONE);
                        } else {
                            topicSettingViewHolder.icfollow.setVisibility(View.GONE);
                            topicSettingViewHolder.icunfollow.setVisibility(View.VISIBLE);
                        }
                    }


                    // Stores follow=true and then shows the unfollow button in place of the follow
                    // button.
                    topicSettingViewHolder.icfollow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            followOrunfollowtopic(t, true, topicSettingViewHolder);
                        }
                    });
                    // Stores follow=false and then shows the follow button again.
                    topicSettingViewHolder.icunfollow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            followOrunfollowtopic(t, false, topicSettingViewHolder);
                        }
                    });


                    // Tapping the icon toggles by the current isTopicFollowed(true) result, the
                    // same check that drives the first branch above.
                    topicSettingViewHolder.topicicon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Topic.isTopicFollowed(context, t.getId(), true)) {
                                followOrunfollowtopic(t, false, topicSettingViewHolder);
                            } else {
                                followOrunfollowtopic(t, true, topicSettingViewHolder);
                            }

                        }
                    });
                    break;


                case 7:

                    final TopicInterestViewHolder topicInterestViewHolder = (TopicInterestViewHolder) holder;
                    try {
                        topicInterestViewHolder.topicname.setText(t.getTitle());
                    } catch (Exception e) {
                    }
                    // Only the title is clickable in this row, and the click opens the topic with
                    // a slide transition.
                    topicInterestViewHolder.topicname.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NewsTopicActivity.class);
                            intent.putExtra("topic", t);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);

                        }
                    });
                    break;

                case 8:
                    final TopicToFollowViewHolder topicToFollowViewHolder = (TopicToFollowViewHolder) holder;
                    try {
                        topicToFollowViewHolder.topicname.setText(t.getTitle());
                    } catch (Exception e) {
                    }


                    try {

                        // Glide applies transforms in order, so the image is center-cropped first
                        // and then given corners of radius 16.
                        RequestOptions options = new RequestOptions().transforms(
                                new CenterCrop(), new RoundedCorners(16));


                        Glide.with(context).load(t.getPhoto()).apply(options).into(topicToFollowViewHolder.topicphoto);
                    } catch (Exception e) {

                    }

                    // A true flag gives the bordered background, the unfollow label and the
                    // primary color. False gives the filled background, the follow label and white
                    // text.
                    if (DBS.isTopicFollowedOrUnfollowed(t.getId(), true)) {
                        topicToFollowViewHolder.ic_follow.setBackground(context.getResources().getDrawable(R.drawable.btn_raduis_topic_to_follow_border));
                        topicToFollowViewHolder.ic_follow.setText(context.getResources().getString(R.string.unfollow));
                        topicToFollowViewHolder.ic_follow.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    } else {
                        topicToFollowViewHolder.ic_follow.setBackground(context.getResources().getDrawable(R.drawable.btn_raduis_topic_to_follow));
                        topicToFollowViewHolder.ic_follow.setText(context.getResources().getString(R.string.follow));
                        topicToFollowViewHolder.ic_follow.setTextColor(context.getResources().getColor(R.color.whitecolor));
                    }


                    topicToFollowViewHolder.cview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NewsTopicActivity.class);
                            intent.putExtra("topic", t);
                            context.startActivity(intent);
                        }
                    });

                    topicToFollowViewHolder.ic_follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The appearance set in each branch is the one bind gives for the flag
                            // as it is read now. The opposite flag is then stored, and
                            // notifyadapter rebinds this row through the bind branch above.
                            if (DBS.isTopicFollowedOrUnfollowed(t.getId(), true)) {
                                topicToFollowViewHolder.ic_follow.setBackground(context.getResources().getDrawable(R.drawable.btn_raduis_topic_to_follow_border));
                                topicToFollowViewHolder.ic_follow.setText(context.getResources().getString(R.string.unfollow));
                                topicToFollowViewHolder.ic_follow.setTextColor(context.getResources().getColor(R.color.colorPrimary));

                                Topic.insertTopic(context, t, false);

                            } else {
                                topicToFollowViewHolder.ic_follow.setBackground(context.getResources().getDrawable(R.drawable.btn_raduis_topic_to_follow));
                                topicToFollowViewHolder.ic_follow.setText(context.getResources().getString(R.string.follow));
                                topicToFollowViewHolder.ic_follow.setTextColor(context.getResources().getColor(R.color.whitecolor));
                                Topic.insertTopic(context, t, true);
                            }
                            notifyadapter();
                        }
                    });

                    break;
                default:

                    // Only non-null holders are filled. Here the holder is always the myViewHolder
                    // built for type 0 or any other code not mapped above.
                    if (holder != null) {


                        myViewHolder myViewHolder = (myViewHolder) holder;

                        View cview = ((myViewHolder) holder).cview;
                        final TextView topicT = ((myViewHolder) holder).topicTitle;
                        final TextView about = ((myViewHolder) holder).about;
                        final ImageView topicicon = ((myViewHolder) holder).topicphoto;


                        // The title font comes from Tools.getFont, unlike the other rows, which
                        // keep the layout's font.
                        topicT.setTypeface(Tools.getFont(context));

                        topicT.setText(t.getTitle());

                        // The about line is the R.string.abouttopic format filled with the topic
                        // title.
                        about.setText(context.getResources().getString(R.string.abouttopic, t.getTitle()));
                        try {
                            // The photo is circle-cropped, and load failures are swallowed.
                            Glide.with(context).load(t.getPhoto()).apply(new RequestOptions().circleCrop()).into(topicicon);
                        } catch (Exception e) {

                        }


                        // Opening the topic casts context to Activity for the slide transition, so
                        // this click needs an Activity context.
                        cview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(context, NewsTopicActivity.class);
                                intent.putExtra("topic", t);
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);


                            }
                        });

                    }
                    break;
            }


        } catch (Exception e) {
        }


    }

    @Override
    public int getItemCount() {
        // Unlike getItemViewType, this has no guard, so a null dataset throws here.
        return mDataset.size();
    }

    private void notifyadapter() {
        // Rebinds every visible row. Ad rows take the cached path or keep their marker, so no new
        // ad request starts for positions already in banners.
        notifyDataSetChanged();
    }


    /**
     * Used only by type-6 rows. It stores the flag first and then shows the button for the
     * opposite action: follow=true hides follow and shows unfollow.
     */
    private void followOrunfollowtopic(Topic t, Boolean follow, TopicSettingViewHolder topicSettingViewHolder) {


        Topic.insertTopic(context, t, follow);
        if (follow) {
            topicSettingViewHolder.icfollow.setVisibility(View.GONE);
            topicSettingViewHolder.icunfollow.setVisibility(View.VISIBLE);
        } else {
            topicSettingViewHolder.icfollow.setVisibility(View.VISIBLE);
            topicSettingViewHolder.icunfollow.setVisibility(View.GONE);
        }


    }


    /**
     * Fills a freshly inflated Facebook ad layout and registers it for clicks and impressions. It
     * is static, so it uses the passed context, not the adapter field.
     */
    private static void populateFbNativeAd(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {


        // Drops the ad's earlier view registration, which is needed when a cached ad is redrawn
        // into a new layout on rebind.
        nativeAd.unregisterView();

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
        // The container is cleared before the options view is inserted at index 0, so it holds
        // exactly one AdOptionsView.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = nativeAdLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE, not GONE, keeps the button's space in the layout when the ad has no call to
        // action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are clickable. The media and icon views are
        // passed separately to registerViewForInteraction.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews);


    }

    /**
     * Populates a {@link NativeAdView} object with data from a given
     * {@link com.google.android.gms.ads.nativead.NativeAd}.
     *
     * @param nativeAd   the object containing the ad's assets
     * @param adView the view to be populated
     */

    private void populateUnifiedNativeAdView(final com.google.android.gms.ads.nativead.NativeAd nativeAd, final NativeAdView adView) {

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        // Each asset view is registered with the NativeAdView before being filled, so the SDK can
        // track it.
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.contentad_logo));


        // The headline is guaranteed to be in every native ad.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView) adView.findViewById(R.id.contentad_advertiser)).setText(nativeAd.getHeadline());

        // The media view is looked up in every case, because the crop listener below is attached
        // to it even when it is hidden.
        com.google.android.gms.ads.nativead.MediaView mediaView = adView.findViewById(R.id.contentad_image);

        // The media view is only used when images are enabled and low-use mode is off.
        boolean enableImage = Setting.checkSetting(3, context, true);
        // Setting 3 is read with a default of true. If it is off, or low-use mode is active, the
        // media view is hidden and never handed to the ad view.
        if (!enableImage || Tools.isModeLowUseActive(context)) {
            mediaView.setVisibility(View.GONE);
        } else {
            adView.setMediaView(mediaView);
        }


        // The icon isn't guaranteed to be in every native ad, so it's checked
        // before trying to display it.
        com.google.android.gms.ads.nativead.NativeAd.Image icon = nativeAd.getIcon();
        // In low-use mode the icon is removed from the layout with GONE. Otherwise a missing icon
        // only hides it with INVISIBLE and keeps its space.
        if (!Tools.isModeLowUseActive(context)) {

            if (icon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        } else {
            ((ImageView) adView.getIconView()).setVisibility(View.GONE);
        }


        // Crop image children added to the media view.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            // Image children added to the media view after this point are center-cropped with
            // adjusted bounds. The listener is set before setNativeAd, which is the last step.
            @Override
            public void onChildViewAdded(View view, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }


    /**
     * Inflates a {@link com.google.android.gms.ads.nativead.NativeAdView} with the given
     * {@link com.google.android.gms.ads.nativead.NativeAd} and puts it inside of a {@link LinearLayout}.
     *
     * @param unifiedNativeAd the native ad to be displayed.
     * @param holder          the {@link nativeAdvancedViewHolder} that the ad will go inside of.
     * @param position        the position of the given {@link nativeAdvancedViewHolder} in the
     *                        RecyclerView.
     * @param type            the view type of the row; not used.
     */
    private void putUnifiedNativeAd(
            com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd,
            final nativeAdvancedViewHolder holder, int position, int type) {


        // The inflater comes from the adapter's context, not from the holder's parent.
        final LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // A new ad layout is inflated for each call with no parent, so the root's layout_
        // attributes are not applied. addView then gives it default LinearLayout params.
        final NativeAdView layout = (NativeAdView) inflater.inflate(
                R.layout.ad_largetopic_native_unified, null);
        try {

            // Populate first and attach second. A failure at either step skips the caching below,
            // so banners keeps its previous value for this position.
            populateUnifiedNativeAdView(unifiedNativeAd, layout);
            holder.placeholder.removeAllViews();
            holder.placeholder.addView(layout);

        } catch (Exception e) {
            // On failure the method returns before caching, so a fresh load leaves the true marker
            // in place.
            loadBannerInList(holder, position);
            return;
        }


        try {
            // Replaces the marker or an earlier ad with this one, so later binds of this position
            // take the cached path.
            banners.put(position, unifiedNativeAd);

        } catch (Exception e) {

        }

    }

    /**
     * Public counterpart of putUnifiedNativeAd for Facebook ads. Its context parameter shadows the
     * field, and the Facebook listener passes the adapter's own context.
     */
    public void putUnifiedFbNativeAd(
            Context context, NativeAd fbAd,
            final nativeAdvancedViewHolder holder, int position) {


        final LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // A new Facebook ad layout is inflated for each call with no parent, so the old one is
        // dropped when the placeholder is cleared.
        final NativeAdLayout layout = (NativeAdLayout) inflater.inflate(
                R.layout.fb_unified_large_topic, null);
        try {

            // The Facebook ad is populated and registered first, and only then is the placeholder
            // cleared and given the new layout.
            populateFbNativeAd(context, fbAd, layout);
            holder.placeholder.removeAllViews();
            holder.placeholder.addView(layout);

        } catch (Exception e) {
            // Like the Google path, a failure returns without caching.
            loadBannerInList(holder, position);
            return;
        }


        try {
            // Caching the Facebook ad lets later rebinds redraw it without starting another load.
            banners.put(position, fbAd);

        } catch (Exception e) {

        }

    }

}
