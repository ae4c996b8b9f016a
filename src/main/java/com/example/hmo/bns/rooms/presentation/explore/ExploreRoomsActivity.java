/*
 * Shows the rooms the signed-in user can explore as a list that loads page by page. onCreate reads
 * the user id, finds the views, sets the listeners and attaches the adapter, and onResume starts a
 * first-page load only when a user id was read. Each load task sends loadedRoomIds, the
 * comma-joined ids of rooms received so far, to RoomClient.getUserExploreRoomsByPage and then
 * appends the new page's ids to it. A full load replaces the adapter's rows and a load-more adds
 * rows after them, with the loadingMore flag letting only one load-more run at a time.
 */
package com.example.hmo.bns.rooms.presentation.explore;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.hmo.bns.MyAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.model.GroupJoinRequest;
import com.example.hmo.bns.util.ViewUtils;

import java.util.List;

public class ExploreRoomsActivity extends MyAppCompatActivity {

    private Toolbar toolbar;
    private SwipeRefreshLayout swipe;
    private TextView textViewState;
    private ProgressBar progressBar;
    private ExploreRoomsAdapter exploreRoomsAdapter;
    private RecyclerView rvRooms;

    /**
     * Stays empty when reading the user throws in onCreate, and onResume then never loads.
     */
    private String currentUserId = "";
    /**
     * Holds ids such as "4,9,12". It is reset by refresh and resume, and both tasks' onPostExecute
     * add to it.
     */
    private StringBuilder loadedRoomIds = new StringBuilder();
    /**
     * Set on the main thread before a load-more task starts and cleared in that task's
     * onPostExecute.
     */
    private boolean loadingMore = false;

    /**
     * THREAD_POOL_EXECUTOR lets this task run alongside a load-more task instead of queueing
     * behind it on the serial executor.
     */
    private void load() {
        new TaskGetExploreRooms().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setUpListeners() {
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        swipe.setOnRefreshListener(() -> {
            // Clearing the ids makes the next request ask for the first page again.
            loadedRoomIds = new StringBuilder();
            load();
            // Stops the swipe spinner at once; the task's onPreExecute shows progressBar instead.
            swipe.setRefreshing(false);
        });
    }

    private void setUpRecyclerView() {
        exploreRoomsAdapter = new ExploreRoomsAdapter(this);
        rvRooms.setLayoutManager(new LinearLayoutManager(this));
        rvRooms.setAdapter(exploreRoomsAdapter);
        rvRooms.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast holds because this method installs a LinearLayoutManager on
                    // rvRooms.
                    int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Loads more only when the list is idle with its last row visible and that
                    // row's request is non-null. For example, with 10 rows the last visible
                    // position must be 9.
                    if (!loadingMore && (lastVisiblePosition == exploreRoomsAdapter.getItemCount() - 1) && exploreRoomsAdapter.getRequests().get(exploreRoomsAdapter.getItemCount() - 1) != null) {
                        // A second load-more does not start while one is still running.
                        loadingMore = true;
                        new TaskGetExploreRoomsLoadMore().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        });
    }

    private void setUpViews() {
        toolbar = findViewById(R.id.toolbar);
        textViewState = findViewById(R.id.textViewState);
        swipe = findViewById(R.id.swipe);
        progressBar = findViewById(R.id.progressBar);
        rvRooms = findViewById(R.id.rvRooms);
    }

    /**
     * Lets the inner tasks pass the activity to RoomClient, where plain this would be the task
     * itself.
     */
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.rooms_activity_room_explores);
        try {
            // Any exception here is swallowed, leaving currentUserId empty.
            User user = User.getUser(this, true);
            currentUserId = user.getId();
        } catch (Exception ignore) {
        }

        // Views must be found first, because the listener and recycler setup read these fields.
        setUpViews();
        setUpListeners();
        setUpRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads again on every resume, clearing loadedRoomIds first so coming back to the screen
        // starts again from the first page.
        if (!currentUserId.isEmpty()) {
            loadedRoomIds = new StringBuilder();
            load();
        }
    }

    private class TaskGetExploreRooms extends AsyncTask<Void, Void, List<GroupJoinRequest>> {


        @Override
        protected List<GroupJoinRequest> doInBackground(Void... voids) {
            // Reads loadedRoomIds off the main thread while onPostExecute appends to it on the main
            // thread.
            return RoomClient.getUserExploreRoomsByPage(getActivity(), loadedRoomIds.toString());
        }

        @Override
        protected void onPostExecute(List<GroupJoinRequest> requestList) {
            super.onPostExecute(requestList);
            ViewUtils.hideView(progressBar);
            // An empty result hides the list and shows the state text; loadedRoomIds is left
            // unchanged.
            if (requestList.isEmpty()) {
                ViewUtils.hideView(rvRooms);
                ViewUtils.showView(textViewState);
            } else {
                ViewUtils.hideView(textViewState);
                ViewUtils.showView(rvRooms);

                // Joins the page's room ids with commas; rooms 4 and 9 give "4,9".
                StringBuilder pageRoomIds = new StringBuilder();
                for (int i = 0; i < requestList.size(); i++) {
                    pageRoomIds.append(requestList.get(i).getGroup().getId());
                    if (i < requestList.size() - 1) {
                        pageRoomIds.append(",");
                    }
                }

                // Adds a separator only when earlier ids exist, so "4,9" followed by the page "12"
                // becomes "4,9,12".
                if (!loadedRoomIds.toString().isEmpty() && !requestList.isEmpty()) {
                    loadedRoomIds.append(",");
                }

                loadedRoomIds.append(pageRoomIds);

                // load clears the adapter's rows before adding these, so a refresh never stacks
                // pages.
                exploreRoomsAdapter.load(requestList);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ViewUtils.showView(progressBar);
            ViewUtils.hideView(rvRooms, textViewState);
        }
    }

    private class TaskGetExploreRoomsLoadMore extends AsyncTask<Void, Void, List<GroupJoinRequest>> {


        @Override
        protected List<GroupJoinRequest> doInBackground(Void... voids) {
            return RoomClient.getUserExploreRoomsByPage(getActivity(), loadedRoomIds.toString());
        }

        @Override
        protected void onPostExecute(List<GroupJoinRequest> requestList) {
            super.onPostExecute(requestList);
            // Cleared before the empty check, so even an empty page lets the next scroll to the
            // bottom try again.
            loadingMore = false;
            // An empty page changes neither the rows nor loadedRoomIds, and the state text stays
            // hidden.
            if (!requestList.isEmpty()) {
                StringBuilder pageRoomIds = new StringBuilder();
                for (int i = 0; i < requestList.size(); i++) {
                    pageRoomIds.append(requestList.get(i).getGroup().getId());
                    if (i < requestList.size() - 1) {
                        pageRoomIds.append(",");
                    }
                }

                if (!loadedRoomIds.toString().isEmpty() && !requestList.isEmpty()) {
                    loadedRoomIds.append(",");
                }

                loadedRoomIds.append(pageRoomIds);

                // Adds the page after the rows already shown, keeping the ids in loadedRoomIds in
                // the same order as the rows.
                exploreRoomsAdapter.append(requestList);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


}
