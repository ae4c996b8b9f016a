/*
 * Binds a user's profile header inside a NewsAdapter list: the constructor looks up the header
 * views once, and the static binder fills them from the User attached to a News item and sets the
 * click listeners. Follow and friendship clicks go through followuser and sendrequestfriends,
 * which update the local DBS store, call DAOG2 and restyle the buttons. The DAOG2 calls for
 * following and for sending a friend request run in AsyncTask subclasses, and their onPostExecute
 * does the UI work that follows. Those tasks pass their results back through the static res and
 * res2 fields, and the bell toggle keeps its state in the adapter's activenotive flag, so that
 * state is shared across holders.
 */
package com.example.hmo.bns.adapters_helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.FolowingUserAdapter;
import com.example.hmo.bns.adapters.LargeTopicAdapter;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.adapters.UserListAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Ratio;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.alertUserProfile;
import com.example.hmo.bns.pops.pop_list_followers_following;
import com.example.hmo.bns.pops.pop_list_friends;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Holds the profile header views for one list row; all behaviour lives in static methods that take
 * the holder and the owning NewsAdapter.
 */
public class ProfileInfosViewHolder extends RecyclerView.ViewHolder {

    /**
     * Not looked up in the constructor, so it stays null unless assigned elsewhere.
     */
    public TextView textfriend_done;
    public TextView username;
    public ImageView userPhoto;
    public TextView bio;
    public TextView countfollowing,countfollowers,countkarma;
    public ImageButton ic_back;
    public LinearLayout blockbtnsActions;
    public ImageButton ic_more_friends;
    private ImageButton ic_more;
    private LinearLayout blockfollowers;
    private RecyclerView followerslist;
    private TextView viewAllFollowers;
    private ImageView ic_gender;
    public LinearLayout blockfolowwing,blockfoloowers;
    private LinearLayout blockinterests;
    private ImageButton ic_share;
    public RecyclerView friendslist;
    private RecyclerView interestslist;
    private ImageButton icnotif;
    private ImageView trusted;
    /**
     * Like textfriend_done, this is not assigned by the constructor.
     */
    public TextView textfriend_send;
    /**
     * Its label, colours and icon show whether the profile user is already followed, and
     * followuser, unfollowuser and followusertask restyle it after each click.
     */
    private Button follow_btn;
    /**
     * Its label reflects the usersender and friendship pair that UIupdateFriends maps to a string.
     */
    private Button add_friends_btn;
    public LinearLayout blockbio;
    public TextView city_text;
    /**
     * Gets a top-to-bottom gradient built from the user's primary and secondary colours.
     */
    private View view_header;

    /**
     * Each lookup runs once per holder, so binder can reuse the references on every rebind without
     * searching the view tree again.
     */
    public ProfileInfosViewHolder(View itemView) {
        super(itemView);
        username = (TextView) itemView.findViewById(R.id.username);
        userPhoto = (ImageView) itemView.findViewById(R.id.userPhoto);
        bio = (TextView) itemView.findViewById(R.id.bio);
        countfollowing = (TextView) itemView.findViewById(R.id.countfollowing);
        countfollowers = (TextView) itemView.findViewById(R.id.countfollowers);
        countkarma = (TextView) itemView.findViewById(R.id.countkarma);
        ic_back = (ImageButton) itemView.findViewById(R.id.ic_back);
        blockbtnsActions = (LinearLayout) itemView.findViewById(R.id.blockbtnsActions);
        ic_more_friends = (ImageButton) itemView.findViewById(R.id.ic_more_friends);
        ic_gender = (ImageView) itemView.findViewById(R.id.ic_gender);
        blockfolowwing = (LinearLayout) itemView.findViewById(R.id.blockfolowwing);
        blockfoloowers = (LinearLayout) itemView.findViewById(R.id.blockfoloowers);
        friendslist = (RecyclerView) itemView.findViewById(R.id.friendslist);
        icnotif = (ImageButton) itemView.findViewById(R.id.icnotif);
        trusted = (ImageView) itemView.findViewById(R.id.trusted);
        follow_btn = (Button) itemView.findViewById(R.id.follow_btn);
        add_friends_btn = (Button) itemView.findViewById(R.id.add_friends_btn);
        blockbio = (LinearLayout) itemView.findViewById(R.id.blockbio);
        blockfollowers = (LinearLayout) itemView.findViewById(R.id.blockfollowers);
        followerslist = (RecyclerView) itemView.findViewById(R.id.followerslist);
        viewAllFollowers = (TextView) itemView.findViewById(R.id.viewAllFollowers);
        blockinterests = (LinearLayout) itemView.findViewById(R.id.blockinterests);
        interestslist = (RecyclerView) itemView.findViewById(R.id.interestslist);
        city_text = (TextView) itemView.findViewById(R.id.city_text);
        ic_more = (ImageButton) itemView.findViewById(R.id.ic_more);
        view_header = itemView.findViewById(R.id.view_header);
        ic_share = (ImageButton) itemView.findViewById(R.id.ic_share);
    }


