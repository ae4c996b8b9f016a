/*
 * Binds a mixed feed of News items to a RecyclerView, where each item's view type number picks a
 * layout and holder in onCreateViewHolder and a binder in onBindViewHolder. Regular and live news
 * rows are bound here. Most other row kinds are handed to static bind methods on helper holder
 * classes, which receive this adapter so they can call back into its shared actions: opening
 * posts, reactions, sharing, follow tasks and like counters. Ad rows take the advert object stored
 * on the News item and inflate a Google native, Google banner or Facebook native view into a
 * shared container, recording native ads in banners by position. Reaction and menu dialogs receive
 * this adapter and mDataset so they can change the list in place.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadPostActivity;
import com.example.hmo.bns.SourceProfileActivity;
import com.example.hmo.bns.adapters_helpers.ContentViewHolderForYou;
import com.example.hmo.bns.adapters_helpers.FollowedCitiesViewHolder;
import com.example.hmo.bns.adapters_helpers.ForyouwatherViewHolder;
import com.example.hmo.bns.adapters_helpers.GameviewHolder;
import com.example.hmo.bns.adapters_helpers.LeagueViewHolder;
import com.example.hmo.bns.adapters_helpers.MatchslistViewHolder;
import com.example.hmo.bns.adapters_helpers.MoreVideosViewHolder;
import com.example.hmo.bns.adapters_helpers.NustCardViewHolder;
import com.example.hmo.bns.adapters_helpers.ProfileInfosViewHolder;
import com.example.hmo.bns.adapters_helpers.RoomsViewHolder;
import com.example.hmo.bns.adapters_helpers.VideoslistViewHolder;
import com.example.hmo.bns.adapters_helpers.WebviewLayoutHolder;
import com.example.hmo.bns.adapters_helpers.adsViewHolder;
import com.example.hmo.bns.adapters_helpers.citiesToFollowViewHolder;
import com.example.hmo.bns.adapters_helpers.contentViewHolder;
import com.example.hmo.bns.adapters_helpers.inappAdsViewHolder;
import com.example.hmo.bns.adapters_helpers.inviteFriendViewHOlder;
import com.example.hmo.bns.adapters_helpers.newsLiveViewHolder;
import com.example.hmo.bns.adapters_helpers.newsViewHolder;
import com.example.hmo.bns.adapters_helpers.sectionsViewHolder;
import com.example.hmo.bns.adapters_helpers.userFollowingViewHolder;
import com.example.hmo.bns.adapters_helpers.userFriendsViewHolder;
import com.example.hmo.bns.adapters_helpers.usertofollowViewHolder;
import com.example.hmo.bns.adapters_helpers.warningBlockViewHolder;
import com.example.hmo.bns.adapters_helpers.weatherSmallViewHolder;
import com.example.hmo.bns.adapters_helpers.weatherViewHolder;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.pops.ThreeDots_Post;
import com.example.hmo.bns.pops.alertAds;
import com.example.hmo.bns.pops.alertContent;
import com.example.hmo.bns.pops.popReactions;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.WebPageLoader;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * The list given to the constructor is stored by reference, so removals made through removerow, or
 * by dialogs and binders handed mDataset, change the caller's list too.
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cast to Activity when showing dialogs and applying transitions, so those paths need an
     * Activity context; openReactPop and userPostThreeDots make that cast outside any try block.
     */
    public Context context;

    public Boolean related;

    /**
     * Every position the RecyclerView asks about indexes this list directly, so its size must
     * match what was last reported through the notify calls.
     */
    public ArrayList<News> mDataset;

    /**
     * Keyed by adapter position and holding the native ad object last bound there; the ad binders
     * replace the entry on each rebind, so there is at most one ad per position.
     */
    public HashMap<Integer,Object> banners = new HashMap<>();

    public  Boolean shared = false ;

    /**
     * Handed to the options dialog in showpopmore so it knows which screen opened it.
     */
    public int fromactivity =0;
    /**
     * When 1, getPostTextLength skips measuring and returns a fixed 180.
     */
    public int fromswipeACtivity =0;

    public boolean secondAdsDone;

    public boolean activenotive = true;

    /**
     * Written on a background thread by either follow task and read back in that task's
     * onPostExecute; nothing resets it between tasks.
     */
    private int followResult ;
    /**
     * Screen coordinates of the tapped row's title, written by the like click handlers just before
     * openReactPop copies them into the reaction dialog.
     */
    private int xpos=0 , ypos = 0;
    /**
     * The one options dialog kept by showpopmore, which dismisses it before opening the next.
     */
    public alertContent dialog;
    public ArrayList<Topic>listsections;

    public NewsAdapter(Context context, ArrayList<News> mDataset, Boolean related, int fromactivity, int fromswipeACtivity, ArrayList<Topic> listsections ){
        // Stable ids make RecyclerView tie holders and change animations to getItemId rather than
        // to positions; the flag can only be set before the adapter has observers, which the
        // constructor guarantees.
        this.setHasStableIds(true);
        this.mDataset = mDataset;
        this.context= context;
        this.related = related;
        this.fromactivity = fromactivity;
        this.fromswipeACtivity = fromswipeACtivity;
        this.listsections = listsections;
        secondAdsDone  = false;
        banners.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // The number comes from the item itself and must be one that onCreateViewHolder handles;
        // an unknown number leaves the created holder null, which RecyclerView cannot use.
        return mDataset.get(position).getViewType();
    }

    @Override
    public long getItemId(int position) {
        // An id of 0 falls back to the content's id, and any exception, such as null content,
        // falls back to the position; for example, id 15 gives 15, while id 0 with content id 42
        // gives 42.
        try {
            int id = mDataset.get(position).getId();
            // user posts carry their id on the content
            return id == 0 ? mDataset.get(position).getContent().getId() : id;
        } catch (Exception e) {
            return position;
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view

        Context context = parent.getContext();
        // The inflater comes from the parent's context, which shadows the field of the same name
        // inside this method.
        LayoutInflater inflater = LayoutInflater.from(context);

        RecyclerView.ViewHolder viewHolder= null;
        View view = null ;

        // Types 2, 3 and 4 inflate the same regular layout, and 1 to 6, 55 all use newsViewHolder,
        // so newsBindView can serve them all and tells them apart by the item's view type.
        switch (viewType){

            case 1:

                // A remote config value read under the key Tools.newForYou gives only the string
                // "yes" the newer layout; both branches build a newsViewHolder, so binding is the
                // same either way.
                if (FirebaseValues.getValue(Tools.newForYou(context),context).equals("yes")){
                    view = inflater.inflate(R.layout.row_go_top_breaking_news_new_foryou,parent, false);
                    viewHolder = new newsViewHolder(view) ;
                }else {
                    view = inflater.inflate(R.layout.row_go_top_breaking_news,parent, false);
                    viewHolder = new newsViewHolder(view) ;
                }
                break;
            case 2:
                view = inflater.inflate(R.layout.row_go_regular_news,parent, false);
                viewHolder = new newsViewHolder(view) ;
                break;
            case 3:
                view = inflater.inflate(R.layout.row_go_regular_news,parent, false);
                viewHolder = new newsViewHolder(view) ;
                break;
            case 4:
                view = inflater.inflate(R.layout.row_go_regular_news,parent, false);
                viewHolder = new newsViewHolder(view) ;
                break;
            case 5:
                view = inflater.inflate(R.layout.row_go_news_profile,parent, false);
                viewHolder = new newsViewHolder(view) ;
                break;
            case 6:
                view = inflater.inflate(R.layout.row_go_regular_news_small,parent, false);
                viewHolder = new newsViewHolder(view) ;
                break;
            case 7:
                view = inflater.inflate(R.layout.row_go_regular_news_live, parent, false);
                // Live rows get their own holder because newsBindViewLive also fills the list of
                // users watching now.
                viewHolder = new newsLiveViewHolder(view);
                break;

            case 11:
                view = inflater.inflate(R.layout.row_user_shared_content,parent, false);
                viewHolder = new contentViewHolder(view) ;
                break;
            case 12:
                view = inflater.inflate(R.layout.row_user_shared_content_new_for_you, parent, false);
                viewHolder = new ContentViewHolderForYou(view);
                break;
            case 16:
                view = inflater.inflate(R.layout.row_user_shared_content_profile,parent, false);
                viewHolder = new contentViewHolder(view) ;
                break;
            case 66:
                view = inflater.inflate(R.layout.row_go_video_more,parent, false);
                viewHolder = new MoreVideosViewHolder(view);
                break;

            case 13:
                view = inflater.inflate(R.layout.row_weather, parent, false);
                // Types 14 and 21 inflate different layouts but share weatherSmallViewHolder and
                // its binder.
                viewHolder = new weatherViewHolder(view);
                break;
            case 14:
                view = inflater.inflate(R.layout.row_weather_small, parent, false);
                viewHolder = new weatherSmallViewHolder(view);
                break;
            case 21:
                view = inflater.inflate(R.layout.row_weather_pop, parent, false);
                viewHolder = new weatherSmallViewHolder(view);
                break;

            case 15:
                view = inflater.inflate(R.layout.row_list_user_to_follow, parent, false);
                viewHolder = new usertofollowViewHolder(view);
                break;
            case 17:
                view = inflater.inflate(R.layout.row_follow_profile, parent, false);
                viewHolder = new userFollowingViewHolder(view);
                break;
            case 18:
                view = inflater.inflate(R.layout.row_friends_profile, parent, false);
                viewHolder = new userFriendsViewHolder(view);
                break;

            case 19:
                view = inflater.inflate(R.layout.row_profile_infos, parent, false);
                viewHolder = new ProfileInfosViewHolder(view);
                break;
            case 20:
                view = inflater.inflate(R.layout.row_post_swipe, parent, false);
                viewHolder = new contentViewHolder(view);
                break;

            case 22:
                view = inflater.inflate(R.layout.row_list_cities_to_follow, parent, false);
                viewHolder = new citiesToFollowViewHolder(view);
                break;

            case 101:

                view = inflater.inflate(R.layout.row_native_advanced, parent, false);
                // All three ad types inflate the same container layout; the visible ad view is
                // inflated later by adsBindView and put inside fl_adplaceholder, where only type
                // 103 changes the layout used.
                viewHolder = new adsViewHolder(view);

                break;
            case 102:

                view = inflater.inflate(R.layout.row_native_advanced, parent, false);
                viewHolder = new adsViewHolder(view);

                break;
            case 103:

                view = inflater.inflate(R.layout.row_native_advanced, parent, false);
                viewHolder = new adsViewHolder(view);

                break;

            case  88:
                view = inflater.inflate(R.layout.row_go_inapp_ads, parent, false);
                viewHolder = new inappAdsViewHolder(view);
                break;

            case  77:
                view = inflater.inflate(R.layout.row_invite_friend_for_you, parent, false);
                viewHolder = new inviteFriendViewHOlder(view);
                break;
            case  55:
                view = inflater.inflate(R.layout.row_go_video,parent, false);
                viewHolder = new newsViewHolder(view) ;
                break;

            case 2020:
                view = inflater.inflate(R.layout.row_warning_block, parent, false);
                viewHolder = new warningBlockViewHolder(view);
                break;
            case 2021:
                view = inflater.inflate(R.layout.row_sections_block, parent, false);
                viewHolder = new sectionsViewHolder(view);
                break;
            case 2022:
                // Chosen by the same remote config flag as type 1, with both layouts bound through
                // ForyouwatherViewHolder.
                if (FirebaseValues.getValue(Tools.newForYou(context),context).equals("yes")){
                    view = inflater.inflate(R.layout.row_weather_new_foryou, parent, false);
                    viewHolder = new ForyouwatherViewHolder(view);
                }else {
                    view = inflater.inflate(R.layout.row_weather_foryou, parent, false);
                    viewHolder = new ForyouwatherViewHolder(view);
                }
                break;
            case 2023:

                view = inflater.inflate(R.layout.row_game, parent, false);
                viewHolder = new GameviewHolder(view);
                break;
            case 2024:
                view = inflater.inflate(R.layout.row_league, parent, false);
                viewHolder = new LeagueViewHolder(view);
                break;
            case 2025:
                view = inflater.inflate(R.layout.row_match_list, parent, false);
                viewHolder = new MatchslistViewHolder(view);
                break;
            case 2026:
                view = inflater.inflate(R.layout.row_webview, parent, false);
                viewHolder = new WebviewLayoutHolder(view);
                break;
            case 2027 :
                view = inflater.inflate(R.layout.row_videos_list , parent , false);
                viewHolder = new VideoslistViewHolder(view);
                break;
            case 2028 :
                view = inflater.inflate(R.layout.row_followed_cities , parent , false);
                viewHolder = new FollowedCitiesViewHolder(view);
                break;
            case 2029 :
                view = inflater.inflate(R.layout.row_poll_dash , parent , false);
                // Poll rows reuse VideoslistViewHolder with their own layout.
                viewHolder = new VideoslistViewHolder(view);
                break;
            case 2030 :
                view = inflater.inflate(R.layout.card_nust , parent , false);
                viewHolder = new NustCardViewHolder(view);
                break;
            case  2031:
                view = inflater.inflate(R.layout.row_blockrooms, parent, false);
                viewHolder = new RoomsViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Each position is bound from its own item, and the view type read here must match the one
        // used to create the holder, or the casts inside the binders throw.
        News news = mDataset.get(position);

        int vtype =0;

        // A null item leaves vtype at 0, which matches no branch, so the recycled view keeps what
        // it showed before.
        if (news != null) {
            vtype = news.getViewType();
        }

        // Types 1 to 6 and 55 share newsBindView because all were created with a newsViewHolder;
        // the binder casts the holder, so a new type sent here must also be created with that
        // holder.
        if ((vtype>0 &&  vtype<=6) || vtype==55 ){
            newsBindView(holder, news, position);
        }else if (vtype==7){
            newsBindViewLive(holder,news ,position);
        }else if (vtype ==66){
            // Binders that receive mDataset can read or change other rows of the shared list, not
            // only the one at position.
            MoreVideosViewHolder.bind(this, holder, news, position, vtype, mDataset);
        }else if (vtype==101
                ||vtype==102
                ||vtype==103){
            // Types 101 to 103 go to adsBindView, which chooses the ad view by the runtime class
            // of the item's advert.
            adsBindView(holder, news, position, vtype);
        }
        else if (vtype==11||vtype==16||vtype==20){
            // Three layouts share contentViewHolder, and its binder gets vtype to tell them apart.
            contentViewHolder.bind(this, holder, news, position, vtype);
        }else if (vtype==12){
            ContentViewHolderForYou.bind(this, holder, news, position, vtype);
        }else if (vtype==13){
            weatherViewHolder.bind(this, holder, news, position, vtype);
        }else if (vtype==14|| vtype == 21 ){
            weatherSmallViewHolder.binder(this, holder, news, position, vtype);
        }else if (vtype==15){
            usertofollowViewHolder.bind(this, holder, news, position, vtype);
        }else if (vtype==17){
            userFollowingViewHolder.bind(this, holder, news, position, vtype);
        }else if (vtype==18){
            userFriendsViewHolder.bind(this, holder, news, position, vtype);
        }else if (vtype==19){
            ProfileInfosViewHolder.binder(this, holder, news, position, vtype);
        }else if (vtype == 22){
            citiesToFollowViewHolder.bind(this, holder, news, position, vtype);
        }else if (vtype == 77){
            inviteFriendViewHOlder.binder(this, holder, news, position, vtype);
        }else if (vtype==88){
            inappAdsViewHolder.binder(this, holder, news, position, vtype);
        }else if (vtype==2020){
            warningBlockViewHolder.binder(this, holder, news, position, vtype);
        }else if (vtype==2021){
            sectionsViewHolder.binder(this, holder, news, position, vtype);
        }else if (vtype==2022){
            ForyouwatherViewHolder.bind(this, holder, news, position, vtype, mDataset);
        }else if (vtype==2023){
            GameviewHolder.bind(this, holder, news, position, vtype);
        }else if (vtype==2024){
            LeagueViewHolder.bind(this, holder, news, position, vtype);
        }else if (vtype==2025){
            MatchslistViewHolder.bind(this, holder, news, position, vtype, mDataset);
        }else if (vtype==2026){
            WebviewLayoutHolder.bind(this, holder, news, position, vtype, mDataset);
        }else if (vtype ==2027){
            VideoslistViewHolder.bind(this,holder,news,position,vtype,mDataset);
        }
        else if (vtype ==2028){
            FollowedCitiesViewHolder.bind(this,holder,news,position,vtype);
        } else if (vtype == 2030) {
            NustCardViewHolder.bind(this, holder, news, position, vtype);
        }
        else if (vtype == 2031) {
            RoomsViewHolder.binder(this, holder, news, position, vtype, mDataset);
        }

    }

    /**
     * Each step sits in its own try block so an exception in one, such as a null source, user, url
     * or image on the item, skips only that step and the rest of the row still binds; because
     * holders are recycled, every visibility is set in both branches.
     */
    public void newsBindView(RecyclerView.ViewHolder holder, News news ,int position){

        newsViewHolder newsHolder = (newsViewHolder) holder;

        try {

            // Only these holders show the live badge; live items bound through newsBindViewLive
            // have no such step.
            if (news.isLive()){
                newsHolder.text_live.setVisibility(View.VISIBLE);
            }else {
                newsHolder.text_live.setVisibility(View.GONE);
            }

        }catch (Exception e){
        }


        try {
            // A verified source (getIsverified() equal to 1) shows the icon and badge and loads
            // the icon with Glide; otherwise both are hidden so a recycled row does not keep them.
            if (news.getSource().getIsverified()==1){
                newsHolder.sourceicon.setVisibility(View.VISIBLE);
                newsHolder.trusted.setVisibility(View.VISIBLE);
                Glide.with(context).load(news.getSource().getIconsource()).into(newsHolder.sourceicon);
            }else {
                newsHolder.sourceicon.setVisibility(View.GONE);
                newsHolder.trusted.setVisibility(View.GONE);
            }
        }catch (Exception e){
        }

        try {

            newsHolder.block_likes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The title's position is read at tap time, not at bind time, so it reflects
                    // where the row sits on screen after scrolling.
                    int[] location = new int[2];

                    newsHolder.news_title.getLocationOnScreen(location);

                    // Get the x, y location and store it in the location[] array
                    // location[0] = x, location[1] = y.
                    xpos = location[0];
                    ypos = location[1];
                    openReactPop(news);

                }
            });

            newsHolder.btn_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int[] location = new int[2];

                    newsHolder.news_title.getLocationOnScreen(location);

                    // Get the x, y location and store it in the location[] array
                    // location[0] = x, location[1] = y.
                    xpos = location[0];
                    ypos = location[1];
                    openReactPop(news);

                }
            });

        }catch (Exception e){}

        // Content
        try {
            // A content type of 1 adds the liked text after the bold user name, 2 the shared text,
            // and any other value the commented text; a null user throws and skips the timestamp
            // and photo as well.
            if (news.getTypeContent()==1){
                newsHolder.username.setText(Html.fromHtml("<b style='color:#212121'>"+news.getUser().getName()+"</b> "+context.getResources().getString(R.string.liked_this_news)));
            }else if (news.getTypeContent()==2){
                newsHolder.username.setText(Html.fromHtml("<b style='color:#212121'>"+news.getUser().getName()+"</b> "+context.getResources().getString(R.string.shared_this_news)));
            }else {
                newsHolder.username.setText(Html.fromHtml("<b style='color:#212121'>"+news.getUser().getName()+"</b> "+context.getResources().getString(R.string.commented_this_news)));
            }
            // getTempContent must be a numeric string; otherwise parseLong throws and the user
            // photo is not set.
            newsHolder.timecontent.setText(TimeUtils.ago(Long.parseLong(news.getTempContent()),context, true));
            news.getUser().putPhoto(context, newsHolder.userPhoto, false);
        }catch (Exception e){

        }
        // Types above 1 hide the image first; the image step further down may make it visible
        // again for video or breaking items.
        if (news.getViewType()>1){
            newsHolder.news_image.setVisibility(View.GONE);
        }


        newsHolder.news_title.setText(news.getTitle()) ;

        newsHolder.news_title.setTypeface(Tools.getFont(context));

        // Like or not ?
        try {
            // The button turns red when the local store has either type 1 (what LikeNews records)
            // or type 6 (what dislike records) for this id, and newsLiked sets the same red icon
            // whichever of the two was found.
            if (DBS.isNewsLiked(news.getId(),1) || DBS.isNewsLiked(news.getId(),6)){
                newsLiked(newsHolder.btn_like,DBS.isNewsLiked(news.getId(),1));
            }else {
                newsNotLiked(newsHolder.btn_like);
            }
        }catch (Exception e){

        }


        try {

            // a missing url throws here and leaves the zone as it is
            news.getUrl().isEmpty();
            newsHolder.open_link_zone.setVisibility(View.GONE);

        }catch (Exception e){}


        try {
            // The link zone, the about button and the source name all open SourceProfileActivity
            // with the item's source as the "source" extra.
            newsHolder.open_link_zone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(context, SourceProfileActivity.class);
                        intent.putExtra("source", news.getSource());
                        context.startActivity(intent);
                    }catch (Exception e){}
                }
            });

        }catch (Exception e){}

        try {
            newsHolder.btnabout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(context, SourceProfileActivity.class);
                        intent.putExtra("source", news.getSource());
                        context.startActivity(intent);
                    }catch (Exception e){}
                }
            });

        }catch (Exception e){
        }

        try {
            newsHolder.text_breaking.setTypeface(Tools.getFont(context));

        }catch (Exception e){
        }

        try {

            // The breaking label is set before the image, because the type 1 branch below also
            // reads isBreaking to pick its background.
            if (news.isBreaking()){
                newsHolder.text_breaking.setVisibility(View.VISIBLE);
            }else {
                newsHolder.text_breaking.setVisibility(View.GONE);
            }

            // With no image, types other than 1 show a black placeholder only for videos; type 1
            // shows the breaking background only for breaking items; for example, type 2 with an
            // empty image and a video gets placeholder_black.
            if (news.getImage().isEmpty()){
                if (news.getViewType()!=1) {
                    if (news.getViewType() == 2) {
                        if (!news.isVideo()) {

                            newsHolder.news_image.setVisibility(View.GONE);
                        } else {
                            newsHolder.news_image.setVisibility(View.VISIBLE);
                            newsHolder.news_image.setImageResource(R.drawable.placeholder_black);
                        }

                    } else {

                        if (!news.isVideo()) {
                            newsHolder.news_image.setVisibility(View.GONE);

                        } else {
                            newsHolder.news_image.setVisibility(View.VISIBLE);
                            newsHolder.news_image.setImageResource(R.drawable.placeholder_black);
                        }
                    }
                }else {
                    if (!news.isBreaking()){

                        newsHolder.news_image.setVisibility(View.GONE);
                    }else {
                        newsHolder.news_image.setVisibility(View.VISIBLE);
                        newsHolder.news_image.setImageResource(R.drawable.bgbreaking);
                    }
                }
            }else {

                // A real image is shown only when checkSetting(3, ...) holds and low-use mode is
                // off; Glide then loads it without disk caching and fitted to the view.
                if (Setting.checkSetting(3, context,true) && !(Tools.isModeLowUseActive(context))){
                    newsHolder.news_image.setVisibility(View.VISIBLE);
                    RequestOptions request = new RequestOptions();
                    request.diskCacheStrategy(DiskCacheStrategy.NONE);
                    request.fitCenter();
                    Glide.with(context).load(news.getImage()).apply(request).into(newsHolder.news_image);
                }else {
                    newsHolder.news_image.setVisibility(View.GONE);
                }

            }

        }catch (Exception e){}

        try {
            // The row shows the domain taken from the item's url rather than a name stored on the
            // source.
            newsHolder.news_source_name.setText(Tools.getDomainName(news.getUrl())); ;
        }catch (Exception e){}


        try {
            // getTemps must hold a numeric string; anything else leaves the previous text in this
            // recycled view.
            newsHolder.text_timeago.setText(TimeUtils.ago(Long.parseLong(news.getTemps()), context, true));
        }catch (Exception e){}

        try {
            // Likes and dislikes make one reaction count; for example, 3 likes and 2 dislikes show
            // "5", and 0 shows the react label instead.
            int likestotals = news.getLikes()+news.getDislikes();
            if (likestotals>0){
                newsHolder.news_likes.setText(String.valueOf(likestotals));
            }else {
                newsHolder.news_likes.setText(context.getResources().getString(R.string.react));
            }
        }catch (Exception e){}


        try {
            String commentsLabel=  "";
            // Counts below 1 show the comment prompt, exactly 1 the singular string, and larger
            // counts the number with the plural string, such as "4 " followed by the comments
            // text.
            if (news.getTtcomments()<1){
                commentsLabel =  context.getResources().getString(R.string.commenter);
            }else if (news.getTtcomments()==1){
                commentsLabel =  context.getResources().getString(R.string.one_comment);
            }else {
                commentsLabel =  news.getTtcomments()+" "+ context.getResources().getString(R.string.comments);
            }
            newsHolder.news_comments.setText(commentsLabel);
        }catch (Exception e){}

        try {
            // A positive share count shows the number; zero or less shows the share label.
            if (news.getTtpartages()>0){
                newsHolder.news_shares.setText(String.valueOf(news.getTtpartages()));
            }else {
                newsHolder.news_shares.setText(context.getResources().getString(R.string.share));
            }
        }catch (Exception e){

        }



        try {

            // The catch also hides the badge, so a failure while reading the city name cannot
            // leave a badge from an earlier item.
            if(news.getLocal() != null){
                newsHolder.cityName.setText(news.getLocal().getName());
                newsHolder.cityBadgeZone.setVisibility(View.VISIBLE);
            }else
                newsHolder.cityBadgeZone.setVisibility(View.GONE);

        }catch (Exception e){
            newsHolder.cityBadgeZone.setVisibility(View.GONE);
        }

        try {
            if (news.isVideo()){
                newsHolder.play_btn.setVisibility(View.VISIBLE);
            }else {
                newsHolder.play_btn.setVisibility(View.GONE);
            }

        }catch (Exception e){}

        try {
            // Type 6 with no image gets a faded placeholder at alpha 0.3, themed through the
            // Facebook SDK's application context; every other case only makes the image block
            // visible.
            if (news.getImage().isEmpty() && news.getViewType()==6){
                newsHolder.news_image.setVisibility(View.VISIBLE);
                newsHolder.news_image.setImageDrawable(context.getResources().getDrawable(R.drawable.placeholderimagenews, FacebookSdk.getApplicationContext().getTheme()));
                newsHolder.news_image.setAlpha(0.3f);
            }else {
                newsHolder.blockimage.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
        }

        try {

            // Title, play button, time and image open the reader; the comment block and button
            // open it with the comment flag; long presses and the showpop button open the options
            // dialog; the share block and button call xshareNews.
            newsHolder.news_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickToReadNews(news, false);
                }
            });

            newsHolder.play_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickToReadNews(news, false);
                }
            });

            newsHolder.text_timeago.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickToReadNews(news, false);
                }
            });

            newsHolder.news_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickToReadNews(news, false);
                }
            });

            newsHolder.showpop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showpopmore(news);

                }
            });

            newsHolder.news_image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    showpopmore(news);
                    return true;
                }
            });

            newsHolder.news_title.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    showpopmore(news);
                    return true;
                }
            });

            newsHolder.news_source_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        Intent intent = new Intent(context, SourceProfileActivity.class);
                        intent.putExtra("source", news.getSource());
                        context.startActivity(intent);
                    }catch (Exception e){}
                }
            });

            newsHolder.block_comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickToReadNews(news, true);
                }
            });

            newsHolder.btn_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickToReadNews(news, true);
                }
            });

            newsHolder.block_shares.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    xshareNews(news);

                }
            });

            newsHolder.btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    xshareNews(news);

                }
            });

        }catch (Exception e){}

    }

    /**
     * Binds type 7 rows into a newsLiveViewHolder. It adds the list of users watching now and
     * otherwise repeats newsBindView's steps, apart from the live badge, so a change to one binder
     * usually needs the same change in the other.
     */
    public void newsBindViewLive(RecyclerView.ViewHolder holder, News news ,int position){

        newsLiveViewHolder newsHolder = (newsLiveViewHolder) holder;

        try {

            if (news.getSource().getIsverified()==1){
                newsHolder.sourceicon.setVisibility(View.VISIBLE);
                newsHolder.trusted.setVisibility(View.VISIBLE);
                Glide.with(context).load(news.getSource().getIconsource()).into(newsHolder.sourceicon);
            }else {
                newsHolder.sourceicon.setVisibility(View.GONE);
                newsHolder.trusted.setVisibility(View.GONE);
            }

        }catch (Exception e){}

        try {
            // An empty list hides the block; a size of exactly 1 uses the singular text and any
            // other size the plural one; a null list throws and skips the whole step.
            ArrayList<User> userslist_watching_nows = news.getWatchingnowusers();
            if (userslist_watching_nows.size()==0){
                newsHolder.block_are_watchingnow.setVisibility(View.GONE);

            }else {
                newsHolder.block_are_watchingnow.setVisibility(View.VISIBLE);
            }

            if (userslist_watching_nows.size()==1){
                newsHolder.textViewHowsTyping.setText(context.getResources().getString(R.string.is_watching_now));
            }else {
                newsHolder.textViewHowsTyping.setText(context.getResources().getString(R.string.are_watching));
            }

            // A new horizontal layout manager and UserListAdapter are built on every bind, so a
            // recycled row never shows the previous item's watchers.
            LinearLayoutManager manager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
            newsHolder.listuserswatchingnow.setLayoutManager(manager);

            UserListAdapter adapter = new UserListAdapter(userslist_watching_nows, context ,null ,1 ,
                    null ,null,null,null,null,
                    null);

            newsHolder.listuserswatchingnow.setAdapter(adapter);

        }catch (Exception e){

        }

        try {

            newsHolder.block_likes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int[] location = new int[2];

                    // Same tap-time capture as in newsBindView, read by openReactPop when it opens
                    // the reaction dialog.
                    newsHolder.news_title.getLocationOnScreen(location);
                    // Get the x, y location and store it in the location[] array
                    // location[0] = x, location[1] = y.
                    xpos = location[0];
                    ypos = location[1];
                    openReactPop(news);

                }
            });

            newsHolder.btn_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int[] location = new int[2];

                    newsHolder.news_title.getLocationOnScreen(location);

                    // Get the x, y location and store it in the location[] array
                    // location[0] = x, location[1] = y.
                    xpos = location[0];
                    ypos = location[1];

                    openReactPop(news);

                }
            });

        }catch (Exception e){}

        // Content
        try {
            if (news.getTypeContent()==1){
                newsHolder.username.setText(Html.fromHtml("<b style='color:#212121'>"+news.getUser().getName()+"</b> "+context.getResources().getString(R.string.liked_this_news)));
            }else if (news.getTypeContent()==2){
                newsHolder.username.setText(Html.fromHtml("<b style='color:#212121'>"+news.getUser().getName()+"</b> "+context.getResources().getString(R.string.shared_this_news)));
            }else {
                newsHolder.username.setText(Html.fromHtml("<b style='color:#212121'>"+news.getUser().getName()+"</b> "+context.getResources().getString(R.string.commented_this_news)));
            }
            newsHolder.timecontent.setText(TimeUtils.ago(Long.parseLong(news.getTempContent()),context, true));
            news.getUser().putPhoto(context, newsHolder.userPhoto, false);
        }catch (Exception e){

        }
        // Type 7 is above 1, so live rows always start with the image hidden; the image step
        // further down decides whether it comes back.
        if (news.getViewType()>1){
            newsHolder.news_image.setVisibility(View.GONE);
        }


        newsHolder.news_title.setText(news.getTitle()) ;

        newsHolder.news_title.setTypeface(Tools.getFont(context));

        // Like or not ?
        try {
            // Same like check as newsBindView: either a like or a dislike record turns the button
            // red.
            if (DBS.isNewsLiked(news.getId(),1) || DBS.isNewsLiked(news.getId(),6)){



                newsLiked(newsHolder.btn_like,DBS.isNewsLiked(news.getId(),1));
            }else {
                newsNotLiked(newsHolder.btn_like);

            }
        }catch (Exception e){

        }

        try {

            // a missing url throws here and leaves the zone as it is
            news.getUrl().isEmpty();
            newsHolder.open_link_zone.setVisibility(View.GONE);

        }catch (Exception e){}


        try {
            newsHolder.open_link_zone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(context, SourceProfileActivity.class);
                        intent.putExtra("source", news.getSource());
                        context.startActivity(intent);
                    }catch (Exception e){}
                }
            });

        }catch (Exception e){}

        try {
            newsHolder.btnabout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(context, SourceProfileActivity.class);
                        intent.putExtra("source", news.getSource());
                        context.startActivity(intent);
                    }catch (Exception e){}
                }
            });

        }catch (Exception e){
        }

        try {
            newsHolder.text_breaking.setTypeface(Tools.getFont(context));

        }catch (Exception e){
        }

        try {

            if (news.isBreaking()){
                newsHolder.text_breaking.setVisibility(View.VISIBLE);
            }else {
                newsHolder.text_breaking.setVisibility(View.GONE);
            }

            // Same image rules as newsBindView; live rows reach the type-2-or-other branch because
            // their type is 7.
            if (news.getImage().isEmpty()){
                if (news.getViewType()!=1){
                    if (news.getViewType()==2){
                        if (!news.isVideo()){

                            newsHolder.news_image.setVisibility(View.GONE);
                        }else {
                            newsHolder.news_image.setVisibility(View.VISIBLE);
                            newsHolder.news_image.setImageResource(R.drawable.placeholder_black);
                        }

                    }else {

                        if (!news.isVideo()){
                            newsHolder.news_image.setVisibility(View.GONE);

                        }else {
                            newsHolder.news_image.setVisibility(View.VISIBLE);
                            newsHolder.news_image.setImageResource(R.drawable.placeholder_black);
                        }
                    }
                }else {
                    if (!news.isBreaking()){

                        newsHolder.news_image.setVisibility(View.GONE);
                    }else {
                        newsHolder.news_image.setVisibility(View.VISIBLE);
                        newsHolder.news_image.setImageResource(R.drawable.bgbreaking);
                    }
                }
            }else {

                if (Setting.checkSetting(3, context,true) && !(Tools.isModeLowUseActive(context))){
                    newsHolder.news_image.setVisibility(View.VISIBLE);
                    RequestOptions request = new RequestOptions();
                    request.diskCacheStrategy(DiskCacheStrategy.NONE);
                    request.fitCenter();
                    Glide.with(context).load(news.getImage()).apply(request).into(newsHolder.news_image);
                }else {
                    newsHolder.news_image.setVisibility(View.GONE);
                }

            }




        }catch (Exception e){

        }

        try {
            newsHolder.news_source_name.setText(Tools.getDomainName(news.getUrl())); ;
        }catch (Exception e){}


        try {
            newsHolder.text_timeago.setText(TimeUtils.ago(Long.parseLong(news.getTemps()), context, true));
        }catch (Exception e){}

        try {
            // Reaction total is likes plus dislikes, with the react label at zero.
            int likestotals = news.getLikes()+news.getDislikes();

            if (likestotals>0){
                newsHolder.news_likes.setText(String.valueOf(likestotals));
            }else {
                newsHolder.news_likes.setText(context.getResources().getString(R.string.react));
            }

        }catch (Exception e){}

        try {
            String commentsLabel =  "";
            // Same comment-count wording as newsBindView: prompt, singular, or number plus plural.
            if (news.getTtcomments()<1){
                commentsLabel =  context.getResources().getString(R.string.commenter);
            }else if (news.getTtcomments()==1){
                commentsLabel =  context.getResources().getString(R.string.one_comment);
            }else {
                commentsLabel =  news.getTtcomments()+" "+ context.getResources().getString(R.string.comments);
            }

            newsHolder.news_comments.setText(commentsLabel);
        }catch (Exception e){

        }

        try {
            if (news.getTtpartages()>0){
                newsHolder.news_shares.setText(String.valueOf(news.getTtpartages()));
            }else {
                newsHolder.news_shares.setText(context.getResources().getString(R.string.share));
            }

        }catch (Exception e){

        }



        try {

            if(news.getLocal() != null){
                newsHolder.cityName.setText(news.getLocal().getName());
                newsHolder.cityBadgeZone.setVisibility(View.VISIBLE);
            }else
                newsHolder.cityBadgeZone.setVisibility(View.GONE);

        }catch (Exception e){
            newsHolder.cityBadgeZone.setVisibility(View.GONE);
        }

        try {

            if (news.isVideo()){
                newsHolder.play_btn.setVisibility(View.VISIBLE);
            }else {
                newsHolder.play_btn.setVisibility(View.GONE);
            }

        }catch (Exception e){}

        try {
            // A live row's type is 7, never 6, so this step only makes the image block visible.
            if (news.getImage().isEmpty() && news.getViewType()==6){
                newsHolder.news_image.setVisibility(View.VISIBLE);
                newsHolder.news_image.setImageDrawable(context.getResources().getDrawable(R.drawable.placeholderimagenews, FacebookSdk.getApplicationContext().getTheme()));
                newsHolder.news_image.setAlpha(0.3f);
            }else {
                newsHolder.blockimage.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){

        }

        try {
            newsHolder.news_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickToReadNews(news, false);
                }
            });

            newsHolder.play_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickToReadNews(news, false);
                }
            });

            newsHolder.text_timeago.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickToReadNews(news, false);
                }
            });

            newsHolder.news_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickToReadNews(news, false);
                }
            });

            newsHolder.showpop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showpopmore(news);

                }
            });

            newsHolder.news_image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    showpopmore(news);
                    return true;
                }
            });

            newsHolder.news_title.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    showpopmore(news);
                    return true;
                }
            });

            newsHolder.news_source_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(context, SourceProfileActivity.class);
                        intent.putExtra("source", news.getSource());
                        context.startActivity(intent);
                    }catch (Exception e){}
                }
            });

            newsHolder.block_comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickToReadNews(news, true);
                }
            });

            newsHolder.btn_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickToReadNews(news, true);
                }
            });

            newsHolder.block_shares.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    xshareNews(news);

                }
            });

            newsHolder.btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    xshareNews(news);

                }
            });

        }catch (Exception e){}

    }


    /**
     * Marks the button as disliked with the red dislike icon; the try keeps a null button from
     * breaking the caller.
     */
    public void newsDisLiked(ImageButton btn_like_act,boolean green){

        try {

            btn_like_act .setImageResource(R.drawable.ic_dislike_news_red);


        }catch (Exception e){

        }

    }

    /**
     * The red like icon is set regardless of the second argument.
     */
    public void newsLiked(ImageButton btn_like_act,boolean green){

        try {

            btn_like_act .setImageResource(R.drawable.ic_like_news_red);


        }catch (Exception e){

        }

    }

    /**
     * Resets the button to the plain dislike icon; LikeNews calls it when it removes an earlier
     * dislike.
     */
    public void newsNotDisLiked(ImageButton btn_like_act){
        try {

            btn_like_act .setImageResource(R.drawable.ic_sdislike);

        }catch (Exception e){

        }

    }

    /**
     * Resets the button to the plain like icon, used on bind when neither like nor dislike is
     * stored.
     */
    public void newsNotLiked(ImageButton btn_like_act){
        try {

            btn_like_act.setImageResource(R.drawable.ic_slike);

        }catch (Exception e){

        }
    }

    /**
     * Opens the post's link inside WebPageLoader, passing it under the "url" extra.
     */
    public void openLink(UserContent userspost){

        try {
            Intent intent = new Intent(context, WebPageLoader.class);
            intent.putExtra("url", userspost.getLinkUrl());
            context.startActivity(intent);
        }catch (Exception e){}
    }

    public void clickToReadNews(News news , Boolean comment){

        // Tracking has its own try block so that a tracking failure cannot stop the reader from
        // opening.
        try {

            Tools.trackclicknews(context, news);
        }catch (Exception e){
        }

        try {

            // The target activity class is chosen per item by Tools.classTogo; pingComment goes as
            // a string, and "iwanttocomment" is set to "ok" only when comment is true.
            Intent activity = new Intent(context, Tools.classTogo(news));
            activity.putExtra("news", news);
            activity.putExtra("pingComment", String.valueOf(news.getContentToPing()));
            if (comment){
                activity.putExtra("iwanttocomment", "ok");
            }
            // The activity is started before the cast to Activity, so a non-Activity context still
            // opens the reader and only the slide transition is skipped when the cast throws.
            context.startActivity(activity);
            ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
        }catch (Exception e){
        }

    }

    /**
     * Always opens ReadPostActivity with the post, the news item, the post's ping id and a sharing
     * message built as "link title : link url".
     */
    public void clickToReadPost(News news , TextView textViewPost, int limit , boolean comment){

        try {
            Intent activity = null;

            activity = new Intent(context, ReadPostActivity.class);
            activity.putExtra("post", news.getContent());
            activity.putExtra("news", news);
            activity.putExtra("pingComment", String.valueOf(news.getContent().getContentToPing()));
            activity.putExtra("sharingmessage", news.getContent().getLinkTitle() + " : " + news.getContent().getLinkUrl());

            if (comment){
                activity.putExtra("iwanttocomment", "ok");
            }

            context.startActivity(activity);

        }catch (Exception e){
        }

    }

    @Override
    public int getItemCount() {
        // Reads the shared list live, so outside changes to it show only after a notify call.
        return mDataset.size();
    }

    /**
     * Removes from the shared list and animates that one row; an index out of range throws inside
     * the try, so nothing is removed or notified.
     */
    public void removerow(int index){
        try {
            mDataset.remove(index);
            notifyItemRemoved(index);
        }catch (Exception e){

        }
    }

    /**
     * Returns this adapter for dialogs and listeners, which hold it to refresh the list after they
     * change it.
     */
    public NewsAdapter getAdapter(){
        return this;
    }

    /**
     * The timestamp is in seconds and is multiplied by 1000 for Joda's milliseconds; a date on
     * today's day, month and year in the default time zone returns the today string, and any other
     * date returns its weekday name in the default locale.
     */
    public String getDate(long timeStamp ){
        DateTime dateTime = new DateTime(timeStamp*1000);
        // Built from unpadded parts, so a date reads like "5-3-2024"; only an equal string for
        // today counts as a match.
        String dateNews = dateTime.getDayOfMonth()+"-"+dateTime.getMonthOfYear()+"-"+dateTime.getYear();
        DateTime dateToday = new DateTime();
        String dateTtoday = dateToday.getDayOfMonth()+"-"+dateToday.getMonthOfYear()+"-"+dateToday.getYear();
        if (dateNews.equals(dateTtoday)){
            return context.getResources().getString(R.string.today);
        }else {
            return dateTime.dayOfWeek().getAsText(Locale.getDefault());
        }
    }
    /**
     * Margins are in pixels and are applied only when the view's layout params support margins;
     * requestLayout makes the change take effect.
     */
    public void setMargins (View v, int l, int t, int r, int b) {
        try {
            if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                p.setMargins(l, t, r, b);
                v.requestLayout();
            }
        }catch (Exception e){}
    }

    public void showpopmore(News news){
        try {
            // On the first call the dialog is null, so dismiss throws and is caught, and the
            // method carries on to build a new dialog.
            dialog.dismiss();
            dialog = null;
        }catch (Exception e){

        }

        try {
            dialog = new alertContent();

            // The dialog gets the item, this adapter, the calling screen and the shared list so it
            // can change and refresh rows itself.
            dialog.news = news;
            dialog.adaper = getAdapter();
            dialog.fromactivity = fromactivity;
            dialog.mDataset = mDataset;

            // Showing a dialog on a finishing activity is skipped; the cast needs an Activity
            // context.
            if (!((Activity)context).isFinishing()){
                dialog.show(((Activity) context).getFragmentManager(),"");
            }

        }catch (Exception e){}

    }

    public void xsharePost(UserContent post) {


        String message;

        // The post's sharing link plus a trailing space is used both as subject and as text.
        message = post.sharingLink()+" ";


        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, message);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
            context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_post)));

            // Recorded once the chooser has been launched; startActivity returns at once, so the
            // count goes up whether or not the user completes a share.
            DAOG2.partagePost(post.getId(),context);

        } catch (Exception e) {

        }


    }

    public void xshareNews(News news) {

        try {
            // Sharing counts as a click for tracking, in its own try block so tracking failures do
            // not block sharing.
            Tools.trackclicknews(context, news);
        }catch (Exception e){
        }

        String message;

        // The text takes the form "title , more_details : link " with a trailing space; for a
        // title "Storm" it starts "Storm , " followed by the localized more_details string.
        message = news.getTitle() + " , "+context.getString(R.string.more_details)+" : " + news.sharingLink(context)+" ";

        try {

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, news.getTitle());
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
            context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_news)));

            // Share count and tracking are recorded after the chooser opens, inside the same try,
            // so a failure to start the chooser records neither.
            DAOG2.partageNews(news.getId(), context);

            News.TrackNews(context,news,7);

        } catch (Exception e) {
        }


    }

    /**
     * An empty counter is treated as 0, so "" becomes "1"; the text must otherwise hold digits or
     * parseInt throws to the caller, and the model's dislike count is raised in step.
     */
    public void adddislike(News news , TextView dislike_counter){

        if (dislike_counter.getText().toString().isEmpty()){
            dislike_counter.setText("0");
        }

        dislike_counter.setText(""+(Integer.parseInt(dislike_counter.getText().toString())+1));

        news.setDislikes(news.getDislikes()+1);

    }

    /**
     * Decrements both the text and the model, then clears the text when the model count reaches 0;
     * for example, "1" becomes "0" and then "", matching the empty state adddislike expects.
     */
    public void removedislike(News news , TextView dislike_counter){

        if (dislike_counter.getText().toString().isEmpty()){
            dislike_counter.setText("0");
        }

        dislike_counter.setText(""+(Integer.parseInt(dislike_counter.getText().toString())-1));

        news.setDislikes(news.getDislikes()-1);

        if (news.getDislikes()==0){
            dislike_counter.setText("");
        }

    }

    /**
     * Same counting as adddislike for likes: an empty counter starts from 0, and the model's like
     * count rises with the text.
     */
    public void addlikeUi(News news , TextView like_counter){

        if (like_counter.getText().toString().isEmpty()){
            like_counter.setText("0");
        }

        like_counter.setText(""+(Integer.parseInt(like_counter.getText().toString())+1));

        news.setLikes(news.getLikes()+1);

    }

    /**
     * Clearing depends on the model's count, not the text, so the text empties only when
     * news.getLikes() reaches 0.
     */
    public void removelikeUi(News news , TextView like_counter){

        if (like_counter.getText().toString().isEmpty()){
            like_counter.setText("0");
        }

        like_counter.setText(""+(Integer.parseInt(like_counter.getText().toString())-1));

        news.setLikes(news.getLikes()-1);


        if (news.getLikes()==0){
            like_counter.setText("");
        }

    }

    /**
     * Runs on the thread pool executor, so several follow tasks can run at once instead of waiting
     * in line.
     */
    public void followtoo(Context context,User userdata, userFollowingViewHolder holder){
        followtoousertask asyncFollowUser = new followtoousertask(context,userdata ,holder);
        asyncFollowUser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same background follow as followtoo, for content rows; this task leaves the row's buttons
     * unchanged.
     */
    public void followuser(Context context,User userdata, contentViewHolder holder){
        followusertask asyncFollowUser = new followusertask(context,userdata,holder);
        asyncFollowUser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs on the calling thread: removes the follow from the local store, sends the unfollow with
     * 0, swaps the buttons back, and shows "name" plus the unfollowed text.
     */
    public void unfollow(User userdata, userFollowingViewHolder holder){

        DBS.unfollowUser(userdata);
        DAOG2.followuser(userdata, 0, context);
        holder.btn_unfollow.setVisibility(View.GONE);
        holder.btn_follow.setVisibility(View.VISIBLE);
        Tools.toast(context,String.format("%s %s",userdata.getName(), context.getString(R.string.unfollowedsuccesfully)),0);

    }

    /**
     * Sends the request and a notification, then hides the send button; an exception in either
     * call skips the remaining steps, so the button stays visible.
     */
    public void sendrequestfriends(Context context, User userdata , userFriendsViewHolder holder){
        try {
            DAOG2.sendrequestfriendship(context,userdata,0);
            DAOG2.sendnotification(context,userdata);
            holder.btn_send_friend.setVisibility(View.GONE);
            Tools.toast(context, context.getResources().getString(R.string.request_has_been_sent),0);
        }catch (Exception e){

        }

    }

    public void likesCounter(UserContent userContent, TextView likescounter){
        // Shows the content's stored like count as plain digits, including 0.
        likescounter.setText(String.valueOf(userContent.getLikes()));
    }

    /**
     * Relies on xpos and ypos having just been set by the tapped row's like handler, and passes
     * the shared list so the dialog can update the row.
     */
    public void openReactPop(News news){
        popReactions dialog2 = new popReactions();

        dialog2.news = news;
        dialog2.adaper = getAdapter();
        dialog2.xpos = this.xpos;
        dialog2.ypos = this.ypos;
        dialog2.mDataset = mDataset;
        // The cast happens outside any try block, so the context must be an Activity here.
        if (!((Activity)context).isFinishing()){
            dialog2.show(((Activity) context).getFragmentManager(),"");
        }

    }

    /**
     * Acts only when the item is not yet liked, so a second like does nothing; an existing dislike
     * is first removed locally and remotely, with its icon and counter reset, before the like is
     * stored.
     */
    public void LikeNews(News news , ImageButton btnimgv, TextView like_counter , TextView dislike_counter){

        boolean liked = DBS.isNewsLiked(news.getId(),1);

        if (!liked){

            if (DBS.isNewsLiked(news.getId(),6)){

                newsNotDisLiked(btnimgv);
                // For example, with a dislike counter showing "2", it drops to "1", and then the
                // like counter goes from its value up by one.
                DBS.unlikeNews(news.getId());
                DAOG2.unlikeNews(0,news.getId(),context);
                removedislike(news, dislike_counter);

            }
            DBS.likeNews(news.getId(),1);
            DAOG2.likeNews(1,news.getId(),context);
            addlikeUi(news,like_counter);


        }
    }

    /**
     * Mirror of LikeNews: acts only when not already disliked, and removes an existing like with
     * its icon and counter before storing the dislike with type 6.
     */
    public void dislike(News news , ImageButton btnimgv, TextView like_counter , TextView dislike_counter){

        boolean disliked = DBS.isNewsLiked(news.getId(),6);

        if (!disliked){

            if (DBS.isNewsLiked(news.getId(),1)){

                newsNotLiked(btnimgv);
                DBS.unlikeNews(news.getId());
                DAOG2.unlikeNews(1,news.getId(),context);
                removelikeUi(news, like_counter);

            }
            DBS.likeNews(news.getId(),6);
            DAOG2.likeNews(0,news.getId(),context);
            adddislike(news,dislike_counter);

        }
    }

    /**
     * Follows a user from a following row. The result goes through the shared followResult field, so two
     * follows running at once can read each other's result.
     */
    private class followtoousertask extends AsyncTask<String,Integer,String>
    {

        private Context context;
        private User user;
        /**
         * The holder whose follow and unfollow buttons are swapped once the follow succeeds.
         */
        private userFollowingViewHolder viewHolder;


        followtoousertask(Context context ,User user ,userFollowingViewHolder  holder){
            super();
            this.context = context;
            this.user= user;
            this.viewHolder = holder;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // A result of 1 is taken to mean the following limit was reached; any other value,
                // including a leftover followResult after an exception, is treated as success.
                followResult = DAOG2.followuser(user,1,context);
            }catch (Exception e){

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result){

            // Runs on the main thread, so it may touch the holder's views and show toasts.
            super.onPostExecute(result);

            if (followResult == 1){
                Tools.toast(context,context.getResources().getString(R.string.you_have_reached_the_limit_following),0);
            }else {

                // On success the follow is stored locally, tracked with engagement code 10, and
                // the buttons swap to show unfollow.
                DBS.followuser(user);
                Comment.trackengagement(context,user,10);
                viewHolder.btn_unfollow.setVisibility(View.VISIBLE);
                viewHolder.btn_follow.setVisibility(View.GONE);
                Tools.toast(context,String.format("%s %s",user.getName(), context.getResources().getString(R.string.followedsuccesfully)),0);

            }
        }

    }

    /**
     * Same background follow as followtoousertask for a content row; on success it stores and
     * tracks the follow and shows a toast, but changes no buttons on the holder.
     */
    private class followusertask extends AsyncTask<String,Integer,String>
    {

        private Context context;
        private User user;
        private contentViewHolder viewHolder;

        followusertask (Context context ,User user , contentViewHolder holder){
            super();
            this.context = context;
            this.user= user;
            this.viewHolder = holder;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // A result of 1 shows the limit toast in onPostExecute; an exception leaves
                // followResult unchanged.
                followResult = DAOG2.followuser(user,1,context);
            }catch (Exception e){

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result){

            super.onPostExecute(result);

            if (followResult == 1){
                Tools.toast(context,context.getResources().getString(R.string.you_have_reached_the_limit_following),0);
            }else {

                DBS.followuser(user);
                Comment.trackengagement(context,user,10);
                Tools.toast(context,String.format("%s %s",user.getName(), context.getResources().getString(R.string.followedsuccesfully)),0);

            }
        }

    }

    public void adsBindView(RecyclerView.ViewHolder holder, News news ,int position,int viewType){

        // The advert object is chosen by its runtime class; a null advert or any other class
        // matches no branch, so the container keeps its earlier contents.
        Object advert = news.getAdvert();
        if (advert instanceof com.google.android.gms.ads.nativead.NativeAd) {
            putUnifiedNativeAd((com.google.android.gms.ads.nativead.NativeAd) advert, holder ,position, viewType);
        } else if (advert instanceof AdView) {
            // Only the banner branch casts the holder before the call, so a holder of another
            // class throws here rather than inside a try.
            putBanner((AdView) advert,(adsViewHolder) holder,position);
        } else if (advert instanceof NativeAd) {
            putUnifiedFbNativeAd(context,(NativeAd) advert,holder,position );
        }

    }

    public void putBanner(AdView view, adsViewHolder holder, int position) {
        try{
            // The container is cleared first so a recycled ad row holds only this banner.
            holder.fl_adplaceholder.removeAllViews();
        }catch (Exception e){
        }


        try{
            // An AdView that still has a parent elsewhere cannot be added again; Android throws,
            // the catch swallows it, and the container stays empty.
            holder.fl_adplaceholder.addView(view);
        }catch (Exception e){
        }

    }

    public void putUnifiedFbNativeAd(Context context,NativeAd nativeAd,RecyclerView.ViewHolder holder ,  int position) {

        try {
            // Removing and then putting leaves exactly one ad for this position, replacing
            // whatever was bound there before.
            banners.remove(position);
        }catch (Exception e){
        }

        try {
            banners.put(position,nativeAd);
        }catch (Exception e){
        }


        // Inflated without a parent, and the layout's root must be a NativeAdLayout or the cast
        // throws.
        NativeAdLayout adView =  (NativeAdLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fb_row_unified_native_ads, null);

        try {
            // Population runs before the container is cleared, so a failure while filling the ad
            // leaves the previous contents shown.
            populateFbNativeAd(context , nativeAd, adView );
            ((adsViewHolder)holder).fl_adplaceholder.removeAllViews();
            ((adsViewHolder)holder).fl_adplaceholder.addView(adView);
        }catch (Exception e){}

    }

    public void putUnifiedNativeAd(com.google.android.gms.ads.nativead.NativeAd nativead,
                                   RecyclerView.ViewHolder holder , int position, int vtype){

        try {
            banners.remove(position);
        }catch (Exception e){
        }

        try {
            banners.put(position,nativead);
        }catch (Exception e){
        }

        View adfinal = null;

        int layoutToUse = 0;

        // Type 103 always takes the sport layout; otherwise the remote config value
        // "ads_style_limit" of "1" or "2" picks a limit layout, and any other value falls back to
        // the regular layout, which "ads_style" of "1", "2" or "3" can override; for example, a
        // limit of "0" and a style of "2" give row_go_regular_ads_style_2.
        if (vtype == 103){
            layoutToUse = R.layout.row_go_sport_ads ;
        }else {
            try {
                if (FirebaseValues.getValue("ads_style_limit", context).equals("1")) {
                    layoutToUse = R.layout.row_go_regular_ads_style_limit_1;
                } else if (FirebaseValues.getValue("ads_style_limit", context).equals("2")) {
                    layoutToUse = R.layout.row_go_regular_ads_style_limit_2;
                } else {
                    layoutToUse = R.layout.row_go_regular_ads;
                    if (FirebaseValues.getValue("ads_style", context).equals("1")) {
                        layoutToUse = R.layout.row_go_regular_ads_style_1;
                    } else if (FirebaseValues.getValue("ads_style", context).equals("2")) {
                        layoutToUse = R.layout.row_go_regular_ads_style_2;
                    } else if (FirebaseValues.getValue("ads_style", context).equals("3")
                            || FirebaseValues.getValue("ads_style", context).equals("3")) {
                        layoutToUse = R.layout.row_go_regular_ads_style_3;
                    }
                }

            }catch (Exception e){}

        }

        adfinal = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutToUse, null);

        // The chosen layout's root must be a NativeAdView for this cast to hold.
        NativeAdView adView = (NativeAdView) adfinal;

        try {
            // The old container contents are removed only after population succeeds, so a failed
            // ad leaves the earlier one shown.
            populateUnifiedNativeAdView(nativead, adView , position );
            ((adsViewHolder)holder).fl_adplaceholder.removeAllViews();
            ((adsViewHolder)holder).fl_adplaceholder.addView(adView);
        }catch (Exception e){}

    }

    public void populateUnifiedNativeAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd, com.google.android.gms.ads.nativead.NativeAdView adView, int position) {

        // Asset views are registered by id before any text is set, and the layout must contain
        // these ids.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setIconView(adView.findViewById(R.id.contentad_logo));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));

        try {
            ((TextView) adView.getHeadlineView()).setTypeface(Tools.getFont(context));
        }catch (Exception e){

        }

        String title = nativeAd.getHeadline();
        String sponsoredBy = nativeAd.getAdvertiser();

        // the body joins the headline unless it already holds it
        try {
            if (!nativeAd.getBody().isEmpty()){
                if (nativeAd.getBody().contains(nativeAd.getHeadline())){
                    title = nativeAd.getBody();
                }else {
                    title = title + " : " + nativeAd.getBody();
                }
            }
        }catch (Exception e){

        }

        try {

            // An empty or null advertiser falls back to the headline, so the advertiser line is
            // never left blank when a headline exists.
            if (sponsoredBy.isEmpty()){
                sponsoredBy = nativeAd.getHeadline();
            }
        }catch (Exception e){
            sponsoredBy = nativeAd.getHeadline();
        }


        try {
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }catch (Exception e){}




        TextView contentad_advertiser = (TextView) adView.findViewById(R.id.contentad_advertiser);
        ((TextView) adView.getHeadlineView()).setText(title);
        contentad_advertiser.setText(sponsoredBy);

        ImageButton ic_more = (ImageButton)adView.findViewById(R.id.ic_more);

        com.google.android.gms.ads.nativead.MediaView imgv_media = (com.google.android.gms.ads.nativead.MediaView)adView.findViewById(R.id.contentad_image);
        // The media view is registered with the ad only when checkSetting(3, ...) holds and
        // low-use mode is off; otherwise it is hidden and the ad shows no media.
        if(Setting.checkSetting(3, context,true) && !(Tools.isModeLowUseActive(context))) {
            adView.setMediaView(imgv_media);
        }else {
            imgv_media.setVisibility(View.GONE);
        }
        nativeAd.getIcon();

        // Images the ad SDK adds inside the media view are made to crop and fill it instead of
        // keeping their own bounds.
        imgv_media.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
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

        ic_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The more button opens the ad options dialog for this ad; the context must be an
                // Activity for its fragment manager.
                alertAds adsContent = new alertAds();
                adsContent.ad = nativeAd;
                adsContent.show(((Activity) context).getFragmentManager(), "");

            }
        });

        // setNativeAd comes last because the ad view binds the ad to whatever asset views are
        // registered at that moment.
        adView.setNativeAd(nativeAd);
    }

    private static void populateFbNativeAd(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        // Unregister last ad
        nativeAd.unregisterView();

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = (LinearLayout) nativeAdLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);

        // The container is cleared and the options view is placed first, so rebinding never stacks
        // two of them.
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
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift for
        // ads without a call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Title and call to action are the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                nativeAdLayout,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Swipe screens get a fixed 180 characters; otherwise the screen width divided by the pixel
     * width of "a" gives characters per line, times 3 lines minus 20, so 1080 pixels with 18-pixel
     * letters gives 60 per line and 160; a width under one pixel truncates to 0, the division
     * throws, and 100 is returned.
     */
    public int getPostTextLength(TextView textView){
        if (fromswipeACtivity==1){
            return 180;
        }else {
            try {
                int l = (int) textView.getPaint().measureText("a", 0, 1);
                int datalenght = context.getResources().getDisplayMetrics().widthPixels / l;
                return (datalenght * 3) - 20;
            }catch (Exception e){
                return 100;
            }
        }

    }
    /**
     * With ok true the like is toggled and the count moves by one, then the state is read again;
     * with ok false only the icon is refreshed; for example, a liked post with 5 likes becomes
     * unliked with 4.
     */
    public void likePost(UserContent userContent , ImageButton imageebuttonLike , Boolean ok){
        boolean isLiked = userContent.isLiked(context);

        if (ok){
            if (isLiked){
                userContent.unlike(context);
                userContent.setLikes(userContent.getLikes()-1);
            }else {
                userContent.like(context);
                userContent.setLikes(userContent.getLikes()+1);
            }
            isLiked = userContent.isLiked(context);
        }

        if (isLiked){
            imageebuttonLike.setImageResource(R.drawable.ic_heart_outline_red);
        }else {
            imageebuttonLike.setImageResource(R.drawable.ic_heart_outline);
        }
        try {
            // Rebinds every row, not just this one, so all rows showing this content pick up the
            // new count.
            getAdapter().notifyDataSetChanged();
        }catch (Exception e){}
    }
    public void userPostThreeDots(News news){

        // The viewer counts as owner only when the stored user's email is non-empty and equals the
        // post author's email; any exception while reading them leaves it false.
        Boolean isowner = false;
        try {
            User mineUser = User.getUser(context , false);

            if (!mineUser.getEmail().isEmpty()){
                if (mineUser.getEmail().equals(news.getContent().getUser().getEmail())){
                    isowner = true;
                }else {
                    isowner = false;
                }
            }

        }catch (Exception e){

        }

        ThreeDots_Post moreMenu = new ThreeDots_Post();

        // The menu gets the shared list and this adapter so it can remove or refresh the post's
        // row itself.
        moreMenu.init(isowner, news ,news.getContent() , mDataset ,  getAdapter() , true);

        // Showing on a finishing activity is skipped; the cast needs an Activity context and is
        // not inside a try block.
        if (!((Activity)context).isFinishing()){
            moreMenu.show(((Activity) context).getFragmentManager(),"");
        }

    }

}
