/*
 * Shows the user's notifications in a paged, pull-to-refresh list. onCreateView wires the list and
 * starts loadingNotificationsTask, which replaces the shared notifications list with what it
 * fetched and registers an endless-scroll listener. That listener starts loadingMoreTask, which
 * appends the page for start and for the lowest loaded id from lastId. isLoading is set in each
 * task's onPreExecute and cleared at the end of its onPostExecute, so the listener never starts a
 * load-more while a load is running. refreshAll resets start and empties the list before rerunning
 * the first-page task.
 */
package com.example.hmo.bns.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NotificationAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Notification;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

public class NotificationFragment extends Fragment {

    /**
     * Backing list shared with the adapter; it is only changed in place and then followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Notification> notifications = new ArrayList<Notification>();
    private ImageButton notifbtn;
    private RecyclerView cmRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NotificationAdapter cmAdapter;
    private StaggeredGridLayoutManager cmLayoutManager;
    private ProgressBar loading;
    private View nonotifs;
    private Button signin;
    private View loginfirst;
    private LinearLayout backPop;
    private TextView numberOfNotifs;
    private TextView notiftextbtn;
    private FirebaseAuth auth;
    private User me;

    /**
     * Page counter for DAOG2; only loadingMoreTask raises it, on its background thread, and only
     * after the call returns without throwing.
     */
    private int start = 0;
    private Boolean isLoading = false;

    /**
     * Smallest id among loaded notifications, sent as the cursor for the next page; 0 when the
     * list is empty. Example: ids 9, 4, 7 give 9, then 4, then stay 4. A null element throws
     * inside the try and is skipped.
     */
    public int lastId() {
        int lowestId = 0;
        for(Notification c : notifications) {
            try {
                if(lowestId > c.getId() || lowestId == 0) {
                    lowestId = c.getId();

                }
            }catch (Exception e) {
            }
        }
        return lowestId;
    }


    public NotificationFragment() {
        // Required empty public constructor
    }
    public int number = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        notifbtn = (ImageButton) view.findViewById(R.id.btnnotif);
        notiftextbtn = (TextView) view.findViewById(R.id.notiftextbtn);
        loading = (ProgressBar) view.findViewById(R.id.loading);
        nonotifs = view.findViewById(R.id.nonotifs);
        loginfirst = view.findViewById(R.id.loginfirst);
        nonotifs.setVisibility(View.GONE);
        loginfirst.setVisibility(View.GONE);
        signin = (Button) view.findViewById(R.id.signin);




        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        cmRecyclerView = (RecyclerView) view.findViewById(R.id.notificationsList);
        cmLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        cmRecyclerView.setLayoutManager(cmLayoutManager);
        cmAdapter = new NotificationAdapter(notifications, getActivity());
        cmRecyclerView.setAdapter(cmAdapter);




        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAll();
            }
        });

        // THREAD_POOL_EXECUTOR runs this load alongside other AsyncTasks rather than queuing on
        // the serial default executor.
        new loadingNotificationsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        User.lastConnect(getActivity());


        return view;
    }

    /**
     * Resets start, so a refresh reloads from the first page.
     */
    public void refreshAll() {
        try {
            start = 0;
            notifications.clear();
            cmAdapter.notifyDataSetChanged();
           new loadingNotificationsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    private class loadingNotificationsTask extends AsyncTask<String, Integer, String> {
        /**
         * Starts empty, so when DAOG2 throws the task still replaces the list with nothing, and
         * onPostExecute shows the empty view or the login prompt.
         */
        private ArrayList<Notification> loaded = new ArrayList<Notification>();

        protected String doInBackground(String... sf) {
            try {
                // The list is replaced by this load, so the first load always passes 0
                // as the last id.
                // Uses addAll with no duplicate check and does not raise start, so the first
                // load-more requests the same page number again.
                loaded.addAll(DAOG2.getNotifications(start, 0, getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            isLoading = true;
            loading.setVisibility(View.VISIBLE);
            nonotifs.setVisibility(View.GONE);

        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Replaces rather than appends, so a refresh or first load drops anything a load-more
            // added in the meantime.
            notifications.clear();
            notifications.addAll(loaded);
            // Clearing the recycled pool forces fresh view holders for the replaced items before
            // the redraw.
            cmRecyclerView.getRecycledViewPool().clear();
            cmAdapter.notifyDataSetChanged();
            // With no items, shows the login prompt when no user is stored, else the empty view.
            // A non-empty load hides the login prompt again.
            if(notifications.size() == 0) {
                View no_layout;
                boolean logged = true;
                if(User.getUser(getActivity(), true)==null)
                    logged = false;
                no_layout = (logged) ? nonotifs : loginfirst;
                no_layout.setVisibility(View.VISIBLE);
            } else {
                loginfirst.setVisibility(View.GONE);
            }
            // Load-more runs only while isLoading is false; this task clears the flag a few lines
            // below.
            cmRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(cmLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    if (!isLoading) {
                        new loadingMoreTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });
            loading.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            isLoading = false;
        }

    }

    private class loadingMoreTask extends AsyncTask<String, Integer, String> {
        /**
         * Starts empty, so a failed call appends nothing in onPostExecute.
         */
        private ArrayList<Notification> loaded = new ArrayList<Notification>();
        /**
         * Captured from lastId on the UI thread in onPreExecute, before the background call reads
         * it.
         */
        private int last = 0;

        protected String doInBackground(String... sf) {
            try {
                loaded.addAll(DAOG2.getNotifications(start, last, getActivity()));
                // Placed after the call so that a call that throws, or returns null, which addAll
                // rejects with an exception, leaves start unchanged and the same page is asked for
                // on the next scroll.
                start++;
            } catch (Exception  e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPreExecute() {
            isLoading = true;
            last = lastId();
        }

        protected void onPostExecute(String result) {
            try {
                // Appends with no duplicate check, so a page that overlaps the loaded items shows
                // them twice.
                notifications.addAll(loaded);
                cmRecyclerView.getRecycledViewPool().clear();
                cmAdapter.notifyDataSetChanged();
            }catch (Exception e) {
            }
            // Outside the try so a failed redraw still lets the next scroll start a load.
            isLoading = false;
        }

    }
}
