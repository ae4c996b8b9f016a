/*
 * Binds a feed row saying that two users became friends. bind reads the row's attached User. It
 * shows the nested getUser() name in bold before the localized became-friends text, with the
 * attached user's own name below. It also sets both photos, the trust badge and a relative time,
 * and shows the send-friend-request button only when it applies. Click handlers, attached again on
 * each bind, send the request through the outer news adapter or open the attached user's profile.
 */
package com.example.hmo.bns.adapters_helpers;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.TimeUtils;

public class userFriendsViewHolder extends RecyclerView.ViewHolder {
    public TextView username;
    public TextView timecontent;
    public TextView usernametofollow;
    public Button btn_send_friend;
    public ImageView userPhoto2;
    public ImageView userPhoto;
    public ImageView trusted;

    public userFriendsViewHolder(View itemView) {
        super(itemView);
        username = itemView.findViewById(R.id.username);
        timecontent = itemView.findViewById(R.id.timecontent);
        usernametofollow = itemView.findViewById(R.id.usernametofollow);
        btn_send_friend =  itemView.findViewById(R.id.btn_send_friend);
        userPhoto2 = itemView.findViewById(R.id.userPhoto2);
        userPhoto = itemView.findViewById(R.id.userPhoto);
        trusted = itemView.findViewById(R.id.trusted);
    }

    public static void bind(NewsAdapter newsAdapter, RecyclerView.ViewHolder holder, News result, final int position, int type){
        final userFriendsViewHolder viewHolder = (userFriendsViewHolder) holder;

        // Null when the signed-in user cannot be loaded, which hides the request button below.
        User theuser = null;
        try{
            theuser =  User.getUser(newsAdapter.context, true);
        }catch (Exception ignored) {}

        try{

            final User item = (User) result.getAttached();
            String mytext = "<b style='color:#ff0000'>"+item.getUser().getName()+"</b> "+newsAdapter.context.getResources().getString(R.string.become_friend_with);
            viewHolder.username.setText(Html.fromHtml(mytext));
            viewHolder.usernametofollow.setText(item.getName());
            viewHolder.usernametofollow.setText(item.getName());
            // The timestamp is parsed before the photos, badge, button and listeners are set. A
            // temp content that is not a long sends control to the outer catch and leaves all of
            // those as a recycled row had them.
            viewHolder.timecontent.setText(TimeUtils.ago(Long.parseLong(result.getTempContent()), newsAdapter.context, false));
            try{
                item.putPhoto(newsAdapter.context, viewHolder.userPhoto, false);
            } catch (Exception ignored) {}
            try{
                item.getUser().putPhoto(newsAdapter.context, viewHolder.userPhoto2, false);
            } catch (Exception ignored) {}
            try{
                // A trust level of 1 shows the badge; any other value hides it.
                if(item.getTrustLevel() == 1)  viewHolder.trusted.setVisibility(View.VISIBLE);
                else  viewHolder.trusted.setVisibility(View.GONE);
            }catch (Exception ignored){}
            // With a known signed-in user who is not the listed user, the button shows unless
            // getFriendship() is exactly 1: for example 0 or 2 shows it, 1 hides it. Viewing
            // yourself, or having no signed-in user, always hides it.
            if(theuser != null && !theuser.getEmail().equals(item.getEmail())){
                if(item.getFriendship() != 1){
                    viewHolder.btn_send_friend.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.btn_send_friend.setVisibility(View.GONE);
                }
            }else {
                viewHolder.btn_send_friend.setVisibility(View.GONE);
            }
            viewHolder.btn_send_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsAdapter.sendrequestfriends(newsAdapter.context, item, viewHolder);
                }
            });

            // The profile launch has its own try because it runs on click, after bind has
            // returned, so the outer catch no longer covers it. A failed start, or a context that
            // is not an Activity, is silently ignored.
            viewHolder.userPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent mainintent = new Intent(newsAdapter.context, ProfileActivity.class);
                        mainintent.putExtra("user",item);
                        newsAdapter.context.startActivity(mainintent);
                        ((Activity)newsAdapter.context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                    }catch (Exception e){
                    }


                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
