/*
 * Binds a list of Notification objects to RecyclerView rows. Each row is set up by its numeric
 * type: the type sets the small icon, which extra blocks (follow buttons, friendship buttons,
 * approval links) are shown, and where a tap leads (a profile, a news reader chosen by
 * Tools.classTogo, or ReadPostActivity). Every tap that opens something then calls
 * updatenotification, which reports the read to the server through DAOG2, flags the item clicked
 * and rebinds every row. The more button and a long press open popNotifOptions with the same list
 * and this adapter. The context is cast to Activity, so it must be one.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadPostActivity;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Notification;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.pops.popNotifOptions;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * RecyclerView adapter that uses one row layout for every notification and changes that row's
 * views and listeners by notification type while binding.
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Kept by reference and handed to popNotifOptions, so changes made there through the same list
     * show up here after a notify call.
     */
    private ArrayList<Notification> mDataset;
    /**
     * Used for resources, intents and toasts, and cast to Activity for the fragment manager and
     * transition overrides, so passing a non-Activity context makes those casts throw.
     */
    private Context context;
    private Dialog dialog;

    /**
     * Stores the given list and context as they are, with no copy; getItemCount reads the list
     * live.
     */
    public NotificationAdapter(ArrayList<Notification> mDataset, Context context) {
        this.mDataset = mDataset;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.row_notification, parent, false);
        return new NotificationAdapter.myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Notification notification = mDataset.get(position);
        // The item is read before this check, so a bad position throws even when the holder is
        // null.
        if(holder!=null){
            final myViewHolder viewHolder = (myViewHolder)holder;
            final ImageButton typeIconView = viewHolder.typeIcon;
            final View blockFollowView = viewHolder.blockFollow;
            // Hidden first because recycled rows may come from a friendship-request row; only the
            // type 8 branch shows it again.
            viewHolder.blockFriends.setVisibility(View.GONE);

            // The options dialog gets the clicked notification, the shared list and this adapter,
            // so it can act on the same data this adapter displays.
            viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popNotifOptions frag = new popNotifOptions();
                    frag.notification=notification;
                    frag.notificationDataset=mDataset;
                    frag.adaper = getAdapter();
                    frag.show(((Activity)context).getFragmentManager(),"");
                }
            });
            viewHolder.notificationZone.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    popNotifOptions frag = new popNotifOptions();
                    frag.notification=notification;
                    frag.notificationDataset=mDataset;
                    frag.adaper = getAdapter();
                    frag.show(((Activity)context).getFragmentManager(),"");
                    return true;
                }
            });

            /** Config for follow notification*/
            if(notification.getType()==2){
                blockFollowView.setVisibility(View.VISIBLE);
                typeIconView.setVisibility(View.VISIBLE);
                typeIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_follow_small));
                typeIconView.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.circle_follow));
                if(DBS.isUserfollowed(notification.getUser())){
                    viewHolder.followButton.setVisibility(View.GONE);
                    viewHolder.followingButton.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.followButton.setVisibility(View.VISIBLE);
                    viewHolder.followingButton.setVisibility(View.GONE);
                }

                // The buttons are swapped directly in this holder without rebinding, so the row
                // updates at once while the follow call runs.
                viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        follow(notification.getUser());
                        followUi(viewHolder);
                    }
                });
                viewHolder.followingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unfollow(notification.getUser());
                        unfollowUi(viewHolder);
                    }
                });
                viewHolder.followingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unfollow(notification.getUser());
                        unfollowUi(viewHolder);
                    }
                });
                // Opening the follower's profile also marks the notification read and redraws the
                // list.
                viewHolder.notificationZone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goprofile(notification.getUser());
                        updatenotification(notification,context);
                    }

                });
            }

            /** Config for friendship request notification*/
            else if(notification.getType()==8){
                // Friendship rows show blockFriends in place of the follow block but use the same
                // follow icon and background.
                blockFollowView.setVisibility(View.GONE);
                viewHolder.blockFriends.setVisibility(View.VISIBLE);
                typeIconView.setVisibility(View.VISIBLE);
                typeIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_follow_small));
                typeIconView.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.circle_follow));

                viewHolder.acceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The accept button passes 1 and the refuse button passes 2 to
                        // updaterequestfriendship. Neither button marks the notification clicked
                        // or hides the buttons, so the row stays as it is.
                        DAOG2.updaterequestfriendship(context,notification.getUser(),1);
                        Tools.toast(context,context.getResources().getString(R.string.friendship_accepted),Toast.LENGTH_SHORT);
                    }
                });
                viewHolder.refuseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DAOG2.updaterequestfriendship(context,notification.getUser(),2);
                        Tools.toast(context,context.getResources().getString(R.string.friendship_refused),Toast.LENGTH_SHORT);
                    }
                });
                viewHolder.notificationZone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goprofile(notification.getUser());
                        updatenotification(notification,context);
                    }
                });
            }

            /** Config for comment notification*/
            else if(notification.getType()==3||notification.getType()==9){
                // Types 3 and 9 both open the news item with the comment to highlight.
                blockFollowView.setVisibility(View.GONE);
                typeIconView.setVisibility(View.VISIBLE);
                typeIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_comment_small));
                typeIconView.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.circle_comments));
                viewHolder.notificationZone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the id is copied into a new News object for the extra. The full
                        // news object is still given to Tools.classTogo to choose which activity
                        // opens.
                        News news = new News();
                        news.setId(notification.getNews().getId());
                        Intent i = new Intent(context, Tools.classTogo(notification.getNews()));
                        i.putExtra("news", news);
                        // The id of the content to highlight is sent as a String, not a number, so
                        // the receiver must read it as a string extra.
                        i.putExtra("pingComment",String.valueOf(notification.getContentToPing()));
                        context.startActivity(i);
                        ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                        updatenotification(notification,context);
                    }
                });
            }

            /** Config for for comment reply  and  post comment respond*/
            else if (notification.getType()==4||notification.getType()==5||
                    notification.getType()==11||notification.getType()==12){
                // Types 11 and 12 also enter this branch, but their click listener is replaced
                // further down by the approval block.
                blockFollowView.setVisibility(View.GONE);
                typeIconView.setVisibility(View.VISIBLE);
                typeIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_comment_small));
                typeIconView.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.circle_comments));
                viewHolder.notificationZone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The post extra carries only the content id, while the news extra carries
                        // the full news object.
                        UserContent post = new UserContent();
                        post.setId(notification.getNews().getContent().getId());
                        Intent i = new Intent(context, ReadPostActivity.class);
                        i.putExtra("pingComment",String.valueOf(notification.getContentToPing()));
                        i.putExtra("post",post);
                        i.putExtra("news", notification.getNews());
                        // The share text is the link title and URL joined by " : ", for example
                        // title "Rain" and URL "u" give "Rain : u". A null title or URL is written
                        // as the text "null".
                        i.putExtra("sharingmessage",notification.getNews().getContent().getLinkTitle()+" : "+notification.getNews().getContent().getLinkUrl());
                        context.startActivity(i);
                        ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                        updatenotification(notification,context);
                    }
                });
            }

            /** Config for for like-comment and likepost notification*/
            else if(notification.getType()==6||notification.getType()==7||
                    notification.getType()==10){
                // All three types use the like background. Type 10 gets the comment icon and types
                // 6 and 7 get the like icon, as the ternary below chooses.
                blockFollowView.setVisibility(View.GONE);
                typeIconView.setVisibility(View.VISIBLE);
                typeIconView.setImageDrawable(notification.getType()==10?
                        context.getResources().getDrawable(R.drawable.ic_comment_small)
                        :
                        context.getResources().getDrawable(R.drawable.ic_like_small_notif));
                typeIconView.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.circle_like));
                viewHolder.notificationZone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the reply branch, only the id-only post and the highlight id are
                        // sent, with no news or share-text extras.
                        UserContent post = new UserContent();
                        post.setId(notification.getNews().getContent().getId());
                        Intent i = new Intent(context, ReadPostActivity.class);
                        i.putExtra("pingComment",String.valueOf(notification.getContentToPing()));
                        i.putExtra("post",post);
                        context.startActivity(i);
                        ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                        updatenotification(notification,context);
                    }
                });
            }
            /** Config for for like notification*/
            else if(notification.getType()==1){
                // Type 1 follows the same path as the comment case, opening the news reader, and
                // differs only in its icon.
                blockFollowView.setVisibility(View.GONE);
                typeIconView.setVisibility(View.VISIBLE);
                typeIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like_small_notif));
                typeIconView.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.circle_like));
                viewHolder.notificationZone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        News news = new News();
                        news.setId(notification.getNews().getId());
                        Intent i = new Intent(context, Tools.classTogo(notification.getNews()));
                        i.putExtra("news", news);
                        i.putExtra("pingComment",String.valueOf(notification.getContentToPing()));
                        context.startActivity(i);
                        ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                        updatenotification(notification,context);
                    }
                });
            }
           /** Config other notification*/
           else{
                // Unknown types hide both the icon and the follow block, so a recycled row shows
                // only photo, text and time.
                blockFollowView.setVisibility(View.GONE);
                typeIconView.setVisibility(View.GONE);
            }

            // Set after every type branch, so every row, whatever its type, opens the options
            // dialog on a long press.
            viewHolder.notificationZone.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    popNotifOptions frag = new popNotifOptions();
                    frag.notification=notification;
                    frag.notificationDataset=mDataset;
                    frag.adaper = getAdapter();
                    frag.show(((Activity)context).getFragmentManager(),"");
                    return true;
                }
            });


            /** configure validation notification (Comment-Post amd POst comment)*/
            if(notification.getType()==12||notification.getType()==11){
                /** configure click*/
                viewHolder.notificationZone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 11 goes to the news reader through Tools.classTogo, and type 12
                        // goes to ReadPostActivity with the full content object instead of an
                        // id-only copy.
                        if(notification.getType()==11){
                            News news = new News();
                            news.setId(notification.getNews().getId());
                            Intent i = new Intent(context, Tools.classTogo(notification.getNews()));
                            i.putExtra("news", news);
                            i.putExtra("pingComment",String.valueOf(notification.getContentToPing()));
                            context.startActivity(i);
                        }
                        else if(notification.getType()==12){
                            Intent i = new Intent(context, ReadPostActivity.class);
                            i.putExtra("pingComment",String.valueOf(notification.getContentToPing()));
                            i.putExtra("post",notification.getNews().getContent());
                            i.putExtra("news", notification.getNews());
                            i.putExtra("sharingmessage",notification.getNews().getContent().getLinkTitle()+" : "+notification.getNews().getContent().getLinkUrl());
                            context.startActivity(i);
                        }
                        ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                        updatenotification(notification,context);
                    }
                });


                /** show validation block  */
                if(notification.isClicked()){
                    viewHolder.blockApprove.setVisibility(View.GONE);
                }else{
                    viewHolder.blockApprove.setVisibility(View.VISIBLE);
                }


                // Config validate approve
                try {
                    // Approve passes 1 to the approve call for the item: a Comment for type 11, a
                    // PostComment for type 12, each holding only the highlight id. It then opens
                    // the same screen a plain tap would and marks the notification read.
                    viewHolder.approveText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(notification.getType()==11){
                                // If building or sending the approval throws here, navigation is
                                // skipped but the notification is still marked read below.
                                try{
                                    Comment cc = new Comment(); cc.setId(notification.getContentToPing());
                                    DAOG2.approvecomment(context,cc,1);
                                    News news = new News();
                                    news.setId(notification.getNews().getId());
                                    Intent i = new Intent(context, Tools.classTogo(notification.getNews()));
                                    i.putExtra("news", news);
                                    i.putExtra("pingComment",String.valueOf(notification.getContentToPing()));
                                    context.startActivity(i);
                                }catch (Exception e){}

                            }
                            else if(notification.getType()==12){
                                PostComment pc = new PostComment();pc.setId(notification.getContentToPing());
                                DAOG2.approvePostcomment(context,pc,1);
                                Intent i = new Intent(context, ReadPostActivity.class);
                                i.putExtra("pingComment",String.valueOf(notification.getContentToPing()));
                                i.putExtra("post",notification.getNews().getContent());
                                i.putExtra("news", notification.getNews());
                                i.putExtra("sharingmessage",notification.getNews().getContent().getLinkTitle()+" : "+notification.getNews().getContent().getLinkUrl());
                                context.startActivity(i);
                            }
                            ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                            updatenotification(notification,context);
                        }
                    });
                }catch (Exception e){}


                // Config disapprove approve
                try {
                    // Disapprove runs the same steps as approve but passes 0 instead of 1 to the
                    // approve calls.
                    viewHolder.disapproveText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(notification.getType()==11){
                                try{
                                    Comment cc = new Comment(); cc.setId(notification.getContentToPing());
                                    DAOG2.approvecomment(context,cc,0);
                                    News news = new News();
                                    news.setId(notification.getNews().getId());
                                    Intent i = new Intent(context, Tools.classTogo(notification.getNews()));
                                    i.putExtra("news", news);
                                    i.putExtra("pingComment",String.valueOf(notification.getContentToPing()));
                                    context.startActivity(i);
                                }catch (Exception e){}

                            }
                            else if(notification.getType()==12){
                                PostComment pc = new PostComment();pc.setId(notification.getContentToPing());
                                DAOG2.approvePostcomment(context,pc,0);
                                Intent i = new Intent(context, ReadPostActivity.class);
                                i.putExtra("pingComment",String.valueOf(notification.getContentToPing()));
                                i.putExtra("post",notification.getNews().getContent());
                                i.putExtra("news", notification.getNews());
                                i.putExtra("sharingmessage",notification.getNews().getContent().getLinkTitle()+" : "+notification.getNews().getContent().getLinkUrl());
                                context.startActivity(i);
                            }
                            updatenotification(notification,context);
                        }
                    });
                }catch (Exception e){}
            }else{
                // Needed for recycled rows, since a view last bound to type 11 or 12 might still
                // show the approval block.
                viewHolder.blockApprove.setVisibility(View.GONE);
            }




            //Set notification text and time
            try{
                // The text is set before the time is parsed, so a non-numeric time string still
                // leaves the text shown. In that case the time view keeps whatever it showed
                // before.
                viewHolder.notifText.setText(notification.getText(context));
                // getTime is a String holding a long value that TimeUtils.ago turns into relative
                // text. The last argument is passed as false.
                viewHolder.notifTimeAgo.setText(TimeUtils.ago(Long.parseLong(notification.getTime()),context,false));
            }catch (Exception e){}
            // Runs outside the try, so a notification whose getUser returns null throws while
            // binding.
            notification.getUser().putPhoto(context,viewHolder.notifPhoto,false);

            //Highlight unread notification
            viewHolder.notificationZone.setBackgroundColor(!notification.isClicked()?
                    context.getResources().getColor(R.color.unread_notif):
                    context.getResources().getColor(R.color.color_bg_white_clear));

        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list live, so removals made through popNotifOptions count once a notify
        // call has been made.
        return mDataset.size();
    }

    /**
     * The User object travels whole as the "user" extra. The same slide animation as the other
     * screens is applied after the start.
     */
    private void goprofile(User usr){
        Intent i = new Intent(context, ProfileActivity.class);
        i.putExtra("user",usr);
        context.startActivity(i);
        ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
    }

    /**
     * The server call with 1 runs first, then the local DBS record is updated, and the toast uses
     * the user's name.
     */
    private void follow(User user){
        //Follow it
        DAOG2.followuser(user,1,context);
        DBS.followuser(user);
        Tools.toast(context,user.getName()+" followed successfully ",Toast.LENGTH_SHORT);
    }

    /**
     * Matches what the bind code shows for a followed user: the following button is shown and the
     * follow button hidden.
     */
    private void followUi(myViewHolder viewHolder){
        viewHolder.followButton.setVisibility(View.GONE);
        viewHolder.followingButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses follow in the opposite order: the local record is cleared first, then the server
     * call is made with 0.
     */
    private void unfollow(User user){
        //Unfollow it
        DBS.unfollowUser(user);
        DAOG2.followuser(user,0,context);
        Tools.toast(context,user.getName()+"unfollowed successfully",Toast.LENGTH_SHORT);
    }

    /**
     * Restores the not-followed layout, the same one the bind code picks when DBS reports no
     * follow.
     */
    private void unfollowUi(myViewHolder viewHolder){
        viewHolder.followButton.setVisibility(View.VISIBLE);
        viewHolder.followingButton.setVisibility(View.GONE);
    }

    /**
     * Two separate try blocks, so a failing server update still marks the item clicked locally.
     * notifyDataSetChanged rebinds every row, which updates the highlight and the approval block.
     */
    private void updatenotification(Notification notification,Context context){
        try{DAOG2.updatenotification(notification, context);}catch (Exception e){}
        try {
            notification.setClicked(true);
            getAdapter().notifyDataSetChanged();
        }catch (Exception e){}
    }

    /**
     * Returns the outer adapter for use inside anonymous listeners, where this would mean the
     * listener itself.
     */
    private NotificationAdapter getAdapter(){
        return this;
    }

    /**
     * Looks up each view of a row once so binds reuse the references. The fields are
     * package-private so the adapter reads them directly.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {

        View notificationZone ;
        ImageView notifPhoto ;
        TextView notifText;
        TextView notifTimeAgo;
        LinearLayout blockFollow;
        ImageButton typeIcon;
        LinearLayout followButton;
        LinearLayout followingButton;
        LinearLayout blockFriends;
        LinearLayout acceptButton;
        LinearLayout refuseButton;
        ImageButton moreButton;
        LinearLayout blockApprove;
        TextView approveText;
        TextView disapproveText;


        /**
         * Every id must exist in row_notification. A missing one leaves its field null, and
         * binding then throws when it first touches that view.
         */
        public myViewHolder(View row) {
            super(row);
            notificationZone = row.findViewById(R.id.notificationZone);
            notifPhoto  = row.findViewById(R.id.notifPhoto);
            notifText  = row.findViewById(R.id.notifText);
            notifTimeAgo  = row.findViewById(R.id.notifTimeAgo);
            blockFollow = row.findViewById(R.id.blockfoloow);
            typeIcon = row.findViewById(R.id.typeicon);
            followButton = row.findViewById(R.id.follow);
            followingButton = row.findViewById(R.id.following);
            blockFriends = row.findViewById(R.id.blockfriends);
            acceptButton = row.findViewById(R.id.accept);
            refuseButton = row.findViewById(R.id.refuse);
            moreButton =row.findViewById(R.id.ic_more);
            blockApprove =row.findViewById(R.id.blockapprove);
            approveText =row.findViewById(R.id.textapprove);
            disapproveText =row.findViewById(R.id.textdisapprove);
        }
    }


}
