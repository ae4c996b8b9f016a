/*
 * Binds a list of User rows in a RecyclerView, choosing one of three row layouts from each user's
 * getType() value and wiring follow, unfollow, skip and profile-opening clicks. getItemViewType
 * and onBindViewHolder both read the same getType(), so the holder class built in
 * onCreateViewHolder matches the cast made when binding. Follow changes go through follow and
 * unfollow, which call DAOG2.followuser and DBS and then toast. Type 2 and default rows draw their
 * state from DBS.isUserfollowed. Type 1 rows are removed from the shared list once followed or
 * skipped, and when that list empties, removerow(itemposition) is called on the enclosing
 * NewsAdapter.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.Dialog;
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
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UserToFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, stored by reference from the constructor; type 1 follow and skip clicks remove
     * entries from it, so the caller's list shrinks too.
     */
    private ArrayList<User> mDataset;
    private Context context;
    private Dialog dialog ;
    /**
     * The outer adapter and the position of the row hosting this list; removerow(itemposition) is
     * called on it when the last type 1 user is followed or skipped.
     */
    private NewsAdapter nAdapter;
    private int itemposition;

    public UserToFollowAdapter(ArrayList<User> mDataset, Context context, NewsAdapter nAdapter, int itemposition) {
        this.mDataset = mDataset;
        this.context = context;
        this.nAdapter = nAdapter;
        this.itemposition = itemposition;
    }

    /**
     * The user's own type is the view type: 1 gives the suggested-user card, 2 the for-you card,
     * and any other value the follow/unfollow row.
     */
    @Override
    public int getItemViewType(int position) {
        return mDataset.get(position).getType();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewholder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than 1 or 2, including 0 or negatives, falls through to myViewHolder,
        // matching the final else branch in onBindViewHolder.
        if(viewType==1) {
            View v = inflater.inflate(R.layout.row_follow_user, parent, false);
            viewholder = new usertofollowViewHolder(v);
        }
        else if(viewType==2) // for you page
        {
            View v = inflater.inflate(R.layout.row_user_to_follow_foryou, parent, false);
            viewholder = new forYouUserToFollowViewHolder(v);
        }
        else{
            View v = inflater.inflate(R.layout.row_user_to_follow, parent, false);
            viewholder = new myViewHolder(v);
        }
        return viewholder;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public static class forYouUserToFollowViewHolder extends RecyclerView.ViewHolder{
        ImageView userPhoto;
        View userZone;
        TextView username, followersCount;
        Button followButton;

        public forYouUserToFollowViewHolder(@NonNull View itemView) {
            super(itemView);
            followButton=itemView.findViewById(R.id.ic_follow);
            userZone=itemView.findViewById(R.id.userzone);
            userPhoto=itemView.findViewById(R.id.userPhoto);
            username=itemView.findViewById(R.id.username);
            followersCount = itemView.findViewById(R.id.nbrfollowers);
        }
    }


    public static class usertofollowViewHolder extends RecyclerView.ViewHolder{
        TextView username,totalFollowers;
        ImageView userPhoto;
        ImageButton skipButton,liveButton;
        LinearLayout followLayout;
        View userZone;

        public usertofollowViewHolder(@NonNull View itemView) {
            super(itemView);
            userZone=itemView.findViewById(R.id.userzone);
            userPhoto=itemView.findViewById(R.id.userPhoto);
            username=itemView.findViewById(R.id.username);
            followLayout=itemView.findViewById(R.id.follow);
            skipButton=itemView.findViewById(R.id.ic_skip);
            liveButton=itemView.findViewById(R.id.userLive);
            totalFollowers=itemView.findViewById(R.id.totalfollowers);
        }
    }
    public static class myViewHolder extends RecyclerView.ViewHolder{
        TextView username, followersCount;
        ImageView userPhoto;
        LinearLayout followLayout,unfollowLayout;
        View userZone;

        public myViewHolder(@NonNull View itemView) {
            super(itemView);
            followLayout=itemView.findViewById(R.id.follow);
            unfollowLayout=itemView.findViewById(R.id.unfollow);
            userZone=itemView.findViewById(R.id.userzone);
            userPhoto=itemView.findViewById(R.id.userPhoto);
            username=itemView.findViewById(R.id.username);
            followersCount = itemView.findViewById(R.id.nbrfollowers);

        }
    }

    /**
     * Sends the follow with flag 1 through DAOG2, records it in DBS, then toasts the user's name
     * followed by the success string; if either call throws, no toast is shown and the exception
     * reaches the caller.
     */
    private void follow(User user){
        DAOG2.followuser(user,1,context);
        DBS.followuser(user);
        Tools.toast(context,String.format("%s %s",user.getName(),context.getResources().getString(R.string.followedsuccesfully)),0);
    }
    /**
     * Mirror of follow, but DBS is updated before DAOG2 is called with flag 0; rows that read
     * DBS.isUserfollowed show the new state on their next bind.
     */
    private void unfollow(User user){
        DBS.unfollowUser(user);
        DAOG2.followuser(user,0,context);
        Tools.toast(context,String.format("%s %s",user.getName(),context.getString(R.string.unfollowedsuccesfully)),0);
    }
    /**
     * These switch the default row between its two layouts without a rebind, so the row reflects a
     * click at once.
     */
    private void followUi(myViewHolder h){
        h.followLayout.setVisibility(View.GONE);
        h.unfollowLayout.setVisibility(View.VISIBLE);
    }
    private void unfollowUi(myViewHolder h){
        h.followLayout.setVisibility(View.VISIBLE);
        h.unfollowLayout.setVisibility(View.GONE);
    }
    /**
     * Returns this adapter for the anonymous click listeners, where a plain this would refer to
     * the listener.
     */
    private UserToFollowAdapter getAdapter(){
        return this;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final User user = mDataset.get(position);
        if(holder!=null ) {
            if (user.getType()==1){
                final usertofollowViewHolder h = (usertofollowViewHolder) holder;
                // Only positive counts are formatted, through prettyCount; zero or negative counts
                // leave a single space, which also keeps prettyCount away from log10 of zero.
                if (user.getTotalfollowers() > 0)
                    h.totalFollowers.setText(String.format("%s %s", prettyCount(user.getTotalfollowers()), context.getResources().getString(R.string.Followers)));
                else
                    h.totalFollowers.setText(" ");
                // Visibility is set in both cases because holders are recycled and would otherwise
                // keep the previous user's live badge.
                if(user.isConnected()){
                    h.liveButton.setVisibility(View.VISIBLE);
                }else{
                    h.liveButton.setVisibility(View.GONE);
                }
                try {
                    h.username.setText(user.getName());
                }catch (Exception ex){

                }
                try {
                    user.putPhoto(context, h.userPhoto, false);
                }catch (Exception e){

                }
                // Follow, then drop the card: remove(Object) removes the first element equal to
                // user, and the whole list is redrawn because later positions shift. If follow
                // throws, the remove is skipped, but the empty-list check below still runs.
                h.followLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            follow(user);
                            mDataset.remove(user);
                            getAdapter().notifyDataSetChanged();
                        }catch(Exception e){

                        }
                        try {
                            if(mDataset.size()==0){
                                nAdapter.removerow(itemposition);
                            }
                        }catch(Exception e){

                        }
                    }
                });
                // Skip removes the card without any follow call; the same empty check removes the
                // outer row once no suggestions remain.
                h.skipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            mDataset.remove(user);
                            getAdapter().notifyDataSetChanged();
                        }catch(Exception e){

                        }
                        try {
                            if(mDataset.size()==0){
                                nAdapter.removerow(itemposition);
                            }
                        }catch(Exception e){

                        }
                    }
                });
                // Opens ProfileActivity with the user as the "user" extra; the transition needs
                // context to be an Activity, and any failure here is swallowed.
                h.userPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent(context, ProfileActivity.class);
                            intent.putExtra("user", user);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                        }catch(Exception e){

                        }
                    }
                });
            }else if(user.getType()==2) {
                final forYouUserToFollowViewHolder holder1 =(forYouUserToFollowViewHolder) holder;
                // The button style comes from DBS state: followed shows the bordered background
                // with unfollow text in black, otherwise the filled background with follow text in
                // white.
                if (DBS.isUserfollowed(user)) {
                    holder1.followButton.setBackground(context.getResources().getDrawable(R.drawable.btn_raduis_user_to_follow_border));
                    holder1.followButton.setText(context.getResources().getString(R.string.unfollow));
                    holder1.followButton.setTextColor(context.getResources().getColor(R.color.black));
                } else {
                    holder1.followButton.setBackground(context.getResources().getDrawable(R.drawable.btn_raduis_user_to_follow));
                    holder1.followButton.setText(context.getResources().getString(R.string.follow));
                    holder1.followButton.setTextColor(context.getResources().getColor(R.color.whitecolor));
                }
                try {
                    holder1.username.setText(user.getName());
                } catch (Exception ex) {

                }
                try {
                    // Unlike type 1, this prints the raw count without prettyCount and shows a
                    // negative count as 0; for example, -1 is shown as 0.
                    if (user.getTotalfollowers() < 0)
                        holder1.followersCount.setText(" 0 " + context.getResources().getString(R.string.Followers));
                    else
                        holder1.followersCount.setText(user.getTotalfollowers() + " " + context.getResources().getString(R.string.Followers));


                } catch (Exception ex) {

                }
                user.putPhoto(context, holder1.userPhoto, false);
                // This is the same profile launch as type 1, but it sits outside a try block, so
                // the Activity cast must hold.
                holder1.userZone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("user", user);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                    }
                });
                holder1.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The restyle uses the DBS state read before the change, and then unfollow
                        // or follow runs. The notifyDataSetChanged afterwards rebinds every row,
                        // and each rebind re-reads DBS, so if the DBS update did not happen the
                        // button returns to the stored state.
                        if (DBS.isUserfollowed(user)) {
                            holder1.followButton.setBackground(context.getResources().getDrawable(R.drawable.btn_raduis_user_to_follow));
                            holder1.followButton.setText(context.getResources().getString(R.string.follow));
                            holder1.followButton.setTextColor(context.getResources().getColor(R.color.whitecolor));
                            try {
                                unfollow(user);
                            } catch (Exception e) {

                            }

                        } else {
                            holder1.followButton.setBackground(context.getResources().getDrawable(R.drawable.btn_raduis_user_to_follow_border));
                            holder1.followButton.setText(context.getResources().getString(R.string.unfollow));
                            holder1.followButton.setTextColor(context.getResources().getColor(R.color.black));
                            try {
                                follow(user);
                            } catch (Exception e) {

                            }
                        }
                        try {
                            getAdapter().notifyDataSetChanged();
                        } catch (Exception e) {

                        }
                    }
                });
            }else{
                final myViewHolder h = (myViewHolder) holder;
                // Initial visibility comes from DBS; after that, the click handlers flip it
                // locally through followUi and unfollowUi without rebinding.
                if (DBS.isUserfollowed(user)) {
                    h.followLayout.setVisibility(View.GONE);
                    h.unfollowLayout.setVisibility(View.VISIBLE);
                } else {
                    h.followLayout.setVisibility(View.VISIBLE);
                    h.unfollowLayout.setVisibility(View.GONE);
                }
                try {
                    h.username.setText(user.getName());
                } catch (Exception ex) {

                }
                try {
                    if (user.getTotalfollowers() < 0)
                        h.followersCount.setText(" 0 " + context.getResources().getString(R.string.Followers));
                    else
                        h.followersCount.setText(user.getTotalfollowers() + " " + context.getResources().getString(R.string.Followers));


                } catch (Exception ex) {

                }
                user.putPhoto(context, h.userPhoto, false);
                // There is no try block here: an exception from follow or unfollow leaves the
                // click before followUi or unfollowUi runs, so the layouts are not switched.
                h.followLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        follow(user);
                        followUi(h);
                    }
                });
                h.unfollowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unfollow(user);
                        unfollowUi(h);
                    }
                });
                h.userZone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("user", user);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                    }
                });
            }
        }
    }
    /**
     * Shortens a count with a letter per power of 1000: floor(log10) gives the digit count minus
     * one, and dividing it by 3 picks the suffix. For example, 1500 gives log10 3.18, value 3,
     * base 1, and 1500/1000 = 1.5, formatted "1.5k"; 2500000 gives value 6, base 2, "2.5M". Below
     * 1000, value is under 3 and the number is printed whole with grouping, so 999 gives "999".
     * Suffix index 0 is never used, since value >= 3 means base >= 1.
     */
    public String prettyCount(Number number) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        // log10 of 0 is negative infinity and of a negative number is NaN; the int cast turns
        // these into Integer.MIN_VALUE and 0, both under 3, so such inputs take the plain-format
        // branch.
        int value = (int) Math.floor(Math.log10(numValue));
        int base = value / 3;
        // base < suffix.length holds for every long, since the largest long has 19 digits, giving
        // value 18, base 6 and suffix 'E'.
        if (value >= 3 && base < suffix.length) {
            // The pattern keeps exactly one decimal, and the default locale's decimal separator is
            // used.
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            return new DecimalFormat("#,##0").format(numValue);
        }
    }
}