    /**
     * These hold the last result of the friend-request call (res) and the follow call (res2).
     * doInBackground writes them and onPostExecute reads them, and every task instance shares
     * them.
     */
    private static int res,res2;
    /**
     * Fills the header from news.getAttached(), which must be a User, and sets every listener.
     * Each section has its own try block, so a missing value or a failing call in one section
     * leaves that section's views unchanged while the others still bind.
     */
    public static void binder(NewsAdapter adapter, RecyclerView.ViewHolder holder, News news, int nbrcolumns, int position){
        /**
         * Binding viewHolder ...
         */
        final ProfileInfosViewHolder holder1 = (ProfileInfosViewHolder) holder;

        /**
         * Getting user
         */
        final User user = (User) news.getAttached();

        /**
         * Getting friendship request state
         */
        try {
            user.isRecievefriendshiprequest();
        } catch (Exception e) {
        }


        /**
         * Getting primary and secondary colors
         */
        try {
            // Color.parseColor throws on a null or malformed string, and the catch then leaves the
            // header background as it was.
            int[] colors = {Color.parseColor(user.getPrimarycolor()),Color.parseColor(user.getSecondarycolor())};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
            gd.setCornerRadius(0f);
            holder1.view_header.setBackgroundDrawable(gd);
        } catch (Exception e){}


        /**
         * Getting trusted state
         */
        try {
            // Only trust level 1 shows the badge; any other level hides it.
            if (user.getTrustLevel()==1) holder1.trusted.setVisibility(View.VISIBLE);
            else holder1.trusted.setVisibility(View.GONE);
        } catch (Exception e){}

        /**
         * Getting action buttons and notification state
         */
        try {
            // The follow and friend buttons are styled only when Tools.canreact allows it;
            // otherwise blockbtnsActions keeps whatever visibility it already had.
            if (Tools.canreact(adapter.context)) showbuttons(holder1,user,adapter);

            // The bell shows only for a user followed in the local store. Its current state is
            // copied into adapter.activenotive, which the bell listener reads to decide whether a
            // tap turns notifications on or off.
            if (DBS.isUserfollowed(user)){
                holder1.icnotif.setVisibility(View.VISIBLE);
                if (user.getActivenotif()==1){
                    holder1.icnotif.setImageResource(R.drawable.ic_bell_follow);
                    adapter.activenotive = true;
                }
                else {
                    holder1.icnotif.setImageResource(R.drawable.ic_bell_no_notif);
                    adapter.activenotive = false;
                }
            }
            else holder1.icnotif.setVisibility(View.GONE);
        } catch (Exception e) {
        }

        /**
         * Getting friends Info's
         */
        try {


            /**
             * Getting friend lists
             */
            final ArrayList<User> userlist = user.getUserlist();
            // Copies the friends into a new list and drops repeats, using User.equals through
            // contains. For example, [A, B, A] becomes [A, B].
            ArrayList<User> users = new ArrayList<>();
            for (User u : userlist){
                if (!users.contains(u)) users.add(u);
            }
            // These checks only switch views to VISIBLE. The undeduplicated size is used, so five
            // entries show the "more friends" button even if some are repeats.
            if (userlist.size() > 0) holder1.friendslist.setVisibility(View.VISIBLE);
            if (userlist.size() >= 5) holder1.ic_more_friends.setVisibility(View.VISIBLE);

            /**
             * Getting followers and interest lists
             */
            try {
                // If the followers list is null, the exception is caught and the block's
                // visibility stays unchanged.
                if (user.getFollowerslist().size()>0) holder1.blockfollowers.setVisibility(View.VISIBLE);
                else holder1.blockfollowers.setVisibility(View.GONE);
            } catch (Exception e){}
            try {
                if (user.getFollowedtopics().size() > 0) holder1.blockinterests.setVisibility(View.VISIBLE);
                else holder1.blockinterests.setVisibility(View.GONE);
            } catch (Exception e){}

            // The link appears only past ten followers, for example at 11 but not at 10. This is
            // outside a nested try, so a null followers list jumps to the outer catch and skips
            // the list adapters below.
            if (user.getFollowerslist().size()>10) holder1.viewAllFollowers.setVisibility(View.VISIBLE);
            else holder1.viewAllFollowers.setVisibility(View.GONE);

            ArrayList<User> followerslist = new ArrayList<>();
            try {
            // Copies up to eleven followers, because the break happens after the add at index 10.
            // With 25 followers the row shows entries 0 through 10.
            for (int i=0;i<user.getFollowerslist().size();i++){
                followerslist.add(user.getFollowerslist().get(i));
                if (i==10) {break;}
            }
            } catch (Exception e){}

            try {
                // Each RecyclerView gets its own horizontal LinearLayoutManager, since a layout
                // manager can be attached to only one RecyclerView.
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(adapter.context,RecyclerView.HORIZONTAL,false);
                holder1.followerslist.setLayoutManager(layoutManager1);

                FolowingUserAdapter adapter1 = new FolowingUserAdapter(followerslist,adapter.context);
                holder1.followerslist.setAdapter(adapter1);
            } catch (Exception e){}

            try {
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(adapter.context,RecyclerView.HORIZONTAL,false);
                holder1.interestslist.setLayoutManager(layoutManager2);

                LargeTopicAdapter adapter2 = new LargeTopicAdapter(user.getFollowedtopics(),adapter.context);
                holder1.interestslist.setAdapter(adapter2);
            } catch (Exception e){}

            /**
             * Manage recyclerView
             */
            LinearLayoutManager layoutManager = new LinearLayoutManager(adapter.context,RecyclerView.HORIZONTAL,false);
            holder1.friendslist.setLayoutManager(layoutManager);

            // The friends row uses the deduplicated list, with the profile user passed as the
            // owner and the other optional arguments null.
            UserListAdapter userListAdapter = new UserListAdapter(users,adapter.context,user,0, null,null,null, null,null,null);
            holder1.friendslist.setAdapter(userListAdapter);

        } catch (Exception e) {}

        /**
         * Getting name
         */
        try {
            // The age is added only when the birthday is neither empty nor the literal text
            // "null". If getBithday returns null or Tools.getAge throws, the catch shows the bare
            // name instead.
            if (!user.getBithday().equals("null") && !user.getBithday().isEmpty())
            holder1.username.setText(Html.fromHtml("<big><b>"+user.getName()+"</b></big> ,<small>"+Tools.getAge(user.getBithday())+"</small>"));
            else holder1.username.setText(Html.fromHtml("<big><b>"+user.getName()+"<big><b>"));
        } catch (Exception e) {holder1.username.setText(Html.fromHtml("<big><b>"+user.getName()+"<big><b>"));}



        /**
         * Getting photo
         */
        try {user.putPhoto(adapter.context,holder1.userPhoto,false);} catch (Exception e){}


        /**
         * Geeting bio
         */
        try {
            // The bio block is hidden for an empty value or the text "null"; a null bio throws and
            // leaves the block unchanged.
            if (!user.getBio().isEmpty() && !user.getBio().equals("null")) {
                holder1.blockbio.setVisibility(View.VISIBLE);
                holder1.bio.setText(user.getBio());
            }
            else holder1.blockbio.setVisibility(View.GONE);
        } catch (Exception e){}


        /**
         * Getting total following
         */
        try {
            // If the count fails to convert or format, the exception is caught and the view keeps
            // its previous text. The same holds for the follower and karma counts below.
            holder1.countfollowing.setText(prettyCount(Integer.valueOf(user.getTotalfollowing())));
        } catch (Exception e){}

        /**
         * Getting total followers
         */
        try {
            holder1.countfollowers.setText(prettyCount(Integer.valueOf(user.getTotalfollowers())));
        } catch (Exception e){}

        /**
         * Getting total karma
         */
        try {
            holder1.countkarma.setText(prettyCount(Integer.valueOf(user.getKarma())));
        } catch (Exception e){}

        /**
         * Getting city infos
         */
        try {
            // Only a real city overwrites the text. Otherwise the view keeps whatever it already
            // showed, including text from a previous bind of a recycled holder.
            if(!user.getCity().isEmpty() && !user.getCity().equals("null")){
                holder1.city_text.setText(user.getCity());
            }
        } catch (Exception e){}

        /**
         * Getting gender Info's
         */
        try {
            // The value "1" selects the female symbol and any other non-empty value the male
            // symbol. An empty value or "null" leaves the icon unchanged.
            if(!user.getGenderProfile().isEmpty() && !user.getGenderProfile().equals("null")){
                if (user.getGenderProfile().equals("1")) holder1.ic_gender.setImageResource(R.drawable.womensymbole);
                else holder1.ic_gender.setImageResource(R.drawable.mansymbole);
            }
        } catch (Exception e){}



        /**
         * Listener pop more
         */
        holder1.ic_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the alertUserProfile dialog for this user; the adapter's context must be
                // an Activity.
                Lunchpopmore(user,adapter);
            }
        });

        /**
         * Listener share user info's
         */
        holder1.ic_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the profile link through the system share chooser.
                shareProfile(user,adapter);
            }
        });

        /**
         * Listener back button
         */
        holder1.ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ProfileActivity)adapter.context).onBackPressed();
            }
        });


        /**
         * Listener enable or disable notification
         */
        holder1.icnotif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch depends on the adapter-wide flag, not on the icon being shown. Each
                // branch updates DAOG2, the messaging topic "user_" plus the user id, the icon, a
                // toast and an animation, then flips the flag so the next tap does the opposite.
                if (adapter.activenotive){
                    DAOG2.enabledisablenotiffollow(adapter.context, user,0);
                    // Unsubscribing from this topic stops push messages sent to it for this user
                    // on this device, while the DAOG2 call records the same choice through DAOG2.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("user_"+user.getId());
                    holder1.icnotif.setImageResource(R.drawable.ic_bell_no_notif);
                    Tools.showToast(adapter.context.getResources().getString(R.string.notif_disabled), adapter.context);
                    Tools.animation_fadout(adapter.context,holder1.icnotif);
                    adapter.activenotive = false;
                } else {
                    DAOG2.enabledisablenotiffollow(adapter.context, user,1);
                    FirebaseMessaging.getInstance().subscribeToTopic("user_"+user.getId());
                    holder1.icnotif.setImageResource(R.drawable.ic_bell_follow);
                    Tools.showToast(adapter.context.getResources().getString(R.string.notif_enabled), adapter.context);
                    Tools.animation_fadein(adapter.context,holder1.icnotif);
                    adapter.activenotive = true;
                }
            }
        });



        /**
         * Listener follow bottom
         */
        holder1.follow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The same button follows or unfollows; followuser decides by checking the local
                // store at the moment of the click.
                followuser(holder1,user,adapter);
            }
        });

        /**
         * Listener friendship button (send or cancel request)
         */
        holder1.add_friends_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // sendrequestfriends chooses to send or to cancel from the current usersender and
                // friendship values.
                sendrequestfriends(holder1,user,adapter);
            }
        });


        /**
         * show pop followers and following
         */
        holder1.blockfolowwing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 opens the popup on the following list. The followers block and the "view
                // all" link below both pass type 2.
                pop_list_followers_following pop = new pop_list_followers_following();
                pop.user = user;
                pop.type = 1;
                pop.show(((Activity) adapter.context).getFragmentManager(),"");
            }
        });

        holder1.viewAllFollowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop_list_followers_following pop = new pop_list_followers_following();
                pop.user = user;
                pop.type = 2;
                pop.show(((Activity) adapter.context).getFragmentManager(),"");
            }
        });

        holder1.blockfoloowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop_list_followers_following pop = new pop_list_followers_following();
                pop.user = user;
                pop.type = 2;
                pop.show(((Activity) adapter.context).getFragmentManager(),"");
            }
        });

        holder1.ic_more_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full friends popup, which receives only the User, not the deduplicated
                // list built above.
                pop_list_friends pop = new pop_list_friends();
                pop.user = user;
                pop.show(((Activity) adapter.context).getFragmentManager(),"");
            }
        });
    }


    /**
     * Show buttons friendship && follow
     */
    private static void showbuttons(ProfileInfosViewHolder infosViewHolder, final User user, final NewsAdapter adapter){
        //showing btn follow
        String email = "";
        // Gets the signed-in user's email and leaves it empty if no user is stored or the lookup
        // throws.
        try {email = User.getUser(adapter.context,false).getEmail();} catch (Exception e){}
        // An empty email (no signed-in user) or the profile's own email hides the action buttons.
        // In any other case both buttons are styled for this user.
        try {if (email.isEmpty() || email.equals(user.getEmail())) infosViewHolder.blockbtnsActions.setVisibility(View.GONE);
        else {infosViewHolder.blockbtnsActions.setVisibility(View.VISIBLE); UIupdateFollow(infosViewHolder.follow_btn, user,adapter); UIupdateFriends(infosViewHolder,user,adapter);} } catch (Exception e){}
    }

    /**
     * Format a count with a short suffix (k, M, B...)
     */
    public static String prettyCount(Number number) {
        // The leading space sits at index 0, which the shortened branch never reaches, because
        // value of at least 3 gives base of at least 1.
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        // Trace: 1500 gives floor(log10)=3 and base 1, so the result is 1500/1000 formatted as
        // "1.5k". 1234567 gives 6 and base 2, so the result is "1.2M". 999 gives 2, so it is
        // printed whole as "999".
        long numValue = number.longValue();
        // For 0, log10 is negative infinity and the int cast gives Integer.MIN_VALUE. For a
        // negative number, log10 is NaN and the cast gives 0. Both cases fall through to the
        // grouped whole-number format, for example "0" or "-5".
        int value = (int) Math.floor(Math.log10(numValue));
        int base = value / 3;
        // A long reaches at most 18 digits beyond the first, which gives base 6 and the suffix
        // 'E', so the array bound is never exceeded for a long.
        if (value >= 3 && base < suffix.length) {
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    /**
     * Follow user
     */
    private static void followuser(final ProfileInfosViewHolder infosViewHolder, final User user, final NewsAdapter adapter) {
        // An already-followed user is unfollowed at once on the calling thread, and the tracking
        // row keyed by the numeric id is deleted. A non-numeric id makes parseInt throw, which is
        // caught, so the deletion is skipped.
        if (DBS.isUserfollowed(user)){
            unfollowuser(infosViewHolder,user,adapter);
            try{
                DBS.deleteById("TrackFollowersActions", Integer.parseInt(user.getId()));
            } catch (Exception e){}
        }
        else {

            //start increment ratio following
            try {DBS.incrementFollowersActionRatio(user.getId());} catch (Exception e){}


            //increment global ratio
            try {
                // The global connections ratio is incremented on a background thread, with no
                // ordering relative to the follow task.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        DBS.incrementRatio(Ratio.CONNECTIONS);
                    }
                });
            } catch (Exception e){}

            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // queueing behind them on the serial executor.
            new followusertask(adapter,user,infosViewHolder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Performs the whole unfollow on the caller's thread: DAOG2 with flag 0, removal from the
     * local store, an engagement change of -10, then the button is restyled back to "follow".
     */
    private static void unfollowuser(ProfileInfosViewHolder infosViewHolder, User user, NewsAdapter adapter){
        DAOG2.followuser(user,0,adapter.context);
        DBS.unfollowUser(user);
        Comment.trackengagement(adapter.context,user,-10);
        infosViewHolder.follow_btn.setTextColor(Color.parseColor("#ffffff"));
        infosViewHolder.follow_btn.setText(adapter.context.getResources().getString(R.string.follow));
        infosViewHolder.follow_btn.setBackgroundResource(R.drawable.btn_raduis_profile_infos);
        infosViewHolder.follow_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follow_profile_small,0,0,0);
        Tools.toast(adapter.context,String.format("%s %s",user.getName(),adapter.context.getString(R.string.unfollowedsuccesfully)),Toast.LENGTH_SHORT);
    }

    /**
     * Followed users get the dark "unfollow" style. Users not followed get the white "follow"
     * style only if they allow followers; otherwise the button is hidden.
     */
    private static void UIupdateFollow(Button follow_btn, User user,NewsAdapter adapter){
        if (DBS.isUserfollowed(user)) {
            follow_btn.setTextColor(Color.parseColor("#212121"));
            follow_btn.setText(adapter.context.getResources().getString(R.string.unfollow));
            follow_btn.setBackgroundResource(R.drawable.btn_raduis_profile_infos_add_friends);
            follow_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unfollow_small,0,0,0);
        }
        else {
            if (user.isAllowfollowyou()) {
                follow_btn.setText(adapter.context.getResources().getString(R.string.follow));
                follow_btn.setTextColor(Color.parseColor("#ffffff"));
                follow_btn.setBackgroundResource(R.drawable.btn_raduis_profile_infos);
                follow_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follow_profile_small,0,0,0);
            }
            else {
                follow_btn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps usersender and friendship to a label. When usersender is 1: friendship 0 shows "request
     * sent", 1 shows "become friends", and anything else shows "friends". When usersender is 0: 1
     * shows "become friends" and 0 shows "accept invitation". Any other combination, such as
     * usersender -1, leaves the label unchanged.
     */
    private static void UIupdateFriends(ProfileInfosViewHolder infosViewHolder, final User user, final NewsAdapter adapter){
        if (user.getUsersender()==1) {
            if (user.getFriendship()==0) {
                infosViewHolder.add_friends_btn.setText(adapter.context.getResources().getString(R.string.request_sent));
                infosViewHolder.add_friends_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_friend_before_profile,0,0,0);
            }
            else if (user.getFriendship()==1){
                infosViewHolder.add_friends_btn.setText(adapter.context.getResources().getString(R.string.become_friendss));
                infosViewHolder.add_friends_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.friends_done,0,0,0);
            }
            else {
                infosViewHolder.add_friends_btn.setText(adapter.context.getResources().getString(R.string.friends));
                infosViewHolder.add_friends_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_friend_before_profile,0,0,0);
            }
        }
        else if (user.getUsersender()==0){
            if (user.getFriendship()==1) infosViewHolder.add_friends_btn.setText(adapter.context.getResources().getString(R.string.become_friendss));
            else if (user.getFriendship()==0) infosViewHolder.add_friends_btn.setText(adapter.context.getResources().getString(R.string.accept_invitation));
        }
    }



    /**
     * Send request friendships
     */
    private static void sendrequestfriends(ProfileInfosViewHolder infosViewHolder, final User user, final NewsAdapter adapter) {
        // Decides between cancelling and sending. Cases that cancel call removefriendship, refresh
        // the label and return early. Cases that send set usersender to 1 and friendship to 0
        // before starting the task, then fall through to the refresh at the end.
        if (user.getUsersender()==1) {
            // When usersender is 1 and friendship is 0 or 1, the click cancels.
            if (user.getFriendship()==0 || user.getFriendship()==1){
                removefriendship(infosViewHolder,user,adapter);
                UIupdateFriends(infosViewHolder,user,adapter);
                return;
            }
            else {
                user.setUsersender(1);
                user.setFriendship(0);
                new sendrequestfriendshiptask(adapter,user,infosViewHolder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        else if (user.getUsersender()==0){
            // When usersender is 0, friendship 1 cancels and friendship 0 sends. Any other value
            // returns without a change.
            if (user.getFriendship()==1){
                removefriendship(infosViewHolder,user,adapter);
                UIupdateFriends(infosViewHolder,user,adapter);
                return;
            }
            else if (user.getFriendship()==0){
                user.setUsersender(1);
                user.setFriendship(0);
                new sendrequestfriendshiptask(adapter,user,infosViewHolder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else return;
        }
        else if (user.getUsersender()==-1){
            // With no link between the users (usersender -1), a click sends. After the values are
            // set to 1 and 0, the final UIupdateFriends shows "request sent" before the task has
            // finished.
            user.setUsersender(1);
            user.setFriendship(0);
            new sendrequestfriendshiptask(adapter,user,infosViewHolder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else return;
        // Any usersender outside 1, 0 and -1 returns above, so only the sending paths reach this
        // refresh.
        try{adapter.notifyDataSetChanged();} catch (Exception e){}
        UIupdateFriends(infosViewHolder,user,adapter);
    }

    /**
     * Calls DAOG2 with flag 1 on the caller's thread, then resets both values to -1. Because
     * UIupdateFriends leaves the label alone for usersender -1, the "friends" text set here is
     * what stays visible.
     */
    private static void removefriendship(ProfileInfosViewHolder infosViewHolder, final User user, final NewsAdapter adapter){
        DAOG2.sendrequestfriendship(adapter.context, user,1);
        try {user.setFriendship(-1); user.setUsersender(-1);} catch (Exception e) {}
        try{adapter.notifyDataSetChanged();} catch (Exception e){}
        user.isRecievefriendshiprequest();
        infosViewHolder.add_friends_btn.setText(R.string.friends);
        infosViewHolder.add_friends_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_friend_before_profile,0,0,0);
        Tools.toast(adapter.context,adapter.context.getResources().getString(R.string.request_cancled),Toast.LENGTH_SHORT);
    }


    /**
     * Share profile info's
     */
    private static void shareProfile(User user, NewsAdapter adapter){
        // Builds a plain-text ACTION_SEND intent with the user's name as subject and the profile
        // link as body. The intent is wrapped in a chooser so the user picks the target app.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, user.getName());
        sharingIntent.putExtra(Intent.EXTRA_TEXT, Tools.getuserProfileLink(user));
        adapter.context.startActivity(Intent.createChooser(sharingIntent, adapter.context.getResources().getString(R.string.share_profile)));
    }


    /**
     * Fix repeat background
     */
    public static void fixBackgroundRepeat(View view) {
        // Only a BitmapDrawable background is changed; a null background or any other drawable
        // type is left as it is.
        Drawable bg = view.getBackground();
        if (bg != null) {
            if (bg instanceof BitmapDrawable) {
                BitmapDrawable bmp = (BitmapDrawable) bg;
                bmp.mutate(); // make sure that we aren't sharing state anymore
                // After mutate, setting REPEAT on both axes tiles this view's bitmap without
                // changing other views that were loaded from the same resource.
                bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
    }

    /**
     * Pop more
     */
    private static void Lunchpopmore(User user,NewsAdapter adapter){
        // The dialog receives the user through its public field before show and is added through
        // the Activity's FragmentManager, so the adapter's context must be an Activity.
        alertUserProfile pop = new alertUserProfile();
        pop.user = user;
        pop.show(((Activity)adapter.context).getFragmentManager(),"");
    }



    /**
     * SendRequestFriendship with user (Send)
     */
    private static class sendrequestfriendshiptask extends AsyncTask<String,Integer,String>{
        /**
         * The task keeps strong references to the holder, adapter and user until onPostExecute
         * runs.
         */
        private ProfileInfosViewHolder viewHolder;
        private NewsAdapter adapter;
        private User user;

        sendrequestfriendshiptask(NewsAdapter adapter, User user, ProfileInfosViewHolder viewHolder) {
            this.adapter = adapter;
            this.user = user;
            this.viewHolder = viewHolder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The result goes into the shared static res. If the call throws, res keeps whatever
            // value an earlier task left.
            try {res = DAOG2.sendrequestfriendship(adapter.context, user,0);} catch (Exception e){}
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A result of 1 means the friend-request limit was reached, and only a toast is shown.
            if (res==1) Tools.toast(adapter.context,adapter.context.getResources().getString(R.string.you_have_reached_the_limit),Toast.LENGTH_SHORT);
            else {
                // On success, a notification is sent, and the user is also followed through a new
                // followusertask. If the user already received a request, the label is not changed
                // to "request sent".
                DAOG2.sendnotification(adapter.context,user);

                new followusertask(adapter,user,viewHolder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                if (!user.isRecievefriendshiprequest()) viewHolder.add_friends_btn.setText(R.string.request_sent);
                Tools.toast(adapter.context,adapter.context.getResources().getString(R.string.request_has_been_sent),Toast.LENGTH_SHORT);
            }
        }
    }

    private static class followusertask extends AsyncTask<String,Integer,String>{
        private ProfileInfosViewHolder viewHolder;
        private NewsAdapter adapter;
        private User user;

        followusertask(NewsAdapter adapter, User user, ProfileInfosViewHolder viewHolder) {
            this.adapter = adapter;
            this.user = user;
            this.viewHolder = viewHolder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Calls DAOG2 with flag 1 and stores the result in the shared static res2. A thrown
            // exception leaves res2 unchanged.
            try {res2 = DAOG2.followuser(user,1,adapter.context);} catch (Exception e){}
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A result of 1 means the follow limit was reached, and the button and local store
            // stay unchanged.
            if (res2==1) Tools.toast(adapter.context,adapter.context.getResources().getString(R.string.you_have_reached_the_limit_following),Toast.LENGTH_SHORT);
            else {
                // On success the button switches to the dark "unfollow" style. The user is then
                // added to the local store and gets an engagement change of +10, mirroring the -10
                // in unfollowuser.
                viewHolder.follow_btn.setTextColor(Color.parseColor("#212121"));
                viewHolder.follow_btn.setText(adapter.context.getResources().getString(R.string.unfollow));
                viewHolder.follow_btn.setBackgroundResource(R.drawable.btn_raduis_profile_infos_add_friends);
                viewHolder.follow_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unfollow_small,0,0,0);
                DBS.followuser(user);
                Comment.trackengagement(adapter.context,user,10);
                Tools.toast(adapter.context,String.format("%s %s",user.getName(),adapter.context.getResources().getString(R.string.followedsuccesfully)),Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Placed before the class declaration, so it applies to TaskUpdateTracking.
     */
    @SuppressLint("StaticFieldLeak")

    private static class TaskUpdateTracking extends AsyncTask<Runnable, Void, Void> {

        @Override
        protected Void doInBackground(Runnable... runnables) {
            Runnable updateTrackingTopicTask;
            updateTrackingTopicTask = runnables[0];
            updateTrackingTopicTask.run();
            return null;
        }

    }

}
