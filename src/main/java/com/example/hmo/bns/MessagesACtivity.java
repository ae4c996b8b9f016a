/*
 * Shows the signed-in user's message conversations in a vertical list, with a horizontal strip of
 * friends above it. onCreate wires the views and adapters, then starts loadfriendlist and
 * loadingNotificationsTask in parallel. loadingNotificationsTask replaces the list with the first
 * page. A scroll listener then starts loadingMoreTask for each further page. The two page tasks
 * share the notifications list, the start offset and the isLoading flag. They change the list only
 * in onPostExecute, on the UI thread. Swipe-to-delete, pull-to-refresh and login completion all
 * lead back to deleteConversation or refreshAll.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.hmo.bns.adapters.NotifMessageAdapter;
import com.example.hmo.bns.adapters.UserListAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.NotifMessage;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.pop_serach_friends;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.SwipeHelper;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessagesACtivity extends LoginAppCompatActivity {

    private RecyclerView cmRecyclerView;
    private NotifMessageAdapter cmAdapter;
    private StaggeredGridLayoutManager cmLayoutManager;
    private ProgressBar loading;
    private ImageButton icnotif, icback;
    private View loginfirst, nonotifs ;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Backing list of cmAdapter, so it must be changed on the UI thread and followed by a notify
     * call. It is cleared and refilled by the first-page task and appended to by the more-pages
     * task.
     */
    private ArrayList<NotifMessage> notifications = new ArrayList<>();
    /**
     * Set to true in onPreExecute of both page tasks and back to false at the end of their
     * onPostExecute. The scroll listener and refreshAll check it, so a new page load is not
     * started while one is running.
     */
    private Boolean isLoading = false;
    /**
     * Paging offset passed to DAOG2.getNotifMessage by loadingMoreTask. It rises by one per new
     * message added, and by one more per completed extra page.
     */
    private int start = 0;
    public int number = 0;

    private View block_list_friends;
    private RecyclerView list_friends;
    private UserListAdapter uAdapter;
    private ArrayList<User> friendsDataset = new ArrayList<>();
    /**
     * Starts as an empty User and is replaced only if User.getUser succeeds. loadfriendlist and
     * the friends adapter use it.
     */
    private User me = new User();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages_activity);

        loading = findViewById(R.id.loading);
        nonotifs = findViewById(R.id.nonotifs);
        loginfirst = findViewById(R.id.loginfirst);
        nonotifs.setVisibility(View.GONE);
        loginfirst.setVisibility(View.GONE);

        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        icnotif = findViewById(R.id.icnotif);
        icback = findViewById(R.id.icback);

        block_list_friends = findViewById(R.id.block_list_friends);
        list_friends = findViewById(R.id.list_friends);
        cmRecyclerView = findViewById(R.id.notificationsList);

        // A failure here is swallowed, leaving me as the empty User, so the screen still builds
        // when nobody is signed in.
        try {
            me = User.getUser(getActivity(), true);
        } catch (Exception e) { }

        try {
            // use a single-column staggered grid layout manager
            cmLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            cmRecyclerView.setLayoutManager(cmLayoutManager);

            // Rasterised once, because the underlay button takes a Bitmap and every swiped row
            // reuses this same icon.
            final Bitmap deleteIcon = getBitmapFromVectorDrawable(getActivity(), R.drawable.ic_delete);

            // Swipe to delete a conversation
            SwipeHelper swipeHelper = new SwipeHelper(this, cmRecyclerView) {
                @Override
                public void instantiateUnderlayButton(final RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {

                    underlayButtons.add(new SwipeHelper.UnderlayButton("", deleteIcon, Color.parseColor("#FF3C30"), new UnderlayButtonClickListener() {
                        @Override
                        public void onClick(int pos) {
                            try {
                                // The conversation is looked up through the holder's current
                                // adapter position, not the pos argument, and any failure, such as
                                // a stale position, is silently ignored.
                                deleteConversation(notifications.get(viewHolder.getAdapterPosition()));
                                Tools.toast(getActivity(), getResources().getString(R.string.deleted_successfully), Toast.LENGTH_SHORT);
                            } catch (Exception e) {}
                        }
                    }));
                }
            };
            swipeHelper.attachSwipe();

            // Create an instance of the adapter
            cmAdapter = new NotifMessageAdapter(notifications, getActivity());
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
            cmRecyclerView.setAdapter(cmAdapter);
            cmRecyclerView.setLayoutAnimation(animation);

        } catch (Exception e) { }

        try {
            // use a layout manager
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            list_friends.setLayoutManager(linearLayoutManager);

            uAdapter = new UserListAdapter(friendsDataset, getActivity(), me, 0, null, null, null, null, null, null);
            list_friends.setAdapter(uAdapter);
        } catch (Exception e) {e.printStackTrace();}

        // SwipeRefreshLayout
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAll();
            }
        });

        icnotif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), NotificationActivity.class));
            }
        });

        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                overridePendingTransition(R.anim.slide_out_left, R.anim.slide_out_right);
            }
        });

        // Using the thread-pool executor lets the friends load and the first page load run at the
        // same time, instead of one after the other on AsyncTask's serial default.
        new loadfriendlist().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new loadingNotificationsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        /* Count connect */
        User.lastConnect(getActivity());
        Tools.trackFirebase(getActivity(), "Messaging", "Activity page");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen after it was stopped recreates it with the same intent, so
        // everything is fetched again from scratch.
        finish();
        startActivity(getIntent());
    }

    @Override
    public void postLogin(User me) {
        super.postLogin(me);
        // After a successful login the list is reloaded, so it holds the new user's conversations
        // instead of the logged-out empty state.
        refreshAll();
    }

    /**
     * Duplicates are detected with contains, so NotifMessage's equals decides what counts as the
     * same message. Only messages not already present advance start, e.g. 20 fetched with 3
     * already shown adds 17 and raises start by 17.
     */
    private void addNotifMessage(ArrayList<NotifMessage> notificationsMessages) {
        for (NotifMessage nm : notificationsMessages){
            // Check duplicate
            if (!notifications.contains(nm) ) {
                start++;
                notifications.add(nm);
            }
        }
    }

    /**
     * Asks DAOG2 to delete the conversation with the other user, then drops the row locally and
     * refreshes the whole adapter. The row disappears without waiting for a reload.
     */
    private void deleteConversation(NotifMessage notifMessage) {
        DAOG2.deleteconversation(getActivity(), notifMessage.getMessaging().getUser());
        notifications.remove(notifMessage);
        cmAdapter.notifyDataSetChanged();
        Tools.toast(getActivity(), getResources().getString(R.string.deleted_successfully), Toast.LENGTH_SHORT);
    }

    // Smallest id among the loaded messages
    public int lastId(){
        // A value of 0 means that no id has been taken yet. For ids 42, 17 and 30 the loop yields
        // 17, and an empty list returns 0.
        int id = 0;
        for (NotifMessage i : this.notifications)
            try { id = ( id > i.getId() || id == 0 ? i.getId() : id); } catch (Exception e){}
        return id;
    }

    private class loadingNotificationsTask extends AsyncTask<String, Integer, String> {

        /**
         * Stays null if the fetch throws, and onPostExecute then leaves the list empty.
         */
        private ArrayList<NotifMessage> fetched;

        protected void onPreExecute () {
            super.onPreExecute();
            isLoading = true;
            loading.setVisibility(View.VISIBLE);
            nonotifs.setVisibility(View.GONE);
        }

        protected String doInBackground(String... option) {
            try {
                // The list is replaced in onPostExecute, so this first page is always
                // requested with a start of 0 and an id of 0, as for an empty list.
                ArrayList<NotifMessage> results = DAOG2.getNotifMessage(0, 0, getActivity());
                sortNotifMessagesList(results);
                fetched = results;
            } catch (Exception e){}
            return null;
        }

        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);

            // The offset and list are reset here, not in doInBackground, so the replacement
            // happens on the UI thread together with the adapter notify.
            start = 0;
            notifications.clear();
            try {
                if (fetched != null) addNotifMessage(fetched);
            } catch (Exception e){}

            // Dropping recycled views forces every row to be rebound freshly for the new data
            // before the fall-down layout animation is replayed.
            cmRecyclerView.getRecycledViewPool().clear();

            try {
                LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
                cmRecyclerView.setLayoutAnimation(animation);
                cmAdapter.notifyDataSetChanged();
                cmRecyclerView.scheduleLayoutAnimation();
            }catch (Exception e){}

            // Empty state views
            if(notifications.size()==0) {
                // An empty result is split by login state: no stored user shows the sign-in
                // prompt, and a signed-in user with no messages sees the no-notifications view.
                if(User.getUser(getActivity(), Boolean.TRUE)==null) {
                    nonotifs.setVisibility(View.GONE);
                    loginfirst.setVisibility(View.VISIBLE);
                }else{
                    nonotifs.setVisibility(View.VISIBLE);
                    loginfirst.setVisibility(View.GONE);
                }
            }else{
                loginfirst.setVisibility(View.GONE);
                nonotifs.setVisibility(View.GONE);
            }

            // Loading on scroll
            cmRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(cmLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // The isLoading check keeps a fast scroll from starting a second page request
                    // while one is still in flight.
                    if (!isLoading) new loadingMoreTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });

            // Spin off
            loading.setVisibility(View.GONE);
            // Stop refresh animation
            mSwipeRefreshLayout.setRefreshing(false);
            // Cleared last, after the scroll listener is attached, so scrolling can trigger paging
            // only once this first load is fully applied.
            isLoading = false;
        }

    }

    private class loadingMoreTask extends AsyncTask<String, Integer, String> {

        private ArrayList<NotifMessage> fetched;
        private int fromId;

        @Override
        protected void onPreExecute () {
            isLoading = true;
            // Read on the UI thread before the background fetch, so the id comes from a list that
            // cannot change mid-scan.
            fromId = lastId();
        }

        protected String doInBackground(String... option) {
            try {
                ArrayList<NotifMessage> results = DAOG2.getNotifMessage(start, fromId, getActivity());
                sortNotifMessagesList(results);
                fetched = results;
            } catch (Exception e) { e.printStackTrace(); }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (fetched != null) {
                    addNotifMessage(fetched);
                    // A successful page adds one more to start on top of the per-message
                    // increments. For example, 20 first-page items and then 15 new ones take start
                    // from 20 to 36.
                    start++;
                }
            } catch (Exception e) { e.printStackTrace(); }
            try {
                cmRecyclerView.getRecycledViewPool().clear();
                cmAdapter.notifyDataSetChanged();
            } catch (Exception e){}
            isLoading = false;
        }

    }

    public void sortNotifMessagesList(ArrayList<NotifMessage> messages) {
        try {  Collections.sort(messages, new byPublishedAtComparator()); } catch (Exception e) { }
    }

    private class byPublishedAtComparator implements Comparator<NotifMessage> {
        @Override
        public int compare(NotifMessage NotifMessage, NotifMessage t1) {
            // Subtracting the first id from the second sorts by descending id. For ids 5 and 9, 9
            // comes first.
            return t1.getId() - NotifMessage.getId();
        }
    }

    public void newfriend(View v){ try { new pop_serach_friends().show(getFragmentManager(), ""); } catch (Exception e){ } }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Draws the drawable into an ARGB_8888 bitmap at the drawable's intrinsic width and height.
     * Vector resources can then be used where a Bitmap is required.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableId);

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public void refreshAll(){
        // A pull during a running load only stops the spinner, because starting another first-page
        // task would race the current one.
        if (isLoading) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        try {
            // Clearing and notifying before the task starts empties the screen right away. The
            // task then refills it in its onPostExecute.
            start = 0;
            notifications.clear();
            cmAdapter.notifyDataSetChanged();
            new loadingNotificationsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e){e.printStackTrace();}
    }

    public void signin(View view) { startLogin(); }
    /**
     * Returns the activity itself, so the inner tasks and listeners can pass it as the Context to
     * DAOG2, Tools and the adapters.
     */
    public Activity getActivity() { return this; }

    private class loadfriendlist extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute () {
            try {
                friendsDataset.clear();
            } catch (Exception e){}
        }

        protected String doInBackground(String... option) {

            // get data
            try {
                // A failed fetch is swallowed and leaves friendsDataset as it was after the clear
                // in onPreExecute.
                friendsDataset.addAll(DAOG2.getFriendsListMessages(getActivity(), me, 10, 0));
            } catch (Exception e) { }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // When at least 8 friends came back, a User whose type is set to 6 is appended as one
            // extra entry at the end of the strip.
            if (friendsDataset.size()>=8) {
                User user = new User();
                user.setType(6);
                friendsDataset.add(user);
            }

            try {
                uAdapter.notifyDataSetChanged();
            } catch (Exception e){}
        }
    }

}
