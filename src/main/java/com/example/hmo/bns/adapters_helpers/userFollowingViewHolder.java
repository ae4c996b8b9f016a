/*
 * Binds a feed row saying that one user started following another. The attached User's own name
 * goes in usernametofollow, and its getUser() name is shown in bold before the localized
 * started-following text. bind fills the headline, both photos, the trust badge and the relative
 * time. It then picks which of the follow and unfollow buttons to show, by comparing with the
 * signed-in user and the follow state from DBS. Click handlers are attached again on each bind, so
 * they refer to this row's user and pass follow and unfollow actions to the outer news adapter.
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
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.TimeUtils;

public class userFollowingViewHolder extends RecyclerView.ViewHolder {
    public TextView username;
    public TextView timecontent;
    public TextView usernametofollow;
    public Button btn_follow;
    public ImageView userPhoto2;
    public ImageView userPhoto;
    public Button btn_unfollow;
    public ImageView trusted;

    public userFollowingViewHolder(View itemView) {
        super(itemView);
        username = itemView.findViewById(R.id.username);
        timecontent = itemView.findViewById(R.id.timecontent);
        usernametofollow = itemView.findViewById(R.id.usernametofollow);
        btn_follow =  itemView.findViewById(R.id.btn_follow);
        userPhoto2 = itemView.findViewById(R.id.userPhoto2);
        userPhoto = itemView.findViewById(R.id.userPhoto);
        btn_unfollow = itemView.findViewById(R.id.btn_unfollow);
        trusted = itemView.findViewById(R.id.trusted);
    }

    public static void bind(NewsAdapter newsAdapter, RecyclerView.ViewHolder holder, News result, final int position, int type){
        final userFollowingViewHolder viewHolder = (userFollowingViewHolder) holder;

        // Stays null if the signed-in user cannot be loaded; that case reaches the branch that
        // hides both buttons.
        User theuser = null;
        try{
            theuser =  User.getUser(newsAdapter.context, true);
        }catch (Exception ignored) {}

        try{

            final User item = (User) result.getAttached();
            // The nested user's name is wrapped in bold HTML, followed by the localized
            // started-following string, and rendered through Html.fromHtml.
            String mytext = "<b style='color:#ff0000'>"+item.getUser().getName()+"</b> "+newsAdapter.context.getResources().getString(R.string.started_following);
            viewHolder.username.setText(Html.fromHtml(mytext));
            viewHolder.usernametofollow.setText(item.getName());
            // Each photo and the trust badge sit in their own try, so a failure there does not
            // stop the rest of the row from binding.
            try{
                item.putPhoto(newsAdapter.context, viewHolder.userPhoto, false);
            } catch (Exception ignored) {}
            try{
                item.getUser().putPhoto(newsAdapter.context, viewHolder.userPhoto2, false);
            } catch (Exception ignored) {}
            try{
                // Only a trust level of exactly 1 shows the badge; 0, 2 or any other value hides
                // it, which also clears a badge left over from a recycled row.
                if(item.getTrustLevel() == 1)  viewHolder.trusted.setVisibility(View.VISIBLE);
                else  viewHolder.trusted.setVisibility(View.GONE);
            }catch (Exception ignored){}
            // The row's temp content must parse as a long timestamp. A non-numeric value throws
            // NumberFormatException into the outer catch and skips the button and listener steps
            // below.
            viewHolder.timecontent.setText(TimeUtils.ago(Long.parseLong(result.getTempContent()), newsAdapter.context, false));
            // Buttons appear only when a signed-in user is known and their email differs from the
            // listed user's; viewing yourself, or having no signed-in user, hides both. Otherwise
            // DBS.isUserfollowed decides, and exactly one of the two buttons is visible.
            if(theuser != null && !theuser.getEmail().equals(item.getEmail())){
                if(DBS.isUserfollowed(item)){
                    viewHolder.btn_follow.setVisibility(View.GONE);
                    viewHolder.btn_unfollow.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.btn_follow.setVisibility(View.VISIBLE);
                    viewHolder.btn_unfollow.setVisibility(View.GONE);
                }
            }else {
                viewHolder.btn_follow.setVisibility(View.GONE);
                viewHolder.btn_unfollow.setVisibility(View.GONE);
            }
            viewHolder.btn_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsAdapter.followtoo(newsAdapter.context, item, viewHolder);
                }
            });
            viewHolder.btn_unfollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsAdapter.unfollow(item, viewHolder);
                }
            });
            // Tapping the listed user's photo opens their profile, passing the User as the "user"
            // extra. This runs later, on click, outside the enclosing try, and the Activity cast
            // requires the adapter's context to be an Activity.
            viewHolder.userPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mainintent = new Intent(newsAdapter.context, ProfileActivity.class);
                    mainintent.putExtra("user",item);
                    newsAdapter.context.startActivity(mainintent);
                    ((Activity)newsAdapter.context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
