/*
 * Renders a mixed list of search results in a RecyclerView, where each SearchItem's type code
 * picks the row: news rows (4), section titles (44), ad rows (102) and entity rows for cities,
 * sources, topics and users. Binding reads follow and reaction state from the local DBS store and
 * sends likes, dislikes and shares to DAOG2. Taps open activities, the reaction popup or the menu
 * dialog. Several pieces of state are shared between binding, tap handlers and popups: the dataset
 * list, the last tapped title position in xpos/ypos, the current menu dialog and the banners map.
 * The context is cast to Activity for transitions and dialogs, so it must be one.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.hmo.bns.CityActivity;
import com.example.hmo.bns.NewsSourceActivityGo;
import com.example.hmo.bns.NewsTopicActivity;
import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters_helpers.adsViewHolder;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.SearchItem;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.alertAds;
import com.example.hmo.bns.pops.alertContent;
import com.example.hmo.bns.pops.popReactionsSearchNews;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The holder class returned for a position is chosen from the same type code that onBindViewHolder
 * tests, so each cast in binding matches the holder that onCreateViewHolder built.
 */
public class MultisearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is the caller's own reference, not a copy, and it is also handed to popups and
     * dialogs. Any change made through them must be followed by an adapter notification before
     * RecyclerView sees it.
     */
    private ArrayList<SearchItem> mDataset;
    private Context context;
    /**
     * Maps an adapter position to the native ad last bound there. putUnifiedNativeAd writes it,
     * replacing any earlier entry for that position.
     */
    public HashMap<Integer, Object> banners = new HashMap<>();
    /**
     * Holds the menu dialog opened by showpopmore, so the next tap can dismiss it before a new one
     * is created.
     */
    public alertContent dialog;
    /**
     * Screen coordinates of the tapped row's title. The reaction click handlers write them just
     * before openReactPop copies them into the popup, so that order must stay.
     */
    private int xpos=0;
    private int ypos=0;
    
    /**
     * The buttons are switched to the followed state before the city is stored. An exception from
     * either step is swallowed.
     */
    private void followcity(SearchItem searchitem, myViewHolder holder) {
        try {
            holder.ic_unfollow.setVisibility(View.VISIBLE);
            holder.ic_follow.setVisibility(View.GONE);
            City.addlocalcity(context, searchitem.getCity());
        } catch (Exception e) {
        }
    }
    /**
     * Does nothing when the news is already liked locally (code 1). A standing dislike (code 6) is
     * first undone locally, remotely (DAOG2 code 0) and in its counter. Then the like is stored
     * locally and remotely (DAOG2 code 1) and the like counter goes up by one.
     */
    public void LikeNews(News item, ImageButton dislikeButton, TextView news_likes, TextView news_dislikes) {
        if(!DBS.isNewsLiked(item.getId(),1)) {
            // Like and dislike exclude each other, so switching from dislike to like clears the
            // dislike before the like is recorded.
            if (DBS.isNewsLiked(item.getId(), 6))
            {
                newsNotDisLiked(dislikeButton);
                DBS.unlikeNews(item.getId());
                DAOG2.unlikeNews(0, item.getId(), context);
                removedislike(item, news_dislikes);
            }
            DBS.likeNews(item.getId(), 1);
            DAOG2.likeNews(1, item.getId(), context);
            addlikeUi(item, news_likes);
        }
    }

    /**
     * Empty text counts as "0", so an empty label becomes "1" and "4" becomes "5". The model's
     * dislike count rises by the same amount. Non-numeric text, such as the react prompt, makes
     * parseInt throw, and nothing here catches it.
     */
    public void adddislike(News item, TextView news_dislikes) {
        if (news_dislikes.getText().toString().isEmpty()) news_dislikes.setText("0");
        news_dislikes.setText("" + (Integer.parseInt(news_dislikes.getText().toString()) + 1));
        item.setDislikes(item.getDislikes() + 1);
    }

    /**
     * Same arithmetic as adddislike, applied to the likes label and the model's like count, for
     * example "0" to "1".
     */
    public void addlikeUi(News item, TextView news_likes) {
        if (news_likes.getText().toString().isEmpty()) news_likes.setText("0");
        news_likes.setText("" + (Integer.parseInt(news_likes.getText().toString()) + 1));
        item.setLikes(item.getLikes() + 1);
    }

    /**
     * Chooses the ad renderer from the runtime class of the advert stored on the News item. Any
     * other object, or null, binds nothing, so the placeholder keeps whatever the recycled holder
     * showed before.
     */
    public void adsBindView(RecyclerView.ViewHolder holder, News item, int position, int type) {
        Object ad = item.getAdvert();
        if(ad instanceof NativeAd)
            putUnifiedNativeAd((NativeAd)ad, holder, position, type);
        else if(ad instanceof AdView)
            putBanner((AdView) ad, (adsViewHolder)holder, position);
    }

    /**
     * Mirror of LikeNews. Does nothing if the news is already disliked locally (code 6). An
     * existing like (code 1) is removed locally, remotely (DAOG2 code 1) and in its counter. Then
     * the dislike is stored with DAOG2 code 0 and the dislike counter goes up by one.
     */
    public void dislike(News item, ImageButton likeButton, TextView news_likes, TextView news_dislikes) {
        if(!DBS.isNewsLiked(item.getId(),6)) {
            if(DBS.isNewsLiked(item.getId(),1))
            {
                newsNotLiked(likeButton);
                DBS.unlikeNews(item.getId());
                DAOG2.unlikeNews(1, item.getId(), context);
                removelikeUi(item, news_likes);
            }
            DBS.likeNews(item.getId(), 6);
            DAOG2.likeNews(0, item.getId(), context);
            adddislike(item, news_dislikes);
        }
    }

    /**
     * Holder for entity rows (city, source, topic, user). Views are looked up once when the row is
     * inflated. Any id missing from the inflated layout leaves its field null.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public TextView itemname;
        public TextView type;
        public ImageView itemphoto;
        public AppCompatImageButton ic_unfollow;
        public AppCompatImageButton ic_follow;
        public ImageView trusted;
        public View cview;

        public myViewHolder(View view) {
            super(view);
            this.cview = view.findViewById(R.id.cview);
            this.itemname = view.findViewById(R.id.itemname);
            this.type = view.findViewById(R.id.type);
            this.itemphoto = view.findViewById(R.id.itemphoto);
            this.ic_follow = view.findViewById(R.id.ic_follow);
            this.ic_unfollow = view.findViewById(R.id.ic_unfollow);
            this.trusted = view.findViewById(R.id.trusted);
        }
    }

    /**
     * Holder for news rows inflated from row_news__forsearch. Its fields are filled once and
     * reused each time RecyclerView recycles the row.
     */
    public static class newsViewHolder extends RecyclerView.ViewHolder {
        public TextView news_title;
        public View blockimage;
        public ImageView news_image;
        public TextView news_likes;
        public TextView news_dislikes;
        public TextView news_comments;
        public TextView news_shares;
        public TextView text_timeago;
        public TextView news_source_name;
        public LinearLayout block_comments;
        public LinearLayout block_shares;
        public LinearLayout block_likes;
        public ImageButton btn_like;
        public ImageButton btn_dislike;
        public ImageButton btn_share;
        public TextView text_breaking;
        public ImageButton ic_more_news;
        public ImageView play_btn;
        public View cview;

        public newsViewHolder(View view) {
            super(view);
            this.cview = view.findViewById(R.id.cview);
            this.news_title = view.findViewById(R.id.news_title);
            this.news_image = view.findViewById(R.id.news_image);
            this.news_likes = view.findViewById(R.id.news_likes);
            this.news_dislikes = view.findViewById(R.id.news_dislikes);
            this.news_comments = view.findViewById(R.id.news_comments);
            this.news_shares = view.findViewById(R.id.news_shares);
            this.text_timeago = view.findViewById(R.id.text_timeago);
            this.news_source_name = view.findViewById(R.id.news_source_name);
            this.block_comments = view.findViewById(R.id.block_comments);
            this.block_shares = view.findViewById(R.id.block_shares);
            this.block_likes = view.findViewById(R.id.block_likes);
            this.btn_like = view.findViewById(R.id.btn_like);
            this.btn_dislike = view.findViewById(R.id.btn_dislike);
            this.btn_share = view.findViewById(R.id.btn_share);
            this.text_breaking = view.findViewById(R.id.text_breaking);
            this.ic_more_news = view.findViewById(R.id.ic_more_news);
            this.play_btn = view.findViewById(R.id.play_btn);
            this.blockimage = view.findViewById(R.id.blockimage);
        }

    }
    /**
     * Holder for section header rows, which show only the item's title.
     */
    public static class blockTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleblock;

        public blockTitleViewHolder(View view) {
            super(view);
            this.titleblock = view.findViewById(R.id.titleblock);

        }

    }
    /**
     * Each icon helper swallows exceptions, so a null button is silently ignored.
     */
    public void newsDisLiked(ImageButton newsDisLike) {
        try {

            newsDisLike.setImageResource(R.drawable.ic_dislike_news_red);

        } catch (Exception e) {
        }
    }

    public void newsLiked(ImageButton newsLike) {
        try {
            newsLike.setImageResource(R.drawable.ic_like_news_red);

        } catch (Exception e) {
        }
    }

    /**
     * The not-disliked and not-liked states both use the same neutral ic_slike drawable.
     */
    public void newsNotDisLiked(ImageButton newsDisLike) {
        try {

            newsDisLike.setImageResource(R.drawable.ic_slike);

        } catch (Exception e) {
        }
    }

    public void newsNotLiked(ImageButton newsLike) {
        try {

            newsLike.setImageResource(R.drawable.ic_slike);
        } catch (Exception e) {
        }
    }
    /**
     * Stores the source with its follow flag through Source.insertSource first, then shows exactly
     * one of the two buttons to match the new state.
     */
    private void followorUnfollowsource(SearchItem searchitem, myViewHolder holder,Boolean follow) {
        Source source = new Source();
        source.setId(searchitem.getId());
        source.setName(searchitem.getTitle());
        Source.insertSource(context, source, follow);
        if (follow) {
            holder.ic_follow.setVisibility(View.GONE);
            holder.ic_unfollow.setVisibility(View.VISIBLE);
        } else {
            holder.ic_follow.setVisibility(View.VISIBLE);
            holder.ic_unfollow.setVisibility(View.GONE);
        }

    }
    /**
     * Works like followorUnfollowsource, but also copies the icon as the topic photo before
     * storing it through Topic.insertTopic.
     */
    private void followorUnfollowtopic(SearchItem searchitem, myViewHolder holder,Boolean follow) {

        Topic topic=new Topic();
        topic.setId(searchitem.getId());
        topic.setTitle(searchitem.getTitle());
        topic.setPhoto(searchitem.getIcon());
         Topic.insertTopic(context, topic, follow);
        if (follow) {
            holder.ic_follow.setVisibility(View.GONE);
            holder.ic_unfollow.setVisibility(View.VISIBLE);
        } else {
            holder.ic_follow.setVisibility(View.VISIBLE);
            holder.ic_unfollow.setVisibility(View.GONE);
        }

    }
    /**
     * Shows exactly one of follow or unfollow, chosen by whether DBS reports the city id as
     * followed locally.
     */
    private void uifollowcity(SearchItem searchitem, myViewHolder holder) {
        City city=new City();
        city.setId(searchitem.getId());
        city.setShortname(searchitem.getTitle());
            if (DBS.isLocalCityFollowed(searchitem.getId())) {
                holder.ic_follow.setVisibility(View.GONE);
                holder.ic_unfollow.setVisibility(View.VISIBLE);
            } else {
                holder.ic_follow.setVisibility(View.VISIBLE);
                holder.ic_unfollow.setVisibility(View.GONE);
            }

    }
    /**
     * Uses DBS.isSourceFollowedOrUnfollowed with true to ask whether the source id is currently
     * followed. Exactly one of the two buttons is left visible.
     */
    private void uifollowsource(SearchItem searchitem, myViewHolder holder) {
        Source source = new Source();
        source.setId(searchitem.getId());
        source.setName(searchitem.getTitle());
        if (DBS.isSourceFollowedOrUnfollowed(searchitem.getId(), true)) {
            holder.ic_follow.setVisibility(View.GONE);
            holder.ic_unfollow.setVisibility(View.VISIBLE);
        } else {
            holder.ic_follow.setVisibility(View.VISIBLE);
            holder.ic_unfollow.setVisibility(View.GONE);
        }

    }
    /**
     * Same visibility rule as uifollowsource, using the topic follow lookup in DBS.
     */
    private void uifollowtopic(SearchItem searchitem, myViewHolder holder) {
        Topic topic=new Topic();
        topic.setId(searchitem.getId());
        topic.setTitle(searchitem.getTitle());
        topic.setPhoto(searchitem.getIcon());
        if (DBS.isTopicFollowedOrUnfollowed(searchitem.getId(), true)) {
            holder.ic_follow.setVisibility(View.GONE);
            holder.ic_unfollow.setVisibility(View.VISIBLE);
        } else {
            holder.ic_follow.setVisibility(View.VISIBLE);
            holder.ic_unfollow.setVisibility(View.GONE);
        }

    }
    /**
     * The buttons switch to the unfollowed state before City.deletelocalcity runs with a City that
     * has only its id and short name set. Exceptions are swallowed.
     */
    private void unfollowcity(SearchItem searchitem, myViewHolder holder) {
        try {

            City city=new City();
            city.setId(searchitem.getId());
            city.setShortname(searchitem.getTitle());

            holder.ic_unfollow.setVisibility(View.GONE);
            holder.ic_follow.setVisibility(View.VISIBLE);
            City.deletelocalcity(context, city);
        } catch (Exception e) {
        }
    }

    /**
     * The cast to Activity for the slide transition requires the adapter's context to be an
     * Activity.
     */
    private void clickToProfile(User item) {

        Intent i = new Intent(context, ProfileActivity.class);
        i.putExtra("user", item);
        context.startActivity(i);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);

    }

    /**
     * The source screen receives a Source built only from the search item's id and title, not a
     * fully loaded object.
     */
    private void clickToSourceNews(SearchItem item) {

        Source source = new Source();
        source.setId(item.getId());
        source.setName(item.getTitle());
        Intent i = new Intent(context, NewsSourceActivityGo.class);
        i.putExtra("source", source);
        context.startActivity(i);
    }

    /**
     * The topic screen receives a Topic built from the search item's id, title and icon.
     */
    private void clickToTopicNews(SearchItem item) {
        Topic topic=new Topic();
        topic.setId(item.getId());
        topic.setTitle(item.getTitle());
        topic.setPhoto(item.getIcon());
        Intent intent=new Intent(context, NewsTopicActivity.class);
        intent.putExtra("topic",topic);
        context.startActivity(intent);

    }
    public MultisearchAdapter(ArrayList<SearchItem> myDataset, Context c) {
        mDataset = myDataset;
        context = c;
        banners.clear();
    }

    /**
     * Any failure, such as a position outside the list, gives type 0. Type 0 falls to the entity
     * row layout in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            return mDataset.get(position).getType();// special textview for titles else regular textview for all other elements
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Codes 4, 44 and 102 get their own layouts. Every other code, including 0 and the entity
        // codes 1, 2, 3 and 5, gets row_searchitem.
        if (type == 4) {
            View v = inflater.inflate(R.layout.row_news__forsearch, parent, false);
            viewHolder = new newsViewHolder(v);
        } else if (type == 44)
        {
            View v = inflater.inflate(R.layout.row_block_title, parent, false);
            viewHolder = new blockTitleViewHolder(v);
        } else if (type == 102)
        {
            View v = inflater.inflate(R.layout.row_native_advanced, parent, false);
            viewHolder = new adsViewHolder(v);
        }
        else {
            View v = inflater.inflate(R.layout.row_searchitem, parent, false);
            viewHolder = new myViewHolder(v);
        }
        return viewHolder;
    }

    /**
     * Each field is set inside its own try block, so one bad value does not stop the rest of the
     * row. It does mean a field that fails keeps the text or state left by the recycled holder.
     * The outer try swallows anything else, such as a failed holder cast.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int index) {
        try {
            final SearchItem item = mDataset.get(index);
            // These type tests match getItemViewType, which is what makes the holder casts below
            // line up with the inflated layouts.
            if (item.getType() == 4) {
                if (holder != null) {
                    final newsViewHolder newsHolder = ((newsViewHolder) holder);

                    try {
                        newsHolder.news_title.setText(item.getNews().getTitle());
                    } catch (Exception e) {
                    }

                    try {
                        if (item.getNews().isBreaking()) newsHolder.text_breaking.setVisibility(View.VISIBLE);
                        else newsHolder.text_breaking.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                    try {
                        if (item.getNews().isVideo()) newsHolder.play_btn.setVisibility(View.VISIBLE);
                        else newsHolder.play_btn.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                    try {
                        // Rows with an empty image URL skip loading; the recycled holder's image
                        // is cleared and hidden.
                        if (!item.getNews().getImage().isEmpty()) {
                            // Glide loads a center-cropped image into the row and cross-fades it
                            // in. The listener below shows or hides the ImageView to match the
                            // result.
                            Glide.with(context)
                                    .load(item.getNews().getImage())
                                    .apply(new RequestOptions().centerCrop())
                                    .listener(new RequestListener<Drawable>() {
                                        // Failed loads hide the image 100 ms later. Returning
                                        // false lets Glide still apply its own handling to the
                                        // target.
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // A Handler made without a Looper argument binds to
                                            // the calling thread's looper. Glide runs these
                                            // callbacks on the main thread, so the visibility
                                            // change is posted there.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    newsHolder.news_image.setVisibility(View.GONE);
                                                }
                                            }, 100);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    newsHolder.news_image.setVisibility(View.VISIBLE);
                                                }
                                            }, 100);
                                            return false;
                                        }
                                    })
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(newsHolder.news_image);
                        } else {
                            // Clearing the view cancels any pending request left by the recycled
                            // holder, so an older image cannot appear later in this row.
                            Glide.with(context).clear(newsHolder.news_image);
                            newsHolder.news_image.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // The stored time is a numeric string. If it does not parse, the label
                        // keeps its previous text.
                        newsHolder.text_timeago.setText(TimeUtils.ago(Long.parseLong(item.getNews().getTemps()), context, false));
                    } catch (Exception e) {
                    }

                    try {
                        // Reaction code 1 is a like and 6 is a dislike in the local store. Each
                        // button's icon is reset either way, because the holder may carry the
                        // state of another row.
                        if (DBS.isNewsLiked(item.getNews().getId(), 1)) {
                            newsLiked(newsHolder.btn_like);
                        } else {
                            newsNotLiked(newsHolder.btn_like);
                        }

                        if (DBS.isNewsLiked(item.getNews().getId(), 6)) {
                            newsDisLiked(newsHolder.btn_dislike);
                        } else {
                            newsNotDisLiked(newsHolder.btn_dislike);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // The label shows likes plus dislikes combined: 3 likes and 2 dislikes
                        // show "5". When the total is zero or less, the react prompt string is
                        // shown instead.
                        int likesnumber = item.getNews().getLikes() + item.getNews().getDislikes();
                        if (likesnumber > 0) {
                            newsHolder.news_likes.setText(String.valueOf(likesnumber));
                        } else {
                            newsHolder.news_likes.setText(context.getResources().getString(R.string.react));
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // Fewer than 1 comment shows the invite string, exactly 1 shows the
                        // singular string, and for example 7 shows "7 " followed by the plural
                        // comments string.
                        String text = (item.getNews().getTtcomments() < 1 ? context.getResources().getString(R.string.commenter) : item.getNews().getTtcomments() == 1 ? context.getResources().getString(R.string.one_comment) : item.getNews().getTtcomments() + " " + context.getResources().getString(R.string.comments));
                        newsHolder.news_comments.setText(text);
                    } catch (Exception e) {
                    }

                    try {
                        // Only the domain of the article URL is shown as the source name, as
                        // returned by Tools.getDomainName.
                        newsHolder.news_source_name.setText(Tools.getDomainName(item.getNews().getUrl()));
                    } catch (Exception e) {
                    }

                    // Listeners are set again on every bind, replacing those of the recycled row,
                    // so each closure captures this row's item and holder.
                    newsHolder.ic_more_news.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showpopmore(item);
                        }
                    });

                    // The article screen is chosen by Tools.classTogo from the full news item, but
                    // it receives a new News carrying only the id.
                    newsHolder.cview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            News news = new News();
                            news.setId(item.getNews().getId());
                            Intent intent = new Intent(context, Tools.classTogo(item.getNews()));
                            intent.putExtra("news", news);
                            context.startActivity(intent);

                        }
                    });

                    // Opens the same article screen as the row tap, with an extra "iwanttocomment"
                    // flag set to "ok" for the target screen.
                    newsHolder.block_comments.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            News news = new News();
                            news.setId(item.getNews().getId());
                            Intent intent = new Intent(context, Tools.classTogo(item.getNews()));
                            intent.putExtra("news", news);
                            try {
                                intent.putExtra("iwanttocomment", "ok");
                            } catch (Exception e) {
                            }


                            context.startActivity(intent);

                        }
                    });

                    newsHolder.news_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            News news = new News();
                            news.setId(item.getNews().getId());
                            Intent intent = new Intent(context, Tools.classTogo(item.getNews()));
                            intent.putExtra("news", news);
                            context.startActivity(intent);
                        }
                    });

                    // Sharing goes through xshareNews, which also reports the share.
                    newsHolder.block_shares.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            xshareNews(item.getNews());
                        }
                    });

                    newsHolder.block_likes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The title's on-screen position is stored as the popup anchor before
                            // the popup opens. The same three steps are repeated for btn_like and
                            // news_likes.
                            int[] location = new int[2];
                            newsHolder.news_title.getLocationOnScreen(location);
                            xpos = location[0];
                            ypos = location[1];
                            openReactPop(item.getNews());
                        }
                    });
                    newsHolder.btn_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int[] location = new int[2];
                            newsHolder.news_title.getLocationOnScreen(location);
                            xpos = location[0];
                            ypos = location[1];
                            openReactPop(item.getNews());
                        }
                    });
                    newsHolder.news_likes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int[] location = new int[2];
                            newsHolder.news_title.getLocationOnScreen(location);
                            xpos = location[0];
                            ypos = location[1];
                            openReactPop(item.getNews());
                        }
                    });

                }

            }
            else if (item.getType() == 44)
            {
                ((blockTitleViewHolder)holder).titleblock.setText(item.getTitle());
            }

            else if (item.getType() == 102) adsBindView(holder, item.getNews(), index, 102);
            else {
                if (holder != null) {

                    final myViewHolder itemHolder = ((myViewHolder) holder);
                    switch (item.getType()) {
                        // Case 1 is a city. The subtitle joins the city label, the follower count
                        // shortened by prettyCount (for example 1500 becomes "1.5k") and the
                        // followers label.
                        case 1: {
                            try {
                                itemHolder.type.setText(context.getResources().getString(R.string.city) + " - " + prettyCount(item.getFollowers()) + " " + context.getResources().getString(R.string.Followers));
                                uifollowcity(item, itemHolder);
                                Tools.raduisImage(context, item.getIcon(), itemHolder.itemphoto, 8);
                            } catch (Exception e) {
                            }

                            break;
                        }

                        case 2: {
                            try {
                                itemHolder.type.setText(context.getResources().getString(R.string.source));
                                uifollowsource(item, itemHolder);
                                Tools.raduisImage(context, item.getIcon(), itemHolder.itemphoto, 8);
                            } catch (Exception e) {
                            }

                            break;
                        }

                        case 3: {

                            try {
                                itemHolder.type.setText(context.getResources().getString(R.string.topic));
                                uifollowtopic(item, itemHolder);
                                Tools.raduisImage(context, item.getIcon(), itemHolder.itemphoto, 8);
                            } catch (Exception e) {
                            }

                            break;
                        }

                        case 4: {

                            try {
                                itemHolder.type.setText(context.getResources().getString(R.string.news));
                                uifollowtopic(item, itemHolder);
                                Tools.raduisImage(context, item.getIcon(), itemHolder.itemphoto, 8);
                            } catch (Exception e) {
                            }
                            break;
                        }
                        // Case 5 is a user. The user's photo replaces the icon, and both follow
                        // buttons are hidden after uifollowtopic sets them, so users cannot be
                        // followed from this row.
                        case 5: {
                            try {
                                item.getUser().putPhoto(context, itemHolder.itemphoto, false);
                                itemHolder.type.setText(context.getResources().getString(R.string.User));
                                uifollowtopic(item, itemHolder);
                                itemHolder.ic_follow.setVisibility(View.GONE);
                                itemHolder.ic_unfollow.setVisibility(View.GONE);
                                // The trusted badge appears only when the trust level is exactly
                                // 1. Otherwise it is hidden, which also clears it on recycled
                                // rows.
                                if (item.getUser().getTrustLevel() == 1) {
                                    itemHolder.trusted.setVisibility(View.VISIBLE);
                                } else itemHolder.trusted.setVisibility(View.GONE);
                            } catch (Exception e) {
                            }
                            break;
                        }
                    }


                    // The title is set after the switch, so every entity row gets its name even
                    // when its case block failed.
                    try {
                        itemHolder.itemname.setText(item.getTitle());
                    } catch (Exception e) {
                    }


                        // Only types 1, 2 and 3 react to unfollow. Cities go through unfollowcity,
                        // while sources and topics store a false follow flag.
                        itemHolder.ic_unfollow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (item.getType()) {
                                    case 1:
                                         unfollowcity(item, itemHolder);
                                        break;
                                    case 2:
                                        followorUnfollowsource(item,itemHolder,false);
                                        break;
                                   case 3:
                                        followorUnfollowtopic(item,itemHolder,false);
                                        break;
                                }

                            }
                        });
                        // Only types 1, 2 and 3 react to follow. A source failure here is
                        // swallowed, while a topic failure is not caught inside this listener.
                        itemHolder.ic_follow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (item.getType()) {
                                    case 1:
                                         followcity(item, itemHolder);
                                        break;
                                    case 2:
                                        try {
                                            followorUnfollowsource(item,itemHolder,true);
                                        } catch (Exception e) {
                                        }
                                        break;
                                    case 3:
                                        followorUnfollowtopic(item,itemHolder,true);
                                        break;
                                }

                            }
                        });
                    
                    // Taps open a screen matching the type: city, source list, topic list or user
                    // profile. Other types do nothing.
                    itemHolder.cview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                                switch (item.getType()) {
                                    case 1:
                                        try {
                                            // Unlike sources and topics, a city screen receives
                                            // the City object carried by the search item itself.
                                            Intent intent = new Intent(context, CityActivity.class);
                                            intent.putExtra("city", item.getCity());
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                        }
                                        break;
                                    case 2:
                                        try {
                                            clickToSourceNews(item);
                                        } catch (Exception e) {
                                        }
                                        break;
                                    case 3:
                                        clickToTopicNews(item);
                                        break;
                                    case 5:
                                        clickToProfile(item.getUser());
                                        break;
                                }

                        }
                    });

                }
            }

        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Returns this adapter so popups and dialogs can keep a reference to it.
     */
    public MultisearchAdapter getAdapter() {
        return  this;
    }

    /**
     * The popup gets the news, this adapter, the shared dataset and the anchor stored in xpos/ypos
     * by the last reaction tap. It is shown through the platform fragment manager only while the
     * Activity is not finishing.
     */
    public void openReactPop(News news)
    {
        popReactionsSearchNews newPop=new popReactionsSearchNews();
        newPop.news=news;
        newPop.adaper=this.getAdapter();
        newPop.xpos=xpos;
        newPop.ypos=ypos;
        newPop.mDataset=mDataset;
        if (!((Activity) context).isFinishing()) newPop.show(((Activity) context).getFragmentManager(), "");
    }

    /**
     * Registers the headline, icon and call-to-action views with the NativeAdView, fills their
     * text, sets up the media view and the "more" button, and only then calls setNativeAd. The
     * Google Mobile Ads SDK expects the asset views to be registered before that call.
     */
    public void populateUnifiedNativeAdView(final NativeAd nativeAd, NativeAdView adView, int position) {

        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setIconView(adView.findViewById(R.id.contentad_logo));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));

        try {((TextView)adView.getHeadlineView()).setTypeface(Tools.getFont(context));} catch (Exception e) {}
        String tx1 = nativeAd.getHeadline();
        String tx2 = nativeAd.getAdvertiser();
        // The body is appended when present: headline "Shoes" and body "Half price" give "Shoes :
        // Half price". A null body throws, which leaves the headline alone.
        try {
            if (!nativeAd.getBody().isEmpty()) tx1 += " : " + nativeAd.getBody();
        } catch (Exception e) {
        }
        // An empty or null advertiser falls back to the headline. Null reaches the same fallback
        // through the caught exception.
        try {
            if (tx2.isEmpty()) tx2 = nativeAd.getHeadline();
        } catch (Exception e) {
            tx2 = nativeAd.getHeadline();
        }
        try {((TextView)adView.getCallToActionView()).setText(nativeAd.getCallToAction());} catch (Exception e) {}
        TextView advertiser = adView.findViewById(R.id.contentad_advertiser);
        ((TextView)adView.getHeadlineView()).setText(tx1);
        advertiser.setText(tx2);
        ImageButton more = adView.findViewById(R.id.ic_more);
        MediaView mediaView = (MediaView) adView.findViewById(R.id.contentad_image);
        // The media view is attached only when setting 3 is on (true by default) and low-use mode
        // is off. Otherwise it is hidden, and no media is registered with the ad view.
        if (Setting.checkSetting(3, context, true) && !Tools.isModeLowUseActive(context))
            adView.setMediaView(mediaView);
        else mediaView.setVisibility(View.GONE);
        nativeAd.getIcon();
        // When the SDK inserts an ImageView into the media view, that image is center-cropped with
        // bounds adjusted, so it fills the slot.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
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

        // The "more" button opens the alertAds dialog for this ad, which requires the context to
        // be an Activity.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertAds ad = new alertAds();
                ad.ad = nativeAd;
                ad.show(((Activity) context).getFragmentManager(), "");
            }
        });

        adView.setNativeAd(nativeAd);
    }

    /**
     * Shortens counts by powers of a thousand. The digit exponent comes from floor(log10), and
     * each group of three picks a suffix: 1500 gives exponent 3, base 1 and "1.5k", while 1234567
     * gives exponent 6 and "1.2M". Values under 1000 use grouped plain format, for example 999.
     */
    public String prettyCount(Number number) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        // Zero gives negative infinity, whose int cast is very negative. Negative numbers give
        // NaN, which casts to 0. Both cases fall through to plain formatting, so 0 prints "0".
        int value = (int) Math.floor(Math.log10(numValue));
        int base = value / 3;
        if (value >= 3 && base < suffix.length) {
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    /**
     * Clears the placeholder and adds the banner. A View may have only one parent, so if the
     * AdView is still attached elsewhere, addView throws and the exception is swallowed, leaving
     * the placeholder empty.
     */
    public void putBanner(AdView adView, adsViewHolder holder, int position) {
        try {
            holder.fl_adplaceholder.removeAllViews();
        } catch (Exception e) {
        }
        try {
            holder.fl_adplaceholder.addView(adView);
        } catch (Exception e) {
        }
    }

    /**
     * Records the ad under its position, then inflates a new NativeAdView on every bind, fills it,
     * and replaces the placeholder's contents with it.
     */
    public void putUnifiedNativeAd(NativeAd unifiedNativeAd, RecyclerView.ViewHolder holder, int position, int type) {
        try {
            banners.remove(position);
        } catch (Exception e) {
        }
        try {
            banners.put(position, unifiedNativeAd);
        } catch (Exception e) {
        }
        // Inflating with a null parent returns the layout's root, which must be a NativeAdView for
        // this cast to work.
        NativeAdView adView = (NativeAdView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_go_regular_ads, null);
        try {
            populateUnifiedNativeAdView(unifiedNativeAd, adView, position);
            ((adsViewHolder)holder).fl_adplaceholder.removeAllViews();
            ((adsViewHolder)holder).fl_adplaceholder.addView(adView);
        } catch (Exception e) {
        }
    }
    /**
     * Empty text counts as "0", so "1" becomes "0". When the model's dislike count reaches zero,
     * the label is cleared to empty. That test uses the model count, not the text.
     */
    public void removedislike(News item, TextView news_dislikes)
    {
        if (news_dislikes.getText().toString().isEmpty()) news_dislikes.setText("0");
        news_dislikes.setText("" + (Integer.parseInt(news_dislikes.getText().toString()) - 1));
        item.setDislikes(item.getDislikes() -1);
        if (item.getDislikes() == 0) news_dislikes.setText("");
    }

    /**
     * Same as removedislike for likes: "3" becomes "2", and a model like count of zero clears the
     * label.
     */
    public void removelikeUi(News item, TextView news_likes) {
        if (news_likes.getText().toString().isEmpty()) news_likes.setText("0");
        news_likes.setText("" + (Integer.parseInt(news_likes.getText().toString()) - 1));
        item.setLikes(item.getLikes() -1);
        if (item.getLikes() == 0) news_likes.setText("");
    }
    public void showpopmore(SearchItem searchItem) {
        try {
            // Any open menu dialog is closed before the reference is dropped. When no dialog
            // exists yet, the null access throws and this block is skipped.
            dialog.dismiss();
            dialog = null;
        } catch (Exception e) {
        }

        try {
            // A new menu dialog is created for each tap and is given the current adapter, dataset
            // and the item of this row.
            dialog = new alertContent();
            dialog.multisearchAdapter = this.getAdapter();
            dialog.multiSearchDataset = mDataset;
            dialog.multisearch = 1;
            dialog.searchitem = searchItem;
            dialog.news = searchItem.getNews();
            // The dialog is shown only while the Activity is not finishing. If the context is not
            // an Activity, the cast throws and the block is skipped.
            if (!((Activity) context).isFinishing()) dialog.show(((Activity) context).getFragmentManager(), "");
        } catch (Exception e) {
        }
    }


    /**
     * Builds "title , more-details : link" from the news title, a string resource and the link
     * that sharingLink returns, then opens the system share chooser with plain text and the title
     * as subject.
     */
    public void xshareNews(News news) {
        // This line runs outside the try, so an exception from building the message reaches the
        // caller.
        String message_send = news.getTitle() + " , " + context.getString(R.string.more_details) + " : " + news.sharingLink(context);
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
            sharingIntent.putExtra(Intent.EXTRA_TEXT, message_send);
            context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_news)));
            // The share is reported to DAOG2 and tracked with code 7 only after the chooser starts
            // without throwing.
            DAOG2.partageNews(news.getId(), context);
            News.TrackNews(context, news, 7);
        } catch (Exception e) {
        }
    }
}
