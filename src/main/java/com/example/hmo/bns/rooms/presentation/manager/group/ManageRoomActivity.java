/*
 * Lists and manages the members of one room. It loads the room's title, fetches members page by
 * page with an optional search keyword, and offers delete and edit actions from the toolbar. A
 * full search (TaskGetMembers) replaces the list, while TaskGetMembersLoadMore appends to it when
 * the user scrolls to the last row. Both share lastLoadedMembersIds, a comma-separated record of
 * the member ids shown, which is sent with each request and reset to empty by a full search.
 * membersTask marks the newest full search, so results of older, overlapping searches are dropped.
 */
package com.example.hmo.bns.rooms.presentation.manager.group;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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
import com.example.hmo.bns.rooms.model.Group;
import com.example.hmo.bns.rooms.presentation.form.update.RoomUpdateActivity;
import com.example.hmo.bns.util.ViewUtils;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

public class ManageRoomActivity extends MyAppCompatActivity {
    /**
     * Intent extra key for the room id; the same key is passed on to RoomUpdateActivity.
     */
    private static final String KEY_ROOM_ID = "Room ID";
    private int roomId;
    private RoomManageMembersAdapter adapter;
    private Toolbar toolbar;
    private TextInputEditText editTextSearch;
    private View layoutState;
    private TextView textViewState;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipe;
    private String latestQuery = "";
    /**
     * Comma-joined ids of the members in the adapter, e.g. "3,8,12"; it grows only in the two
     * tasks' onPostExecute and is reset by load and by each TaskGetMembers constructor.
     */
    private StringBuilder lastLoadedMembersIds = new StringBuilder();
    /**
     * Most recently constructed full search; onPostExecute compares against it to ignore stale
     * results, and the scroll listener waits for it to finish.
     */
    private TaskGetMembers membersTask;
    private TaskGetMembersLoadMore loadMoreTask;

    /**
     * Refresh entry point: clears the loaded ids, then TaskGetRoomData fetches the room and, if
     * one comes back, starts the member search for the current query.
     */
    private void load() {
        lastLoadedMembersIds = new StringBuilder();
        // execute uses AsyncTask's serial executor, unlike the member tasks, which run on the
        // thread pool.
        new TaskGetRoomData().execute(roomId);
    }

    private void setListeners() {
        toolbar.setNavigationOnClickListener( v -> onBackPressed() );

        toolbar.setOnMenuItemClickListener( item -> {
            int id = item.getItemId();
            if ( item.getItemId() == R.id.action_delete_room ) {
                // The dialog deletes the room itself and navigates away on success.
                DialogueDeleteRoomFragment
                        .newInstance(roomId)
                        .show(getSupportFragmentManager(), DialogueDeleteRoomFragment.TAG);
                return true;
            } else if (id == R.id.action_update_room) {
                Intent intent = new Intent(this, RoomUpdateActivity.class);
                intent.putExtra(KEY_ROOM_ID, roomId);
                startActivity(intent);
                return true;
            }
            return false;
        });

        swipe.setOnRefreshListener(() -> {
            load();
            // The swipe spinner stops at once; loading progress shows in progressBar instead,
            // which TaskGetMembers reveals once the room has loaded.
            swipe.setRefreshing(false);
        });

       editTextSearch.addTextChangedListener(new SearchTextWatcher(this));
    }

