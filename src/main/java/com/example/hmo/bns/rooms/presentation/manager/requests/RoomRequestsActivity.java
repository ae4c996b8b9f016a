/*
 * Shows the pending join requests for one room and refetches them whenever the screen resumes or
 * is swiped down. onCreate reads the room id from the intent, binds the views, wires the listeners
 * and attaches an empty adapter. After that, load starts a background task that calls RoomClient.
 * On the main thread the task then shows either a "no pending requests" message or the list, which
 * it hands to the adapter. The progress bar, message and list are toggled so that only one of them
 * is visible at a time.
 */
package com.example.hmo.bns.rooms.presentation.manager.requests;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.hmo.bns.MyAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.model.GroupPendingJoinRequest;
import com.example.hmo.bns.util.ViewUtils;

import java.util.List;

public class RoomRequestsActivity extends MyAppCompatActivity {
    /**
     * Callers must put the room id under this exact key, or the default of -1 is used.
     */
    private static final String KEY_ROOM_ID = "Room ID";

    private Toolbar toolbar;
    private RecyclerView recyclerViewRequests;
    private RoomRequestsAdapter roomRequestsAdapter;
    private int roomId;
    private ProgressBar progressBar;
    private TextView textViewState;
    private SwipeRefreshLayout swipe;




    /**
     * Lets the inner task pass the activity, since `this` inside the task would be the task
     * itself.
     */
    private Activity getActivity() {
        return this;
    }

    private void load() {
        // Uses the thread pool instead of the default serial executor, so a resume load and a
        // swipe load can run at the same time.
        new TaskGetGroupJoinRequests().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setUpListeners() {
        this.toolbar.setNavigationOnClickListener(view -> onBackPressed());
        swipe.setOnRefreshListener(() -> {
            load();
            // Turns the swipe spinner off at once; the task's own progress bar shows that loading
            // is under way.
            swipe.setRefreshing(false);
        });
    }

    private void setUpRecyclerView() {
        this.roomRequestsAdapter = new RoomRequestsAdapter(this);
        recyclerViewRequests.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewRequests.setAdapter(roomRequestsAdapter);
    }

    private void setUpViews() {
        this.toolbar = findViewById(R.id.toolbarRoomRequests);
        this.recyclerViewRequests = findViewById(R.id.rvRequests);
        this.progressBar = findViewById(R.id.progressBar);
        this.textViewState = findViewById(R.id.textViewState);
        this.swipe = findViewById(R.id.swipe);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rooms_activity_room_requests);

        // Falls back to -1 when the extra is missing, and that value is passed to RoomClient
        // unchanged.
        this.roomId = getIntent().getIntExtra(KEY_ROOM_ID, -1);

        // Views must be looked up first, because the listener and RecyclerView setup dereference
        // these fields.
        setUpViews();
        setUpListeners();
        setUpRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate covers the first display and also refreshes the
        // list on each return to this screen.
        this.load();
    }


    private class TaskGetGroupJoinRequests extends AsyncTask<Void, Void, List<GroupPendingJoinRequest>> {

        @Override
        protected List<GroupPendingJoinRequest> doInBackground(Void... voids) {
            return RoomClient.getRoomJoinRequests(getActivity(), roomId);
        }

        @Override
        protected void onPostExecute(List<GroupPendingJoinRequest> list) {
            super.onPostExecute(list);

            // An empty result hides the list and shows a message instead of an empty RecyclerView.
            if (list.isEmpty()) {
                ViewUtils.hideView(progressBar, recyclerViewRequests);
                ViewUtils.showView(textViewState);
                textViewState.setText(R.string.text_no_pending_requests);
            } else {
                ViewUtils.hideView(progressBar, textViewState);
                ViewUtils.showView(recyclerViewRequests);
                roomRequestsAdapter.load(list);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Both content views are hidden before the fetch so that stale results are not shown
            // under the spinner.
            ViewUtils.hideView(textViewState, recyclerViewRequests);
            ViewUtils.showView(progressBar);
        }
    }
}
