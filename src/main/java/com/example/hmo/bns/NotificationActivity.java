/*
 * Shows the signed-in user's notifications in a one-column list and lets them delete, refresh and
 * page through them. onCreate wires the views and starts loadingNotificationsTask, which replaces
 * the list with the first page. Pull-to-refresh calls refreshAll, which does the same. Scrolling
 * near the end starts loadingMoreTask, which appends the next page. The notifications list is
 * shared by the adapter and both tasks. Each task fills its own buffer off the UI thread and only
 * changes the shared list in onPostExecute. isLoading keeps a second "more" load from starting
 * while one is running.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.hmo.bns.adapters.NotificationAdapter;
import com.example.hmo.bns.bnsingup.SignUpActivity;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Notification;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.pop_menu;
import com.example.hmo.bns.pops.pop_notif_user;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.SwipeHelper;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BottomBarAppCompatActivity {

    private ArrayList<Notification> notifications = new ArrayList<>();
    private NotificationAdapter cmAdapter;
    private RecyclerView cmRecyclerView;
    private StaggeredGridLayoutManager cmLayoutManager;
    private ProgressBar loading;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageButton seen;
    private ImageButton icback;
    private View nonotifs;
    private View loginfirst;
    private ImageButton notifbtn;
    private Button signin;
    private LinearLayout backPop;
    private TextView numberOfNotifs;
    public int number = 0;
    private FirebaseAuth auth;
    private User me;
    private TextView notiftextbtn;
    private int start = 0;
    private Boolean isLoading = false;
    private pop_menu popMenu;


    /**
     * The dialog is skipped once the activity is finishing, so it is never shown over a closing
     * screen.
     */
    private void displaypop(int type, String duration, String message) {
        pop_notif_user popPage = new pop_notif_user();
        popPage.type = type;
        popPage.duration = duration;
        popPage.message = message;
        if (!isFinishing())
            popPage.show(getFragmentManager(), "");
    }

    /**
     * The server delete goes through DAOG2 first. Then the item is removed from the local list
     * with ArrayList.remove(Object), which matches by equals. The whole adapter is redrawn, not
     * just the removed row.
     */
    private void deleteNotification(final Notification notif) {
        DAOG2.deletenotification(notif, getActivity());
        notifications.remove(notif);
        cmAdapter.notifyDataSetChanged();
        Tools.toast(getActivity(), getResources().getString(R.string.deleted_successfully), Toast.LENGTH_SHORT);
    }


    /**
     * A Bitmap is needed because SwipeHelper's underlay button takes one. The drawable is drawn at
     * its intrinsic size into an ARGB_8888 bitmap. Its bounds are set to the full canvas because a
     * Drawable's default bounds are empty and it would otherwise draw nothing.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableId);

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }
    /**
     * Returns this activity; it is the Context passed to DAOG2, Tools and the adapters throughout.
     */
    public Activity getActivity() {
        return this ;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        // Kept so the "notification" extra can be checked further down, after the views are bound.
        final Intent myIntentNotif = getIntent();
        // The light status bar flag makes the status bar icons dark so they show against a light
        // background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        loading = findViewById(R.id.loading);
        nonotifs = findViewById(R.id.nonotifs);
        loginfirst = findViewById(R.id.loginfirst);
        // Both empty-state views stay hidden until the first load decides which one, if either,
        // applies.
        nonotifs.setVisibility(View.GONE);
        loginfirst.setVisibility(View.GONE);
        signin = findViewById(R.id.signin);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        icback = findViewById(R.id.icback);
        seen = findViewById(R.id.seen);


        // If the bottom bar views are not in this layout, findViewById returns null and the
        // exception is swallowed, so creation still goes on without the highlight.
        try{
            notifbtn = findViewById(R.id.btnnotif);
            notiftextbtn = findViewById(R.id.notiftextbtn);
            notifbtn.setColorFilter(ContextCompat.getColor(getActivity(), R.color.coloractivetab), PorterDuff.Mode.SRC_IN);
            notiftextbtn.setTextColor(getResources().getColor(R.color.coloractivetab));
        }catch(Exception e){}
        try{
            notiftextbtn.setTypeface(notiftextbtn.getTypeface(), Typeface.BOLD);
        }catch(Exception e){}

        Tools.hidebottombar(getActivity());

        cmRecyclerView = findViewById(R.id.notificationsList);

        // A staggered grid with span count 1 behaves as a plain vertical list. The same layout
        // manager is later given to the endless-scroll listener.
        cmLayoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
        cmRecyclerView.setLayoutManager(cmLayoutManager);


        // The bitmap is built once here and reused for the delete button of every row.
        final Bitmap deleteIcon = getBitmapFromVectorDrawable(getActivity(), R.drawable.ic_delete);

        SwipeHelper swipeHelper = new SwipeHelper(this, cmRecyclerView) {
            @Override
            public void instantiateUnderlayButton(final RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
                // The button has no text, only the delete icon on a red background.
                underlayButtons.add(new SwipeHelper.UnderlayButton(
                        "",
                        deleteIcon,
                        Color.parseColor("#FF3C30"),
                        new UnderlayButtonClickListener() {
                            @Override
                            public void onClick(int pos) {
                                try {
                                    // The holder's current adapter position is used, not pos. If
                                    // the row is no longer bound, the position is -1, get throws,
                                    // and the catch drops the tap.
                                    deleteNotification(notifications.get(viewHolder.getAdapterPosition()));
                                    Tools.toast(getActivity(), getResources().getString(R.string.deleted_successfully), Toast.LENGTH_SHORT);
                                } catch(Exception e){}
                            }
                        }
                ));

            }
        };
        swipeHelper.attachSwipe(); // attacher le glissement
        try {
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
            cmAdapter = new NotificationAdapter(notifications, getActivity());
            cmRecyclerView.setAdapter(cmAdapter);
            cmRecyclerView.setLayoutAnimation(controller);
        }catch(Exception e){}


        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshAll();
                    }
                }
        );
        // display the pop when opened from a notification
        try{
            // getStringExtra returns null when the extra is missing, so equals throws and the
            // catch skips the pop. The pop is shown only for the exact value "ok".
            if (myIntentNotif.getStringExtra("notification").equals("ok")) {
                displaypop(0, myIntentNotif.getStringExtra("duration"), myIntentNotif.getStringExtra("message"));
            }
        }catch(Exception e){}
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                // The transition is set right after onBackPressed so it applies to the closing of
                // this activity.
                overridePendingTransition(R.anim.slide_out_left, R.anim.slide_out_right);
            }
        });
        seen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All notifications are marked read on the server first. Then each loaded item is
                // flagged clicked locally, so the adapter redraws them as read without fetching
                // again.
                try{DAOG2.updateAllnotifications(getActivity());}catch(Exception e){}
                for(Notification n : notifications){
                    n.setClicked(true);
                }
                try{
                   cmAdapter.notifyDataSetChanged();
                }
                catch(Exception e){}
                try {
                    Tools.showToast(getString(R.string.all_notifications_marked_as_read), getActivity());
                }catch(Exception e){}
            }
        });
        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        new NotificationActivity.loadingNotificationsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        User.lastConnect(getActivity());
    }
    /**
     * Returns the smallest id among the loaded notifications, or 0 for an empty list. An id of 0
     * means "unset", so the first item seeds it. For ids 42, 17 and 30 the value goes 42, then 17,
     * and stays 17.
     */
    public int lastId(){
        int id = 0;
        for(Notification n : notifications){
            try{
                if(id > n.getId() || id == 0){
                    id = n.getId();
                }
            } catch(Exception e){}
        }
        return id;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs the base class's notification task each time the activity comes back to the
        // foreground.
        try{
            ((BottomBarAppCompatActivity)getActivity()).executenotiftask(popMenu);
        }catch(Exception e){}
    }
    /**
     * Resets paging to the first page and empties the list right away, so old rows disappear
     * before the new load returns.
     */
    public void refreshAll(){
        try{
            start = 0;
            notifications.clear();
            cmAdapter.notifyDataSetChanged();
            new NotificationActivity.loadingNotificationsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }catch(Exception e){}
    }
    public void signin(View view){
        startActivity(new Intent(getActivity(), SignUpActivity.class));

    }
    /**
     * Loads the first page and replaces the whole list with it. It is used both at startup and on
     * refresh.
     */
    private class loadingNotificationsTask extends AsyncTask<String,Integer,String> {
        /**
         * Filled on the background thread so the shared list is never changed off the UI thread.
         */
        private final ArrayList<Notification> fetched = new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {
            try{
                // The list is replaced as a whole, so the id sent is 0, as lastId() gives for an
                // empty list.
                fetched.addAll(DAOG2.getNotifications(start, 0, getActivity()));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The list is cleared before adding, so a refresh replaces the rows instead of
                // adding duplicates.
                notifications.clear();
                notifications.addAll(fetched);
                // Dropping the cached row views makes every row bind fresh before the layout
                // animation is scheduled.
                cmRecyclerView.getRecycledViewPool().clear();
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
                cmRecyclerView.setLayoutAnimation(controller);
                cmAdapter.notifyDataSetChanged();
                cmRecyclerView.scheduleLayoutAnimation();
            }catch(Exception e){}
            // With no results, the "seen" button is hidden. When User.getUser returns null, the
            // sign-in prompt is shown instead of the "no notifications" view.
            if(notifications.size() == 0){
                seen.setVisibility(View.GONE);
                if(User.getUser(getActivity(), true) == null){
                    nonotifs.setVisibility(View.GONE);
                    loginfirst.setVisibility(View.VISIBLE);
                }
                else{
                    nonotifs.setVisibility(View.VISIBLE);
                    loginfirst.setVisibility(View.GONE);
                }
            }
            else{
                nonotifs.setVisibility(View.GONE);
                loginfirst.setVisibility(View.GONE);
            }
            // Scrolling near the end starts a loadingMoreTask, but only while isLoading is false.
            cmRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(cmLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // Triggered only when new data needs to be appended to the list
                    if(isLoading == false)
                        new NotificationActivity.loadingMoreTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
            // Both the centre progress bar and the swipe spinner are stopped, whichever one
            // started this load.
            loading.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            try{
                // Once the list is shown, all notifications are marked seen on the server. Any
                // failure is ignored.
                DAOG2.updateseenAllnotifications(getActivity());
            }catch(Exception e){}
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before the background work starts, so scroll callbacks during
            // the load cannot start a second fetch.
            isLoading = true;
            loading.setVisibility(View.VISIBLE);
            nonotifs.setVisibility(View.GONE);
        }
    }
    /**
     * Fetches the next page and appends it to the current list.
     */
    private class loadingMoreTask extends AsyncTask<String, Integer, String> {
        private final ArrayList<Notification> fetched = new ArrayList<>();
        /**
         * Captured in onPreExecute on the UI thread, so the background thread never goes through
         * the list while it may change.
         */
        private int fromId;
        @Override
        protected String doInBackground(String... params) {
            try {
                // The call gets the page counter and the oldest loaded id. After the first load,
                // start is 0 and fromId is the smallest id; after a successful call, start becomes
                // 1.
                fetched.addAll(DAOG2.getNotifications(start, fromId, getActivity()));
                // If getNotifications throws, this step is skipped, so a failed page is requested
                // again next time.
                start++;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The new page is added after the existing rows rather than replacing them.
                notifications.addAll(fetched);
                cmRecyclerView.getRecycledViewPool().clear();
                cmAdapter.notifyDataSetChanged();
            }catch(Exception e){}
            // Reset outside the try, so a failure while updating the view does not block later
            // loads.
            isLoading = false;
        }

        @Override
        protected void onPreExecute() {
            isLoading = true;
            fromId = lastId();
        }
    }
}
