/*
 * Shows the user's message notifications in a paged, pull-to-refresh list. onCreateView builds the
 * list and starts loadingNotificationsTask, which replaces the shared notifications list with the
 * first page and then registers an endless-scroll listener. That listener starts loadingMoreTask,
 * which fetches the next page using start and the lowest loaded id from lastId. Both tasks set
 * isLoading in onPreExecute and clear it at the end of onPostExecute, so scrolling doesn't start a
 * load-more while another load is running. Swipe-to-refresh calls refreshAll, which empties the
 * list and reruns the first-page task.
 */
package com.example.hmo.bns.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NotifMessageAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.NotifMessage;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

public class NotifMessageFragment extends Fragment{
    /**
     * Backing list handed to the adapter in onCreateView; it is changed in place and followed by
     * notifyDataSetChanged, so reassigning it would leave the adapter showing the old list.
     */
    private ArrayList<NotifMessage> notifications = new ArrayList<NotifMessage>();
    private RecyclerView cmRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NotifMessageAdapter cmAdapter;
    private StaggeredGridLayoutManager cmLayoutManager;
    private ProgressBar loading;
    private View nonotifs;
    private View loginfirst;
    /**
     * Written only on the UI thread by the two tasks and read by the scroll listener.
     */
    private Boolean isLoading = false;
    /**
     * Page counter passed to DAOG2 by loadingMoreTask; after a successful first page it is 1, so
     * the first load-more asks with start 1.
     */
    private int start = 0;

    /**
     * Appends only items not already present, as judged by NotifMessage's equals through contains,
     * so a page that overlaps the loaded items adds no duplicates; the order of c is kept.
     */
    private void addMessageNotifications(ArrayList<NotifMessage> c) {
        for(NotifMessage m : c) {
            if(!notifications.contains(m)) {
                notifications.add(m);
            }
        }
    }

    /**
     * Returns the smallest loaded id, which loadingMoreTask sends as the cursor for the next page.
     * Example: ids 42, 17, 30 give 42, then 17, then stay 17; an empty list returns 0. The
     * lowestId == 0 test lets the first id seed the minimum, and a null element throws inside the
     * try and is skipped.
     */
    public int lastId() {
        int lowestId = 0;
        for(NotifMessage c : notifications) {
            try {
                if(lowestId > c.getId() || lowestId == 0) {
                    lowestId = c.getId();

                }
            }catch (Exception e) {
            }
        }
        return lowestId;
    }

    public NotifMessageFragment() {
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
        View view = inflater.inflate(R.layout.fragment_message_notification, container, false);

        loading = (ProgressBar) view.findViewById(R.id.loading);
        nonotifs = view.findViewById(R.id.nonotifs);
        loginfirst = view.findViewById(R.id.loginfirst);
        nonotifs.setVisibility(View.GONE);
        loginfirst.setVisibility(View.GONE);




        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        cmRecyclerView = (RecyclerView) view.findViewById(R.id.notificationsList);
        cmLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        cmRecyclerView.setLayoutManager(cmLayoutManager);
        cmAdapter = new NotifMessageAdapter(notifications, getActivity());
        cmRecyclerView.setAdapter(cmAdapter);




        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAll();
            }
        });


        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of waiting on
        // the serial default executor.
        new loadingNotificationsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        User.lastConnect(getActivity());

        return view;
    }

    /**
     * Empties the list and redraws at once so old items vanish while the first page loads;
     * exceptions are only printed.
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
         * Stays null when DAOG2 throws, which onPostExecute treats as an empty page.
         */
        private ArrayList<NotifMessage> page;
        protected String doInBackground(String... sf) {
            try {
                // The list is cleared for the first page, so this request always passes 0 as the
                // last id.
                page = DAOG2.getNotifMessage(0, 0, getActivity());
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
            // Clearing again here on the UI thread makes the result replace whatever is shown,
            // including items a load-more added while this task ran.
            start = 0;
            notifications.clear();
            if (page != null) {
                addMessageNotifications(page);
                // start is raised only when the call returns a page, so a failed page is
                // requested again on the next scroll.
                start++;
            }
            // Clearing the recycled pool forces fresh view holders for the replaced items before
            // the redraw.
            cmRecyclerView.getRecycledViewPool().clear();
            cmAdapter.notifyDataSetChanged();
            // With nothing to show, picks the login prompt when User.getUser(..., true) returns
            // null and the empty-list view otherwise; a non-empty result hides both.
            if(notifications.size() == 0) {
                boolean logged = true;
                if(User.getUser(getActivity(), true)==null)
                    logged = false;
                View no_layout = (logged) ? nonotifs : loginfirst;
                no_layout.setVisibility(View.VISIBLE);
            }else {
                loginfirst.setVisibility(View.GONE);
                nonotifs.setVisibility(View.GONE);
            }
            // The listener starts loadingMoreTask only while isLoading is false, and isLoading is
            // cleared a few steps below.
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
        private ArrayList<NotifMessage> page;
        /**
         * Read from lastId on the UI thread in onPreExecute, before the background call uses it.
         */
        private int fromId;
        protected String doInBackground(String... sf) {
            try {
                page = DAOG2.getNotifMessage( start, fromId, getActivity());
            } catch (Exception  e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPreExecute() {
            isLoading = true;
            fromId = lastId();
        }

        /**
         * Each step sits in its own try block so that a failure in merging or redrawing still
         * reaches the line that clears isLoading, letting later scrolls load again.
         */
        protected void onPostExecute(String result) {
            try {
                if (page != null) {
                    addMessageNotifications(page);
                    start++;
                }
            } catch (Exception  e) {
                e.printStackTrace();
            }
            try {
                cmRecyclerView.getRecycledViewPool().clear();
                cmAdapter.notifyDataSetChanged();
            }catch (Exception e) {
            }
            isLoading = false;
        }

    }
}