    private void onSearchTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The trimmed query is kept so that later room reloads and load-more pages use the same
        // keyword.
        latestQuery = charSequence.toString().trim();
        // Every keystroke starts a parallel search; only the most recently started one fills the
        // list.
        new TaskGetMembers(latestQuery).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Static bridge through which SearchTextWatcher reaches the private search handler.
     */
    public static void dispatchTextChanged(ManageRoomActivity activity, CharSequence charSequence, int start, int before, int count) {
        activity.onSearchTextChanged(charSequence, start, before, count);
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
        adapter = new RoomManageMembersAdapter(roomId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // A page is requested only when scrolling stops with the last row visible and
                // neither the newest search nor the previous page is unfinished. With an empty
                // adapter both findLastVisibleItemPosition and getItemCount() - 1 are -1, so an
                // idle scroll also qualifies.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null
                            && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1
                            && (membersTask == null || membersTask.getStatus() == AsyncTask.Status.FINISHED)
                            && (loadMoreTask == null || loadMoreTask.getStatus() == AsyncTask.Status.FINISHED)) {
                        //добавлять член таблицы в адаптер
                        loadMoreTask = new TaskGetMembersLoadMore(latestQuery);
                        loadMoreTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rooms_activity_room_manage);
        // -1 is used when the extra is missing, and requests then go out with that id.
        roomId = getIntent().getIntExtra(KEY_ROOM_ID, -1);
        // Views must be found before setListeners and setupRecyclerView use them, and the adapter
        // must exist before load can deliver results.
        setViews();
        setListeners();
        setupRecyclerView();
        load();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Gives the inner tasks the activity as the context argument for RoomClient calls.
     */
    public Activity getActivity() {
        return this;
    }

    private class TaskGetRoomData extends AsyncTask<Integer, Void, Group> {

        @Override
        protected Group doInBackground(Integer... ints) {
            // ints[0] is the room id passed to execute.
            return RoomClient.getRoomById( ints[0] );
        }

        @Override
        protected void onPostExecute(Group group) {
            super.onPostExecute(group);
            // A null group leaves the title and list untouched and starts no member search.
            if ( group != null ) {
                toolbar.setTitle(getString(R.string.pl_manage_room, group.getTitle()));
                new TaskGetMembers(latestQuery)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    private class TaskGetMembers extends AsyncTask<Void, Void, List<User>> {
        private final String keyword;

        private TaskGetMembers(String keyword) {
            // The constructor runs on the main thread where the task is created, so the reset and
            // the claim on membersTask happen before doInBackground. A new search therefore sends
            // an empty id list and supersedes any search still running.
            ManageRoomActivity.this.lastLoadedMembersIds = new StringBuilder();
            ManageRoomActivity.this.membersTask = this;
            this.keyword = keyword;
        }

        @Override
        protected List<User> doInBackground(Void... objects) {
            return RoomClient
                    .searchRoomMembers( getActivity(),
                            roomId,
                            keyword,
                            lastLoadedMembersIds.toString() );

        }

        @Override
        protected void onPostExecute(List<User> list) {
            super.onPostExecute(list);
            // Results from a search that a newer TaskGetMembers has replaced are discarded without
            // touching the views.
            if ( this != ManageRoomActivity.this.membersTask ) {
                return;
            }
            ViewUtils.hideView(progressBar);
            // null is shown as a connection error and an empty list as no result; either way the
            // list is hidden.
            if ( list == null ) {
                ViewUtils.hideView(recyclerView);
                ViewUtils.showView(layoutState);
                textViewState.setText(getString(R.string.connection_error));
            } else if ( list.isEmpty() ) {
                ViewUtils.hideView(recyclerView);
                ViewUtils.showView(layoutState);
                textViewState.setText(getString(R.string.no_result));
            } else {
                ViewUtils.hideView(layoutState);
                ViewUtils.showView(recyclerView);

                // Joins the new ids with commas, e.g. users 4, 7 and 9 give "4,7,9". A separator
                // goes in first only when earlier ids exist, so "1,2" becomes "1,2,4,7,9".
                StringBuilder idSequence = new StringBuilder();
                for ( int i = 0; i < list.size(); i++ ) {
                    idSequence.append(list.get(i).getId());
                    if ( i < list.size() - 1 ) {
                        idSequence.append(",");
                    }
                }
                if ( !ManageRoomActivity.this.lastLoadedMembersIds.toString().isEmpty()
                        && !list.isEmpty() ) {
                    ManageRoomActivity.this.lastLoadedMembersIds.append(",");
                }
                ManageRoomActivity.this.lastLoadedMembersIds.append(idSequence);
                // load replaces the adapter contents rather than appending.
                adapter.load(list);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides both the list and the state message while the search runs, so only the
            // progress bar shows.
            ViewUtils.hideView(recyclerView, layoutState);
            ViewUtils.showView(progressBar);
        }
    }

    private class TaskGetMembersLoadMore extends AsyncTask<Void, Void, List<User>> {
        private final String keyword;

        /**
         * Unlike TaskGetMembers, it neither resets the ids nor registers in membersTask, so it
         * keeps the current paging position; the scroll listener tracks it through loadMoreTask
         * instead.
         */
        private TaskGetMembersLoadMore(String keyword) {
            this.keyword = keyword;
        }

        @Override
        protected List<User> doInBackground(Void... objects) {
            return RoomClient
                    .searchRoomMembers( getActivity(),
                            roomId,
                            keyword,
                            lastLoadedMembersIds.toString() );

        }

        @Override
        protected void onPostExecute(List<User> list) {
            super.onPostExecute(list);
                ViewUtils.hideView(progressBar, layoutState);
            // A null or empty page leaves the list and ids unchanged; the next idle scroll at the
            // bottom asks again.
            if ( list != null &&
                    !list.isEmpty() ) {
                StringBuilder idSequence = new StringBuilder();
                for ( int i = 0; i < list.size(); i++ ) {
                    idSequence.append(list.get(i).getId());
                    if ( i < list.size() - 1 ) {
                        idSequence.append(",");
                    }
                }
                if ( !ManageRoomActivity.this.lastLoadedMembersIds.toString().isEmpty()
                        && !list.isEmpty() ) {
                    ManageRoomActivity.this.lastLoadedMembersIds.append(",");
                }
                ManageRoomActivity.this.lastLoadedMembersIds.append(idSequence);
                // append inserts after the existing rows instead of replacing them.
                adapter.append(list);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
