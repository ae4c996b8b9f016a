/*
 * Fills one feed row for a user post from a News item and wires its clicks back to NewsAdapter.
 * The constructor looks up each child view once, and the static bind then reads item.getContent()
 * and sets text, visibility, colors and images step by step. Most steps sit in their own try, so
 * one failing field leaves the rest of the row bound. Images load through Glide, whose listeners
 * change visibility after a 100 ms delay. The click handlers share the text limit computed during
 * bind and call NewsAdapter to like, share, open links, read the post or show the overflow menu.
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

import androidx.annotation.NonNull;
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
 * View holder for a post row; its fields are public so the static bind method can reach them after
 * casting the generic holder.
 */
public class contentViewHolder extends RecyclerView.ViewHolder {

    public ImageView userPhoto;
    public TextView UserName,text_timeago,total_shares,total_comments,content_text,news_source_name,cityName;
    public ImageView link_image,trusted;
    public ImageButton btn_like,btn_comment,btn_share,ic_more_news,btnabout;
    public TextView link_title,total_likes;
    public View open_link_zone,link_information,cityBadgeZone,headerrow,block_likes;
    public Button btn_comments;
    public ImageView photo_post;
    public View cviews,divcolor,parentview;
    public ImageView play_btn;
    public LinearLayout blocklikes,block_comments,block_share;

    /**
     * Extra row above the post that shows a second user's photo, name and time; bind shows it for
     * one content type only.
     */
    public RelativeLayout rowuser;
    public ImageView userPhoto2;
    public TextView username,timecontent;



    /**
     * Resolves each child view by id from the inflated row; an id absent from the layout leaves
     * that field null.
     */
    public contentViewHolder(@NonNull View itemView) {
        super(itemView);

        content_text = (TextView) itemView.findViewById(R.id.content_text);
        userPhoto = (ImageView) itemView.findViewById(R.id.userPhoto);
        UserName = (TextView) itemView.findViewById(R.id.UserName);
        link_title = (TextView) itemView.findViewById(R.id.link_title);
        link_image = (ImageView) itemView.findViewById(R.id.link_image);
        news_source_name = (TextView) itemView.findViewById(R.id.news_source_name);
        open_link_zone = itemView.findViewById(R.id.open_link_zone);
        link_information = itemView.findViewById(R.id.link_information);
        block_likes = itemView.findViewById(R.id.block_likes);
        total_likes = (TextView) itemView.findViewById(R.id.total_likes);
        total_shares = (TextView) itemView.findViewById(R.id.total_shares);
        btn_like = (ImageButton) itemView.findViewById(R.id.btn_like);
        total_comments = (TextView) itemView.findViewById(R.id.total_comments);
        cityBadgeZone = itemView.findViewById(R.id.cityBadgeZone);
        cityName = (TextView) itemView.findViewById(R.id.cityName);
        text_timeago = (TextView) itemView.findViewById(R.id.text_timeago);
        ic_more_news = (ImageButton) itemView.findViewById(R.id.ic_more_news);
        headerrow = itemView.findViewById(R.id.headerrow);
        block_comments = (LinearLayout) itemView.findViewById(R.id.block_comments);

        rowuser = (RelativeLayout) itemView.findViewById(R.id.rowuser);
        userPhoto2 = (ImageView) itemView.findViewById(R.id.userPhoto2);
        username = (TextView) itemView.findViewById(R.id.username);
        timecontent = (TextView) itemView.findViewById(R.id.timecontent);
        block_share = (LinearLayout) itemView.findViewById(R.id.block_share);
        btn_share = (ImageButton) itemView.findViewById(R.id.btn_share);

        btn_comment = (ImageButton) itemView.findViewById(R.id.btn_comment);
        photo_post = (ImageView) itemView.findViewById(R.id.photo_post);
        play_btn = (ImageView) itemView.findViewById(R.id.play_btn);
        parentview = itemView.findViewById(R.id.parentview);
        cviews = itemView.findViewById(R.id.cviews);
        btnabout = (ImageButton) itemView.findViewById(R.id.btnabout);

        trusted = (ImageView) itemView.findViewById(R.id.trusted);

        btn_comments = (Button) itemView.findViewById(R.id.btn_comments);
        divcolor = itemView.findViewById(R.id.divcolor);

        blocklikes =(LinearLayout) itemView.findViewById(R.id.blocklikes);


    }

