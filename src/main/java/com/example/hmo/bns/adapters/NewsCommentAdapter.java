/*
 * Binds a mixed RecyclerView list of news rows and ad rows, where each News item's view type picks
 * the row. Types 1 to 4 inflate one of four news layouts bound by newsBindView, and types 101 and
 * 102 inflate an ad placeholder filled by adsBindView. News rows show the title, source, age,
 * counters and a nested comment list, and wire taps to open the article, the source screen, a
 * more-options dialog, sharing, and like or dislike. Like and dislike state is checked and stored
 * through DBS and sent through DAOG2, while the visible counters and the News counts are adjusted
 * in place. Ads are cached per adapter position in banners, and a failed load falls back from the
 * main native unit to a backup native unit and then to a banner.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.NewsSourceActivityGo;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.pops.alertContent;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Positions in mDataset double as the keys of banners, so a cached ad belongs to a list index
 * rather than to a News object.
 */
public class NewsCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Maps an adapter position to its ad state: Boolean true once a load has been started, then
     * the loaded NativeAd or AdView. Any non-null entry stops adsBindView from starting another
     * load for that position.
     */
    public HashMap<Integer, Object> banners = new HashMap<Integer, Object>();
    public ArrayList<News> mDataset ;
    public Context context;
    /**
     * Set by the first share from this adapter; later shares still open the chooser but skip the
     * server share call and tracking.
     */
    private Boolean shared = false;
    /**
     * The more-options dialog last opened, kept so showpopmore can dismiss it before opening a new
     * one.
     */
    private alertContent dialog;
    /**
     * Only forwarded, unchanged, to each more-options dialog.
     */
    private int fromactivity = 0;
    ArrayList<Comment> comments = new ArrayList<Comment>();
    /**
     * Tracks whether the second ad unit kind was handed out since position 1 was last bound on tab
     * 1.
     */
    private boolean secondAdsDone;
    /**
     * When true, every ad row uses the related-news ad unit instead of the kind-based list unit.
     */
    private Boolean related = false;

    /**
     * One holder serves all four news layouts; findViewById returns null for any id a layout
     * lacks, which is why most uses in newsBindView sit inside try blocks.
     */
    public static class newsViewHolder extends RecyclerView.ViewHolder {
        public TextView news_title,text_breaking;
        public ImageView news_image,news_source_image;
        public ImageButton showpop;
        public TextView news_source_name;
        public TextView text_timeago;
        public TextView news_likes,news_dislikes;
        public TextView news_comments,news_shares;
        public ImageButton btn_like,btn_dislike,btn_comment,btn_share;
        public LinearLayout block_likes,block_dislikes,block_comments;
        public LinearLayout block_shares;
        public RecyclerView commentsList;
        public View overlayblock,cityBadgeZone;
        public TextView cityName;
        public ImageView play_btn;


        public newsViewHolder(@NonNull final View itemView) {
            super(itemView);
            news_title = itemView.findViewById(R.id.news_title);
            text_breaking = itemView.findViewById(R.id.text_breaking);
            news_image = itemView.findViewById(R.id.news_image);
            showpop = itemView.findViewById(R.id.ic_more_news);
            news_source_name = itemView.findViewById(R.id.news_source_name);
            news_source_image = itemView.findViewById(R.id.news_source_image);
            text_timeago = itemView.findViewById(R.id.text_timeago);
            cityBadgeZone = itemView.findViewById(R.id.cityBadgeZone);
            cityName = itemView.findViewById(R.id.cityName);
            commentsList = itemView.findViewById(R.id.commentsList);
            news_likes = itemView.findViewById(R.id.news_likes);
            news_dislikes = itemView.findViewById(R.id.news_dislikes);
            news_comments = itemView.findViewById(R.id.news_comments);
            news_shares = itemView.findViewById(R.id.news_shares);
            block_likes = itemView.findViewById(R.id.block_likes);
            block_dislikes = itemView.findViewById(R.id.block_dislikes);
            block_comments = itemView.findViewById(R.id.block_comments);
            block_shares = itemView.findViewById(R.id.block_shares);
            btn_like = itemView.findViewById(R.id.btn_like);
            btn_dislike = itemView.findViewById(R.id.btn_dislike);
            btn_comment = itemView.findViewById(R.id.btn_comment);
            btn_share = itemView.findViewById(R.id.btn_share);
            overlayblock = itemView.findViewById(R.id.overlayblock);
            play_btn = itemView.findViewById(R.id.play_btn);
        }
    }
    /**
     * Ad rows get their content added into placeholder at bind time rather than inflated with the
     * row.
     */
    public static class adsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout placeholder;

        public adsViewHolder(@NonNull final View itemView) {
            super(itemView);
            placeholder = itemView.findViewById(R.id.fl_adplaceholder);
        }
    }



    /**
     * related selects the ad unit for every ad row; secondAdsDone and banners start empty so no ad
     * state carries into a new adapter.
     */
    public NewsCommentAdapter(Context context, ArrayList<News> mDataset,Boolean related,int fromactivity) {
        this.mDataset = mDataset;
        this.context=context;
        this.related=related;
        this.fromactivity=fromactivity;
        this.secondAdsDone = false;
        this.banners.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from each News itself, so the dataset decides which layout and which
        // binder each position gets.
        return mDataset.get(position).getViewType();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        News news = mDataset.get(position);
        int viewType = news.getViewType();
        // Types 1 to 4 are news rows and 101 or 102 are ad rows; any other type is left unbound.
        if (viewType > 0 && viewType < 5) {
            newsBindView(holder,news,position);
        } else if(viewType == 101 || viewType == 102) {
            adsBindView(holder,news,position,viewType);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view;
        // Types 101 and 102 share one placeholder layout; they differ only in which native ad
        // layout putUnifiedNativeAd later inflates into it.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.row_go_top_breaking_news, parent, false);
                return new newsViewHolder(view);
            case 2:
                view = inflater.inflate(R.layout.row_go_regular_news, parent, false);
                return new newsViewHolder(view);
            case 3:
                view = inflater.inflate(R.layout.row_go_trending_news, parent, false);
                return new newsViewHolder(view);
            case 4:
                view = inflater.inflate(R.layout.row_go_small_row_news_with_comments, parent, false);
                return new newsViewHolder(view);
            case 101:
                view = inflater.inflate(R.layout.row_native_advanced, parent,false);
                return new adsViewHolder(view);
            case 102:
                view = inflater.inflate(R.layout.row_native_advanced, parent,false);
                return new adsViewHolder(view);
        }
        return null;
    }
    /**
     * A fresh News carrying only the id goes in the extra, so no other field of the item travels
     * to the detail screen; the content-to-ping value goes along as a string. The target class
     * comes from Tools.classTogo, and any failure, including a start error, is dropped silently.
     */
    public void clickToReadNews(News news){
        try {
            News clicked = new News();
            clicked.setId(news.getId());
            Intent destinationActivity = new Intent(context, Tools.classTogo(news));
            destinationActivity.putExtra("news", clicked);
            destinationActivity.putExtra("pingComment",String.valueOf(news.getContentToPing()));
            context.startActivity(destinationActivity);
        } catch (Exception e) {
        }
    }
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
    /**
     * A recycled holder may still show the previous item, so each step below sets text, icon or
     * visibility for both outcomes instead of only the positive one.
     */
    private void newsBindView(final RecyclerView.ViewHolder tholder, final News news, final int position){
        newsViewHolder holder = (newsViewHolder) tholder;
        holder.news_title.setText(news.getTitle());
        holder.news_title.setTypeface(Tools.getFont(context));
        // The code stores kind 1 when liking and kind 6 when disliking, so both are checked to
        // pick the red or plain icon for each button.
        try {
            if(DBS.isNewsLiked(news.getId(),1))
                newsLiked(holder.btn_like);
            else
                newsNotLiked(holder.btn_like);

            if(DBS.isNewsLiked(news.getId(),6))
                newsDisLiked(holder.btn_dislike);
            else
                newsNotDisLiked(holder.btn_dislike);
        }catch (Exception ignored){}
        try {
            holder.text_breaking.setTypeface(Tools.getFont(context));
        } catch (Exception ignored) {}
        try {
            holder.news_source_name.setTypeface(Tools.getFont(context));
        } catch (Exception ignored) {}
        try {
            if(news.isBreaking()){
                holder.text_breaking.setVisibility(View.VISIBLE);
            }else{
                holder.text_breaking.setVisibility(View.GONE);
            }
            // Without an image, types other than 4 hide the picture; type 3 also switches to a
            // dark title and hides the overlay, and type 1 shows a fixed breaking background only
            // for breaking items. Type 4 instead keeps the picture visible with a local drawable
            // loaded through Glide.
            if(news.getImage().isEmpty()){
                if(news.getViewType() != 4) {
                    holder.news_image.setVisibility(View.GONE);
                    if(news.getViewType() == 3){
                        holder.news_title.setTextColor(context.getResources().getColor(R.color.color_text_black_title));
                        holder.overlayblock.setVisibility(View.GONE);
                    }else if(news.getViewType() == 1){
                        if(news.isBreaking()){
                            holder.news_image.setVisibility(View.VISIBLE);
                            holder.news_image.setImageResource(R.drawable.bgbreaking);
                        } else {
                            holder.news_image.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.news_image.setVisibility(View.VISIBLE);
                    RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(R.drawable.raduis_bg_small_row);
                    thumbnailRequest.into(holder.news_image);
                }
            } else {
                holder.news_image.setVisibility(View.VISIBLE);
                // With an image, a type 3 row uses white text over a visible overlay; the remote
                // image is loaded only while the image setting allows it and low-use mode is off.
                if(news.getViewType() == 3){
                    holder.news_title.setTextColor(Color.WHITE);
                    holder.overlayblock.setVisibility(View.VISIBLE);
                }
                if(Setting.checkSetting(3,context,true) && !Tools.isModeLowUseActive(context)) {
                    RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(news.getImage());
                    thumbnailRequest.into(holder.news_image);
                }
            }
        } catch (Exception e) {
        }
        try {
            holder.news_source_name.setText(news.getSource().getName());
        } catch (Exception e) {
        }
        try {
            // getTemps holds a timestamp as text; a value that does not parse as a long throws and
            // leaves the previous text. The last argument is false only for type 1 rows.
            holder.text_timeago.setText( TimeUtils.ago(Long.parseLong(news.getTemps()),context, !(news.getViewType() == 1)));
        } catch (Exception e) {
        }
        try {
            // A count of zero or less shows an empty label rather than 0; dislikes and shares
            // follow the same rule.
            if(news.getLikes() > 0){
                holder.news_likes.setText(news.getLikes()+"");
            }else{
                holder.news_likes.setText("");
            }
        } catch (Exception e) {
        }
        try {
            if(news.getDislikes() > 0){
                holder.news_dislikes.setText(news.getDislikes()+"");
            }else{
                holder.news_dislikes.setText("");
            }
        } catch (Exception e) {
        }
        try {
            // Unlike the other counters, the whole comments block is hidden when the item has no
            // comments.
            if(news.getTtcomments() > 0){
                holder.news_comments.setText(news.getTtcomments()+"");
                holder.block_comments.setVisibility(View.VISIBLE);
            }else{
                holder.news_comments.setText("");
                holder.block_comments.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        try {
            holder.news_shares.setText(((news.getTtpartages()>0)?(""+news.getTtpartages()):""));
        } catch (Exception e) {
        }
        try {
            // The badge shows only for an item with a local city; an exception while reading the
            // name also hides it.
            if(news.getLocal() != null){
            holder.cityName.setText(news.getLocal().getName());
            holder.cityBadgeZone.setVisibility(View.VISIBLE);
            } else {
                holder.cityBadgeZone.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.cityBadgeZone.setVisibility(View.GONE);
        }
        // The play icon marks video items and is hidden for all others.
        if(news.isVideo()){
            holder.play_btn.setVisibility(View.VISIBLE);
        }else{
            holder.play_btn.setVisibility(View.GONE);
        }

        try {
            // Each bind gives the nested list a fresh one-column vertical layout manager and a new
            // CommentAdapter over this item's comments.
            StaggeredGridLayoutManager gridLayouManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            holder.commentsList.setLayoutManager(gridLayouManager);
            CommentAdapter commentAdapter = new CommentAdapter(news.getComments(), context, null, true,null,null, null, true, false, news);
            holder.commentsList.setAdapter(commentAdapter);
        } catch (Exception e) {
        }

        //CLICKS
        holder.news_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToReadNews(news);
            }
        });
        holder.news_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToReadNews(news);
            }
        });
        holder.showpop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpopmore(news);
            }
        });

        // Long presses return true so the event is consumed and no click follows it.
        holder.news_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showpopmore(news);
                return true;
            }
        });
        holder.news_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showpopmore(news);
                return true;
            }
        });

        holder.news_source_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole source object, not just an id, goes to the source screen as an extra.
                Intent destinationActivity = new Intent(context, NewsSourceActivityGo.class);
                destinationActivity.putExtra("source", news.getSource());
                context.startActivity(destinationActivity);
            }
        });
        // The button and its surrounding block behave the same; LikeNews updates counters and the
        // dislike icon, and the like icon is set red afterward even when the item was already
        // liked.
        holder.block_likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeNews(news,holder.btn_dislike,holder.news_likes,holder.news_dislikes);
                newsLiked(holder.btn_like);
            }
        });
        holder.btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeNews(news,holder.btn_dislike,holder.news_likes,holder.news_dislikes);
                newsLiked(holder.btn_like);
            }
        });
        // Mirror of the like taps: dislike handles counters and the like icon, then the dislike
        // icon turns red.
        holder.block_dislikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dislike(news,holder.btn_like,holder.news_likes,holder.news_dislikes);
                newsDisLiked(holder.btn_dislike);
            }
        });
        holder.btn_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dislike(news,holder.btn_like,holder.news_likes,holder.news_dislikes);
                newsDisLiked(holder.btn_dislike);
            }
        });
        // Comment taps open the article screen, the same as tapping the title or image.
        holder.block_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToReadNews(news);
            }
        });
        holder.btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToReadNews(news);
            }
        });
        holder.block_shares.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xshareNews(news);
            }
        });
        holder.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xshareNews(news);
            }
        });
    }

    /**
     * These four helpers only swap the icon drawable and swallow any failure; they never touch
     * counters or storage.
     */
    private void newsLiked(ImageButton imageButton) {
        try {
            imageButton.setImageResource(R.drawable.ic_like_news_red);
        } catch (Exception e) {}
    }

    private void newsDisLiked(ImageButton imageButton) {
        try {
            imageButton.setImageResource(R.drawable.ic_dislike_news_red);
        } catch (Exception e) {}
    }

    private void newsNotLiked(ImageButton imageButton) {
        try {
            imageButton.setImageResource(R.drawable.ic_like_news);
        } catch (Exception e) {}
    }

    private void newsNotDisLiked(ImageButton imageButton) {
        try {
            imageButton.setImageResource(R.drawable.ic_dislike_news);
        } catch (Exception e) {}
    }


    /**
     * Does nothing when kind 1 is already stored for the item. Otherwise an existing dislike is
     * undone first: its icon is reset, DBS.unlikeNews and DAOG2.unlikeNews with 0 are called, and
     * the dislike count drops; then kind 1 is stored, DAOG2.likeNews is sent with 1 and the like
     * count rises. Example: 3 likes and 2 dislikes with a dislike stored become 4 likes and 1
     * dislike.
     */
    private void LikeNews(News news,ImageButton dislike_btn,TextView news_likes,TextView news_dislikes) {
        if(!DBS.isNewsLiked(news.getId(),1)) {
            if(DBS.isNewsLiked(news.getId(),6)){
                newsNotDisLiked(dislike_btn);
                DBS.unlikeNews(news.getId());
                DAOG2.unlikeNews(0,news.getId(),context);
                removedislike(news,news_dislikes);
            }
            DBS.likeNews(news.getId(), 1);
            DAOG2.likeNews(1, news.getId(),context);
            addlikeUi(news,news_likes);
        }
    }
    /**
     * Mirror of LikeNews: a stored kind 6 blocks a repeat, an existing like is undone with
     * DAOG2.unlikeNews given 1, then kind 6 is stored and DAOG2.likeNews is sent with 0.
     */
    private void dislike(News news,ImageButton like_btn,TextView news_likes,TextView news_dislikes){
        if(!DBS.isNewsLiked(news.getId(),6)) {
            if(DBS.isNewsLiked(news.getId(),1)){
                newsNotLiked(like_btn);
                DBS.unlikeNews(news.getId());
                DAOG2.unlikeNews(1,news.getId(),context);
                removelikeUi(news,news_likes);
            }
            DBS.likeNews(news.getId(), 6);
            DAOG2.likeNews(0, news.getId(),context);
            adddislike(news,news_dislikes);
        }
    }
    /**
     * The label and the model count change separately: the label is parsed from its own text, with
     * an empty label read as 0. Example: an empty label becomes 1, and 4 becomes 5.
     */
    private void addlikeUi(News news,TextView news_likes){
        if(news_likes.getText().toString().isEmpty()){
            news_likes.setText("0");
        }
        news_likes.setText((Integer.parseInt(news_likes.getText().toString())+1)+"");
        news.setLikes(news.getLikes()+1);

    }
    private void adddislike(News news,TextView news_dislikes){
        if(news_dislikes.getText().toString().isEmpty()){
            news_dislikes.setText("0");
        }
        news_dislikes.setText((Integer.parseInt(news_dislikes.getText().toString())+1)+"");
        news.setDislikes(news.getDislikes()+1);
    }
    /**
     * Lowers both the label and the model count; when the model count reaches 0 the label is
     * blanked, matching the bind rule that hides zero counts. Example: label 1 with likes 1 ends
     * as empty text and likes 0.
     */
    private void removelikeUi(News news,TextView news_likes){
        if(news_likes.getText().toString().isEmpty()){
            news_likes.setText("0");
        }
        news_likes.setText((Integer.parseInt(news_likes.getText().toString())-1)+"");
        news.setLikes(news.getLikes()-1);
        if(news.getLikes() == 0){
            news_likes.setText("");
        }
    }

    /**
     * Same steps as removelikeUi, applied to the dislike label and count.
     */
    private void removedislike(News news,TextView news_dislikes){
        if(news_dislikes.getText().toString().isEmpty()){
            news_dislikes.setText("0");
        }
        news_dislikes.setText((Integer.parseInt(news_dislikes.getText().toString())-1)+"");
        news.setDislikes(news.getDislikes()-1);
        if(news.getDislikes() == 0){
            news_dislikes.setText("");
        }
    }



    /**
     * Margins are in pixels and are applied only when the view's layout params support margins;
     * requestLayout makes them take effect.
     */
    private void setMargins(View v, int l, int t, int r, int b) {
        try {
            if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                p.setMargins(l, t, r, b);
                v.requestLayout();
            }
        }catch (Exception ignored){}
    }

    /**
     * Chooses the ad unit kind only when the host is a DashboardActivity on tab 1: position 1 gets
     * first and resets the flag, the next ad bound at another position gets second, and later ones
     * keep the empty kind. Any other host fails the cast inside the try and leaves the kind empty.
     */
    private void adsBindView(final RecyclerView.ViewHolder holder, final News news, final int position,final int viewType) {
        String pAdType = "";
        try {
            if(((DashboardActivity)context).getCurrentTab() == 1) {
                if(position == 1){
                    pAdType = "first";
                    secondAdsDone = false;
                } else if(!secondAdsDone){
                    pAdType = "second";
                    secondAdsDone = true;
                }
            }
        }catch (Exception ignored){}

        // A cached NativeAd or AdView is reattached to this holder; a Boolean marker means a load
        // was already started, and the method returns without starting another.
        Object cachedAd = null;
        try {
            cachedAd = banners.get(position);
        }catch (Exception ignored){}
        if(cachedAd != null){
            if(cachedAd instanceof NativeAd){
                putUnifiedNativeAd((NativeAd)cachedAd,holder,position,viewType);
            } else if(cachedAd instanceof AdView){
                try {
                    AdView mAdView = (AdView)cachedAd;
                    adsViewHolder adsv = (adsViewHolder) holder;
                    putBanner(mAdView,adsv,position);
                }catch (Exception ignored){}
            }
            return;
        }
        // The marker goes in before the request, so rebinding this position while the load runs
        // does not send a second request.
        banners.put(position, true);
        String adUnitId = Tools.listRowAdvancedNative(context,pAdType);
        // related overrides the kind-based unit chosen above.
        if(related){
            adUnitId = Tools.ads_readnews_v2_related(context);
        }
        // With ads turned off the marker still stays, and nothing loads for this position.
        if(Tools.showAds(context)) {
            AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                            // The callback fills the holder captured at bind time;
                            // putUnifiedNativeAd also caches the ad for the position.
                            putUnifiedNativeAd(unifiedNativeAd,holder,position,viewType);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError errorCode) {
                            // A failed main load moves to the backup native unit.
                            loadBackupNativeAds(holder,position,viewType);
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .build())
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Second step of the fallback chain: loads the backup native unit and, on failure, moves to a
     * banner in the same placeholder. It is also reached when filling a loaded native ad throws.
     */
    private void loadBackupNativeAds(final RecyclerView.ViewHolder holder, final int position, final int viewType){
        banners.put(position, true);
        final String adUnitId = Tools.listRowAdvancedNative(context,"backup");
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        putUnifiedNativeAd(unifiedNativeAd,holder,position,viewType);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                        loadBannerInList((adsViewHolder) holder,position);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Last step of the fallback: clears the placeholder, gives it 8 pixel top and bottom margins,
     * and loads a banner whose unit id comes from FirebaseValues keyed by the Tools value. Only
     * when the banner loads does the AdView replace the marker in banners and get attached.
     */
    private void loadBannerInList(final adsViewHolder holder, final int position) {
        banners.put(position, true);
        try {
            holder.placeholder.removeAllViews();
        } catch (Exception ignored) {}
        final AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(FirebaseValues.getValue(Tools.banner_news_list_row(context),context));
        AdRequest adRequest = new AdRequest.Builder().build();
        if(mAdView.getAdSize() != null || mAdView.getAdUnitId() != null){
            mAdView.loadAd(adRequest);
        }
        setMargins(holder.placeholder,0,8,0,8);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                banners.put(position,mAdView);
                putBanner(mAdView,holder,position);
            }
        });
    }

    /**
     * Replaces whatever the placeholder held with the banner; position is not used here.
     */
    private void putBanner(AdView mAdView,adsViewHolder holder,int position){
        try {
            holder.placeholder.removeAllViews();
        } catch (Exception ignored) {}
        try {
            holder.placeholder.addView(mAdView);
        } catch (Exception ignored) {}
    }

    private NewsCommentAdapter getAdapter(){
        return this;
    }

    /**
     * Fills a native ad view: the headline with the body appended after a colon, the advertiser or
     * else the headline, and the media view only when images are allowed. Example: headline Sale
     * and body Today give Sale : Today. A null body throws inside the try and leaves the headline
     * unchanged.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setIconView(adView.findViewById(R.id.contentad_logo));
        try {
            ((TextView)adView.getHeadlineView()).setTypeface(Tools.getFont(context));
        } catch (Exception ignored) {}
        String headline = nativeAd.getHeadline();
        String advertiser = nativeAd.getAdvertiser();
        String body = "";
        try {
            body = nativeAd.getBody();
            if(!body.isEmpty()) {
                headline+=" : "+body;
            }
        }catch (Exception ignored){}
        // A null or empty advertiser is replaced by the plain headline.
        if(advertiser == null || advertiser.isEmpty()){
            advertiser = nativeAd.getHeadline();
        }
        TextView advertiser_view = adView.findViewById(R.id.contentad_advertiser);
        advertiser_view.setTypeface(Tools.getFont(context));
        ((TextView)adView.getHeadlineView()).setText(headline);
        advertiser_view.setText(advertiser);
        MediaView mediaView = adView.findViewById(R.id.contentad_image);


        // When images are off the media view is not registered with the ad view and is hidden
        // instead.
        if(Setting.checkSetting(3,context,true) && !Tools.isModeLowUseActive(context)) {
            adView.setMediaView(mediaView);
        }else{
            mediaView.setVisibility(View.GONE);
        }

        nativeAd.getIcon();

        // Image children added inside the media view are set to crop and fill it with adjusted
        // bounds.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = ((ImageView) child);
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
            @Override
            public void onChildViewRemoved(View parent,
                                           View child) {
            }
        });
        // setNativeAd comes after the asset views are set, so the ad is bound to a fully filled
        // view.
        adView.setNativeAd(nativeAd);
    }



    /**
     * Inflates the small ad layout for type 102 or the regular one otherwise, with no parent,
     * fills it and swaps it into the placeholder. If filling or attaching throws, the backup load
     * starts and nothing is cached; on success the NativeAd replaces the marker for this position.
     */
    private void putUnifiedNativeAd(NativeAd unifiedNativeAd,RecyclerView.ViewHolder holder,int position,int viewType){
        NativeAdView adView;
        if(viewType==102){
            adView = (NativeAdView) ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_go_small_row_ads, null);
        }else{
            adView = (NativeAdView) ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_go_regular_ads, null);
        }

        try {
            populateUnifiedNativeAdView(unifiedNativeAd, adView);
            ((adsViewHolder)holder).placeholder.removeAllViews();
            ((adsViewHolder)holder).placeholder.addView(adView);
        }catch (Exception e){
            try {loadBackupNativeAds(holder,position,viewType);} catch (Exception ignored) {}
            return;
        }
        try {
            banners.remove(position);
        }catch (Exception ignored){}
        try {
            banners.put(position, unifiedNativeAd);
        }catch (Exception ignored){}
    }

    /**
     * Shares the title, a localized more-details label and the item's sharing link as plain text
     * through a chooser. Example: title T gives T , label : link with a trailing space. The server
     * share call and tracking run only for the first share from this adapter, and only if starting
     * the chooser did not throw.
     */
    public void xshareNews(News news){
        String message = news.getTitle() + " , "+context.getString(R.string.more_details)+" : "+news.sharingLink(context)+" ";
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
            share.putExtra(Intent.EXTRA_TEXT, message);
            context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.share_news)));
            if (!shared){
                DAOG2.partageNews(news.getId(),context);
                shared = true;
                News.TrackNews(context ,news, 7);
            }
        } catch (Exception ignored) {}
    }
    /**
     * Keeps at most one dialog: any previous one is dismissed first, and when there is none the
     * failing dismiss is ignored. The new dialog gets the item, fromactivity and the whole
     * dataset, and is shown only while the host activity is not finishing; a context that is not
     * an Activity throws and nothing is shown.
     */
    private void showpopmore(News news) {
        try {
            dialog.dismiss();
            dialog = null;
        }catch (Exception ingored){}
        try {
            dialog = new alertContent();
            dialog.news = news;
            dialog.fromactivity = fromactivity;
            dialog.mDataset = mDataset;
            if (!((Activity) context).isFinishing()) {
                dialog.show(((Activity) context).getFragmentManager(), "");
            }
        }catch (Exception ignored){}
    }
}
