/*
 * Shows a room's members, with search and loading of further pages as the user scrolls. onCreate
 * reads the room id and wires the views and listeners. load then fetches the room through
 * RoomClient and, only if it exists, starts the first TaskGetMembers search with the current
 * query. Each typed change, via RoomMembersSearchWatcher, starts a fresh TaskGetMembers, and
 * reaching the list end starts TaskGetMembersLoadMore with the same query. The tasks share
 * lastLoadedMembersIds, a comma-joined string of the ids already shown that goes with every
 * request and is reset when a new search or reload begins. They also share latestSearch, which
 * lets only the newest search update the screen.
 */
package com.example.hmo.bns.rooms.presentation.members;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.model.Group;
import com.example.hmo.bns.rooms.presentation.form.update.RoomUpdateActivity;
import com.example.hmo.bns.rooms.presentation.manager.group.DialogueDeleteRoomFragment;
import com.example.hmo.bns.util.ViewUtils;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

public class RoomMembersActivity extends AppCompatActivity {

    private int roomId;
    /**
     * Intent extra key for the room id; it is read in onCreate and reused when launching
     * RoomUpdateActivity.
     */
    private static final String KEY_ROOM_ID = "Room ID";
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private RoomSearchMembersAdapter adapter;
    private View layoutState;
    private TextView textViewState;
    private TextInputEditText editTextSearch;
    private SwipeRefreshLayout swipe;
    /**
     * Trimmed search text, empty until the user types; reloads and load-more reuse it so they
     * follow the current filter.
     */
    private String latestQuery = "";
    /**
     * Comma-joined ids of the members already in the list, for example "4,7,9"; every
     * searchRoomMembers call sends it as its last argument, and load and each new TaskGetMembers
     * rebuild it from empty.
     */
    private StringBuilder lastLoadedMembersIds = new StringBuilder();
    /**
     * The most recently constructed TaskGetMembers; older searches compare themselves against it
     * and drop their results.
     */
    private TaskGetMembers latestSearch;
    /**
     * Stops a second load-more from starting while one runs; TaskGetMembersLoadMore.onPostExecute
     * clears it.
     */
    private boolean loadingMore;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rooms_activity_room_members);
        // Falls back to -1 when the extra is missing; the value is passed on unchecked to
        // RoomClient and the adapter.
        roomId = getIntent().getIntExtra(KEY_ROOM_ID, -1);
        setViews();
        setListeners();
        setupRecyclerView();
        load();
    }

    private void load() {
        // Reset so the first request after a reload sends no ids from the previous list.
        lastLoadedMembersIds = new StringBuilder();
        // execute uses AsyncTask's default serial executor, while the member searches use the
        // thread pool.
        new TaskGetRoomData().execute(roomId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Entry point used by the search field watcher.
    public static void notifySearchTextChanged(RoomMembersActivity activity, CharSequence s, int start, int before, int count) {
        activity.onSearchTextChanged(s, start, before, count);
    }

    /**
     * Trimming makes "  ann " and "ann" the same query; text of only spaces becomes an empty
     * query.
     */
    private void onSearchTextChanged(CharSequence s, int start, int before, int count) {
        latestQuery = s.toString().trim();

        // Every keystroke starts a new search; several may run at once on the pool and only the
        // most recently started one fills the list.
        new TaskGetMembers(latestQuery)

                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setListeners() {
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        toolbar.setOnMenuItemClickListener(menuItem -> {
            int id = menuItem.getItemId();
            if (menuItem.getItemId() == R.id.action_delete_room) {
                DialogueDeleteRoomFragment.newInstance(roomId)
                        .show(getSupportFragmentManager(), "DialogueDeleteRoomFragment");
                return true;
            } else if (id == R.id.action_update_room) {
                Intent intent = new Intent(this, RoomUpdateActivity.class);
                intent.putExtra(KEY_ROOM_ID, roomId);
                startActivity(intent);
                return true;
            }
            return false;
        });
        // The spinner stops at once; the reload shows its own progress bar through
        // TaskGetMembers.onPreExecute.
        swipe.setOnRefreshListener(() -> {
            load();
            swipe.setRefreshing(false);
        });

        editTextSearch.addTextChangedListener(new RoomMembersSearchWatcher( this ));
    }

    private void setViews() {
        toolbar = findViewById(R.id.toolbarRoomManager);
        recyclerView = findViewById(R.id.recyclerViewMembers);
        progressBar = findViewById(R.id.progressBarMembers);
        layoutState = findViewById(R.id.layoutState);
        textViewState = findViewById(R.id.textViewState);
        editTextSearch = findViewById(R.id.editTextSearchFriends);
        swipe = findViewById(R.id.swipe);

    }

    private void setupRecyclerView() {
        adapter = new RoomSearchMembersAdapter(roomId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Checks only once scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Triggers when the last adapter row is visible. With an empty list,
                    // findLastVisibleItemPosition and getItemCount() - 1 are both -1, so an empty
                    // list coming to rest also requests more.
                    if (layoutManager != null && !loadingMore &&
                            layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                        loadingMore = true;
                        new TaskGetMembersLoadMore(latestQuery)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        });
    }

    /**
     * Lets the inner tasks pass the activity to RoomClient from doInBackground.
     */
    public Activity getActivity() {
        return this;
    }


    private class TaskGetRoomData extends AsyncTask<Integer, Void, Group> {

        @Override
        protected Group doInBackground(Integer... integers) {
            return RoomClient.getRoomById(integers[0]);
        }

        @Override
        protected void onPostExecute(Group group) {
            super.onPostExecute(group);
            // When the room comes back null, no search starts and the member list is left as it
            // was.
            if (group != null)
                new TaskGetMembers(latestQuery)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private class TaskGetMembers extends AsyncTask<Void, Void, List<User>> {
        private final String keyword;

        /**
         * Runs on the thread that creates the task, the main thread for both shown callers, so the
         * reset and latestSearch take effect before any earlier task posts its result.
         */
        private TaskGetMembers(String keyword) {
            lastLoadedMembersIds = new StringBuilder();
            latestSearch = this;
            this.keyword = keyword;
        }

        @Override
        protected List<User> doInBackground(Void... voids) {
            return RoomClient.searchRoomMembers(getActivity(), roomId, keyword, lastLoadedMembersIds.toString());
        }

        @Override
        protected void onPostExecute(List<User> users) {
            super.onPostExecute(users);
            // Drops the results of searches superseded by a newer keystroke or reload, so replies
            // arriving out of order from the thread pool cannot overwrite the list.
            if (latestSearch != this) return;
            ViewUtils.hideView(progressBar);
            if (users == null) {
                ViewUtils.hideView(recyclerView);
                ViewUtils.showView(layoutState);
                textViewState.setText(getString(R.string.connection_error));
            } else if (!users.isEmpty()) {
                ViewUtils.hideView(layoutState);
                ViewUtils.showView(recyclerView);
                // Joins this page's ids; users 4 and 7 give "4,7". A leading comma is added only
                // when earlier ids are stored.
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < users.size(); i++) {
                    stringBuilder.append(users.get(i).getId());
                    if (i < users.size() - 1)
                        stringBuilder.append(",");
                }
                if (!lastLoadedMembersIds.toString().isEmpty() && !users.isEmpty())
                    lastLoadedMembersIds.append(",");
                lastLoadedMembersIds.append(stringBuilder);
                // load replaces the adapter contents rather than appending, because this is the
                // first page for the keyword.
                adapter.load(users);
            } else {
                ViewUtils.hideView(recyclerView);
                ViewUtils.showView(layoutState);
                textViewState.setText(getString(R.string.no_result));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs for every search, including ones later superseded, so the list stays hidden
            // until the newest one posts.
            ViewUtils.hideView(recyclerView, layoutState);
            ViewUtils.showView(progressBar);
        }
    }

    private class TaskGetMembersLoadMore extends AsyncTask<Void, Void, List<User>> {
        private final String keyword;

        private TaskGetMembersLoadMore(String keyword) {
            this.keyword = keyword;
        }

        @Override
        protected List<User> doInBackground(Void... voids) {
            return RoomClient.searchRoomMembers(getActivity(), roomId, keyword, lastLoadedMembersIds.toString());
        }

        @Override
        protected void onPostExecute(List<User> users) {
            super.onPostExecute(users);
            // Cleared first, so any reply, even null, allows the next load-more attempt.
            loadingMore = false;
            ViewUtils.hideView(progressBar, layoutState);
            // Null or empty replies leave the list unchanged. With "4,7" stored and users 9 and 12
            // returned, the string becomes "4,7,9,12" and two rows are appended.
            if (users != null && !users.isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < users.size(); i++) {
                    stringBuilder.append(users.get(i).getId());
                    if (i < users.size() - 1)
                        stringBuilder.append(",");
                }
                if (!lastLoadedMembersIds.toString().isEmpty() && !users.isEmpty())
                    lastLoadedMembersIds.append(",");
                lastLoadedMembersIds.append(stringBuilder);
                adapter.append(users);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
