/*
 * Lists the invite requests returned by RoomClient.geUserInvites, which a background task fetches.
 * onCreate binds the views, listeners and adapter, and onResume starts the fetch. As a result, the
 * list reloads every time the screen comes to the foreground, and also on a swipe refresh. While a
 * fetch runs, only the progress bar shows; afterwards either the list or a no-pending-requests
 * message takes its place.
 */
package com.example.hmo.bns.rooms.presentation.invites;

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
import com.example.hmo.bns.rooms.model.InviteRequest;
import com.example.hmo.bns.util.ViewUtils;

import java.util.List;

@SuppressWarnings("ConstantConditions")
public class UserJoinInviteActivity extends MyAppCompatActivity {

    private RecyclerView recyclerViewRequests;
    private UserJoinInviteAdapter roomRequestsAdapter;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private TextView textViewState;
    private SwipeRefreshLayout swipe;

    private class TaskGetGroupJoinRequests extends AsyncTask<Void, Void, List<InviteRequest>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ViewUtils.hideView(textViewState, recyclerViewRequests);
            ViewUtils.showView(progressBar);
        }

        @Override
        protected List<InviteRequest> doInBackground(Void... voids) {
            return RoomClient.geUserInvites(getActivity());
        }

        @Override
        protected void onPostExecute(List<InviteRequest> roomRequests) {
            super.onPostExecute(roomRequests);
            // An empty result shows the no-pending-requests text in place of the list.
            if (roomRequests.isEmpty()) {
                ViewUtils.hideView(progressBar, recyclerViewRequests);
                ViewUtils.showView(textViewState);
                textViewState.setText(R.string.text_no_pending_requests);
            } else {
                ViewUtils.hideView(progressBar, textViewState);
                ViewUtils.showView(recyclerViewRequests);
                roomRequestsAdapter.load(roomRequests);
            }
        }
    }

    private void load() {
        // Each call starts a new task on the thread pool; earlier tasks are not cancelled, so each
        // one that finishes updates the views.
        new TaskGetGroupJoinRequests().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setUpListeners() {
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        swipe.setOnRefreshListener(() -> {
            load();
            // The indicator is cleared at once, since the task's progress bar shows the loading.
            swipe.setRefreshing(false);
        });
    }

    private void setUpRecyclerView() {
        roomRequestsAdapter = new UserJoinInviteAdapter(this);
        recyclerViewRequests.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewRequests.setAdapter(roomRequestsAdapter);
        // When the adapter reports a full data change and has no items left, the list is hidden.
        roomRequestsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (roomRequestsAdapter.getItemCount() == 0) {
                    ViewUtils.hideView(recyclerViewRequests);
                }
            }
        });
    }

    private void setUpViews() {
        toolbar = findViewById(R.id.toolbarRoomRequests);
        recyclerViewRequests = findViewById(R.id.rvRequests);
        progressBar = findViewById(R.id.progressBar);
        textViewState = findViewById(R.id.textViewState);
        swipe = findViewById(R.id.swipe);
    }

    private Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rooms_activity_user_join_invites);
        setUpViews();
        setUpListeners();
        setUpRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate also refreshes the invites after the user returns
        // from another screen.
        load();
    }
}