    /**
     * Binds one post. newsAdapter supplies the context and the helpers, holder must be a
     * contentViewHolder or the cast throws, and i and j are not read. Because RecyclerView reuses
     * holders, most visibility choices are set in both directions so nothing from a previously
     * bound row remains.
     */
    public static void bind(NewsAdapter newsAdapter, @NonNull RecyclerView.ViewHolder holder, News item, int i, int j){

        contentViewHolder vh = (contentViewHolder) holder;


        Context context = newsAdapter.context;


        try {

            // The colored divider shows only when the post has text; a null text throws here and
            // leaves the divider as it was.
            if(item.getContent().getText().isEmpty()){
                vh.divcolor.setVisibility(View.GONE);
            }else {
                vh.divcolor.setVisibility(View.VISIBLE);
            }

        }catch (Exception  e){

        }

       try {

           // getFileTypeFromURL returns "video" for endings such as mp4 or mkv, and those links
           // get the play overlay; a null URL throws inside the helper and the overlay keeps its
           // previous state.
           if(getFileTypeFromURL(item.getContent().getLinkUrl()).equals(new String("video"))){

               vh.play_btn.setVisibility(View.VISIBLE);

           }else {

               vh.play_btn.setVisibility(View.GONE);

           }

       }catch (Exception e){

       }

       try {

           // Only trust level 1 shows the trusted badge.
           if(item.getContent().getUser().getTrustLevel() == 1){

               vh.trusted.setVisibility(View.VISIBLE);

           }else {

               vh.trusted.setVisibility(View.GONE);
           }

       }catch (Exception e){


       }


       try {

           // Type 5 shows the extra row, filled with the content profile's name in bold, a string
           // resource and the time from getTempContent; type 4 and every other type hide it.
           if(item.getContent().getTypeContent() == 4){

               vh.rowuser.setVisibility(View.GONE);

           }else if(item.getContent().getTypeContent() == 5){

                 vh.rowuser.setVisibility(View.VISIBLE);

                vh.username.setText(Html.fromHtml("<b style='color:#212121'>"+item.getContent().getUserContentProfile().getName()+"</b> "+context.getResources().getString(R.string.commnted_this_post)));
                // getTempContent must parse as a long; a non-numeric value throws here, which also
                // skips the photo load below.
                vh.timecontent.setText(TimeUtils.ago(Long.parseLong(item.getTempContent()),context,false));

               try {

                   item.getContent().getUserContentProfile().putPhoto(context,vh.userPhoto2,false);

               } catch (Exception exception) {

               }

           }else {

               vh.rowuser.setVisibility(View.GONE);
           }

       }catch (Exception e){


       }


        // post user profile
        item.getContent().getUser().putPhoto(context,vh.userPhoto,false);



        vh.UserName.setText(item.getContent().getUser().getName());
        vh.link_title.setText(item.getContent().getLinkTitle());
        vh.news_source_name.setText(Tools.getDomainName(item.getContent().getLinkUrl()));
        // getTime is parsed as a long for TimeUtils.ago; unlike the steps above, this call is not
        // wrapped in a try.
        vh.text_timeago.setText(TimeUtils.ago(Long.parseLong(item.getContent().getTime()),context,false));

        String postText =item.getContent().getText();
        // Resets the show-more flag on each bind; limit depends on the text view and is passed on
        // to clickToReadPost by the click handlers.
        item.getContent().setShowingMore(false);
        int limit = newsAdapter.getPostTextLength(vh.content_text);

        vh.content_text.setVisibility(View.GONE);


        if (!postText.isEmpty()){
            vh.content_text.setVisibility(View.VISIBLE);
        }else {
            vh.content_text.setVisibility(View.GONE);

        }


        // Example: with limit 5 and the text "Hello world" (11 characters), the view shows
        // "Hello... " followed by the see-more string in gray; text of 5 characters or fewer is
        // shown unchanged.
        if(postText.length() > limit){
            String texte = postText.substring(0, limit)+"... ";
            String texte2 = context.getResources().getString(R.string.seemore);
            vh.content_text.setText(Html.fromHtml(texte+"<font color='gray'>"+texte2+"</font>"));

        }else{

            vh.content_text.setText(postText);
        }



        try {

            User.getUser(context,false);

        }catch (Exception e){
        }

        try {

            // The likes block shows only when the like count is above zero.
            if(item.getContent().getLikes() >0){

                vh.blocklikes.setVisibility(View.VISIBLE);

            }else {

                vh.blocklikes.setVisibility(View.GONE);
            }


        }catch (Exception e){
        }



        try {

            // With at least one like, total_comments shows a string resource; with none it is
            // cleared, so a reused row does not keep the old text.
            if(item.getContent().getLikes() >0){

                vh.total_comments.setText(newsAdapter.context.getResources().getString(R.string.liked_your_post_2));

            }else {

                vh.total_comments.setText("");
            }


        }catch (Exception e){


        }

        try {

             // With a link URL, video links and other links get separate divider colors. Without
             // one, the isVideo check runs on the empty URL, then a post photo selects a third
             // color and a text-only post a fourth.
             if(!item.getContent().getLinkUrl().isEmpty()){
                 if(Tools.isVideo(item.getContent().getLinkUrl())){

                     vh.divcolor.setBackgroundColor(Color.parseColor("#1E88E5"));

                 }else {

                     vh.divcolor.setBackgroundColor(Color.parseColor("#689F38"));


                 }

             }else {

                 if(Tools.isVideo(item.getContent().getLinkUrl())){

                     vh.divcolor.setBackgroundColor(Color.parseColor("#1E88E5"));

                 }else if(!item.getContent().getPhoto().isEmpty()){

                     vh.divcolor.setBackgroundColor(Color.parseColor("#AA00FF"));

                 }else {

                     vh.divcolor.setBackgroundColor(Color.parseColor("#F44336"));


                 }

             }


        }catch (Exception e){


        }

        try {

            // The comments button shows only when comments exist, labelled with the count in
            // parentheses, for example the label followed by "(3)".
            if(item.getContent().getTotalComments() >0){
                vh.btn_comments.setVisibility(View.VISIBLE);

                vh.btn_comments.setText(newsAdapter.context.getResources().getString(R.string.view_all_comments)+"("+item.getContent().getTotalComments()+")");
            }else{
                vh.btn_comments.setVisibility(View.GONE);

                vh.btn_comments.setText(""+newsAdapter.context.getResources().getString(R.string.view_all_comments));
            }

        } catch (Exception e) {

        }


        try {



            vh.total_shares.setText(String.valueOf(item.getContent().getShares()));

        }catch (Exception e){
        }



        // Writes the like count into total_likes; the like click handler calls it again after each
        // toggle.
        newsAdapter.likesCounter(item.getContent(),vh.total_likes);



        try {

            // An empty link URL hides both link views and clears any pending Glide request, so an
            // image started for a previously bound row cannot land in this one.
            if(item.getContent().getLinkUrl().isEmpty()){

                vh.link_information.setVisibility(View.GONE);
                vh.link_image.setVisibility(View.GONE);
                Glide.with(context).clear(vh.link_image);


            }else {

                // The video check just below runs after this one and sets link_information in both
                // of its branches, so its result is the one that stays.
                if(item.getContent().getPhoto().isEmpty()){
                    vh.link_information.setVisibility(View.VISIBLE);

                }else {
                    vh.link_information.setVisibility(View.GONE);

                }

                if(Tools.isVideo(item.getContent().getLinkUrl())){
                    vh.link_information.setVisibility(View.GONE);

                }else {
                    vh.link_information.setVisibility(View.VISIBLE);

                }



                // Loads the link preview center-cropped with a cross-fade. Both listeners return
                // false so Glide still applies the result or error to the view itself, and their
                // visibility changes are posted 100 ms later through a new Handler on the current
                // thread's looper.
                Glide.with(context).load(item.getContent().getLinkPhoto()).apply(new RequestOptions().centerCrop()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {


                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // A failed preview hides both the image and the link info.
                                vh.link_image.setVisibility(View.GONE);


                                vh.link_information.setVisibility(View.GONE);



                            }
                        },100);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {



                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {




                                // On success the preview shows only when the post has no photo of
                                // its own; a post photo is shown separately in photo_post.
                                if(item.getContent().getPhoto().isEmpty()){

                                    vh.link_image.setVisibility(View.VISIBLE);

                                }else {

                                    vh.link_image.setVisibility(View.GONE);

                                }



                            }
                        },100);



                        return false;
                    }
                }).transition(DrawableTransitionOptions.withCrossFade()).into(vh.link_image);
            }
        }catch (Exception e){

            // Any exception during link setup, such as a null URL, hides both link views.
            vh.link_information.setVisibility(View.GONE);
            vh.link_image.setVisibility(View.GONE);

        }




        try {
            // A post photo is shown and loaded when present; otherwise the view is hidden and its
            // Glide request cleared so a reused row shows no stale photo.
            if(!item.getContent().getPhoto().isEmpty()){

                vh.photo_post.setVisibility(View.VISIBLE);

                Glide.with(context).load(item.getContent().getPhoto()).apply(new RequestOptions()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {


                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // A failed load hides the photo view 100 ms later.
                                vh.photo_post.setVisibility(View.GONE);


                            }
                        },100);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {



                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                vh.photo_post.setVisibility(View.VISIBLE);
                            }
                        },100);



                        return false;
                    }
                }).transition(DrawableTransitionOptions.withCrossFade()).into(vh.photo_post);

            }else {

                vh.photo_post.setVisibility(View.GONE);
                Glide.with(context).clear(vh.photo_post);
            }

        }catch (Exception e){

        }



        // Called here with false and with true from the like click handler.
        newsAdapter.likePost(item.getContent(),vh.btn_like,false);


        String cityname = item.getContent().getLocation().getName();
        // The badge shows only for a non-empty name other than the literal text "null".
        if(!cityname.isEmpty() && !cityname.equals("null")){
            vh.cityBadgeZone.setVisibility(View.VISIBLE);
            vh.cityName.setText(cityname);
        }else {

            vh.cityBadgeZone.setVisibility(View.GONE);

        }

        // Opens the post through clickToReadPost with false; the comments listener below passes
        // true instead. Both capture limit from this bind.
        View.OnClickListener postClicklistener =new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {

                    newsAdapter.clickToReadPost(item,vh.content_text,limit,false);

                }catch (Exception e){

                }
            }

        };


        View.OnClickListener postClickCommentslistener =new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    newsAdapter.clickToReadPost(item,vh.content_text,limit,true);

                }catch (Exception e){

                }
            }

        };




        // ACTION OF BUTTONS

        View.OnClickListener clickLike_listener =new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Toggles the like through likePost with true, then refreshes the count so the
                // button and the number match.
                newsAdapter.likePost(item.getContent(),vh.btn_like,true);

                newsAdapter.likesCounter(item.getContent(),vh.total_likes);


            }

        };


        View.OnClickListener clickShare_listener =new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                newsAdapter.xsharePost(item.getContent());


            }

        };



        View.OnClickListener openLinkclick  =new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                newsAdapter.openLink(item.getContent());


            }

        };



        // Several views share one listener: likes on the block and button, sharing on the block,
        // count and button, and reading the post on the text, link image, title and comment
        // button.
        try {

            vh.block_likes.setOnClickListener(clickLike_listener);
            vh.btn_like.setOnClickListener(clickLike_listener);
            vh.content_text.setOnClickListener(postClicklistener);
            vh.block_comments.setOnClickListener(postClickCommentslistener);
            vh.btn_comments.setOnClickListener(postClickCommentslistener);
            vh.link_image.setOnClickListener(postClicklistener);
            vh.link_title.setOnClickListener(postClicklistener);

            vh.block_share.setOnClickListener(clickShare_listener);
            vh.total_shares.setOnClickListener(clickShare_listener);
            vh.btn_share.setOnClickListener(clickShare_listener);

            vh.btn_comment.setOnClickListener(postClicklistener);

        }catch (Exception e){

        }

        try {

            vh.photo_post.setOnClickListener(postClicklistener);

        }catch (Exception e){

        }

        try {
            vh.open_link_zone.setOnClickListener(openLinkclick);
        } catch (Exception e) {

        }

        try {
            vh.ic_more_news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    newsAdapter.userPostThreeDots(item);
                }
            });
        } catch (Exception exception) {

        }


        try {
            // Returning true consumes the long press, so the click listener on the same text does
            // not also fire.
            vh.content_text.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    newsAdapter.userPostThreeDots(item);
                    return true;
                }
            });
        } catch (Exception exception) {

        }

        try {
            vh.headerrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                   try {

                       // Opens the poster's profile with the user as an extra. The cast to
                       // Activity for the transition throws if the context is not an Activity, but
                       // that cast comes after startActivity, so the profile still opens.
                       Intent i = new Intent(context, ProfileActivity.class);
                       i.putExtra("user",item.getContent().getUser());
                       context.startActivity(i);
                       ((Activity) context).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_in_left);

                   }catch (Exception e){

                   }



                }
            });
        } catch (Exception e) {

        }

        try {
            vh.btnabout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        // Shows the domain info dialog for this post, only while the hosting
                        // activity is not finishing.
                        pop_domain_info popup = new pop_domain_info();

                        popup.post = item.getContent();

                        if (!((Activity) context).isFinishing()) {
                            popup.show(((Activity) context).getFragmentManager(), "");
                        }


                    }catch (Exception e){

                    }





                }
            });
        }catch (Exception e){

        }

    }

    private static String getFileTypeFromURL(String urlString) {
        String fileType = "";
        // The dot is escaped because split takes a regex, where a bare dot matches any character;
        // split also drops trailing empty parts, so "clip.mp4." still ends in "mp4".
        String[] arrayTypes = urlString.split("\\.");
        String ending = arrayTypes[arrayTypes.length - 1];

        if (ending.equals("mp4") || ending.equals("flv")
                || ending.equals("m4a") || ending.equals("3gp")
                || ending.equals("mkv")) {
            fileType = "video";
        } else if (ending.equals("mp3") || ending.equals("ogg")) {
            fileType = "audio";
        } else if (ending.equals("jpg") || ending.equals("png")
                || ending.equals("gif")) {
            fileType = "photo";
        } else {
            fileType = "";
        }
        return fileType;
    }

}
