/*
 * Searches chat rooms by a typed keyword and shows the results in a list that grows when the user
 * scrolls to its end. Each text change, swipe refresh or reload tap calls load(), which cancels
 * the pending search and starts TaskGetRooms with a fresh id buffer. Scrolling to the last item
 * starts TaskGetRoomsLoadMore for the next batch. Both tasks pass the comma-separated ids already
 * loaded, kept in loadedRoomIds, to RoomClient.searchRooms along with the keyword, and both append
 * the ids of the EXPLORE, MY and JOIN rooms they receive. Tapping a room opens the admin chat
 * screen if the current user is its admin, and the member chat screen otherwise.
 */
package com.example.hmo.bns.rooms.presentation.groups;

import static com.example.hmo.bns.util.ViewUtils.hideView;
import static com.example.hmo.bns.util.ViewUtils.showView;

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
import com.example.hmo.bns.rooms.presentation.chat.admin.RoomChatActivity;
import com.example.hmo.bns.rooms.presentation.chat.member.RoomChatMemberActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.Locale;

public class RoomsSearchActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextInputLayout textInputLayout;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeState;
    private View layoutState;
    private View reload;
    private TextView textViewState;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeContent;
    private RoomsManagementAdapter adapter;

    /**
     * Trimmed search text from the last edit; it starts empty, so the first load in onCreate
     * searches with an empty keyword.
     */
    private String query = "";
    /**
     * Intent extra key under which the tapped room's id is passed to the chat screen.
     */
    private static final String KEY_ROOM_ID = "Room ID";

    private String currentUserId;
    /**
     * Comma-separated ids of the rooms shown so far, e.g. "12,40,7". Each TaskGetRooms constructor
     * replaces it with a new builder, which is how a running load-more task notices that a new
     * search has started.
     */
    private StringBuilder loadedRoomIds = new StringBuilder();
    /**
     * Latest search task, kept so the next load() can cancel it; a cancelled AsyncTask skips
     * onPostExecute, so its results never reach the list.
     */
    private TaskGetRooms searchTask;
    /**
     * Latest load-more task; the scroll listener starts another one only when this is null or
     * finished.
     */
    private TaskGetRoomsLoadMore loadMoreTask;


    private class TaskGetRooms extends AsyncTask<Void, Void, List<RoomManage>> {

        private final String keyword;

        /**
         * Runs on the main thread inside load(), so resetting the id buffer here makes the new
         * search start from no loaded rooms.
         */
        private TaskGetRooms(String keyword) {
            this.keyword = keyword;
            loadedRoomIds = new StringBuilder();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hideView(swipeContent, swipeState);
            showView(progressBar);
        }
        @Override
        protected List<RoomManage> doInBackground(Void... voids) {
            // Drops a trailing comma, which is left when the last room of a batch has another
            // type, e.g. "5," becomes "5".
            if(loadedRoomIds.length() > 1 && loadedRoomIds.charAt(loadedRoomIds.length()-1) == ','){
                loadedRoomIds.deleteCharAt(loadedRoomIds.length()-1);
            }
            return RoomClient.searchRooms(getActivity(),keyword,loadedRoomIds.toString());
        }

        @Override
        protected void onPostExecute(List<RoomManage> rooms) {
            super.onPostExecute(rooms);
            hideView(progressBar);
            // A null result is shown as a connection error and an empty list as no result; both
            // hide the list and show the state layout, which has its own swipe and reload
            // controls.
            if (rooms == null) {
                showView(swipeState, layoutState);
                hideView(swipeContent, recyclerView);
                textViewState.setText(getString(R.string.connection_error));
            } else if (rooms.isEmpty()) {
                showView(swipeState, layoutState);
                hideView(swipeContent, recyclerView);
                textViewState.setText(getString(R.string.no_result));
            } else {
                showView(swipeContent, recyclerView);
                hideView(swipeState, layoutState);
                StringBuilder newData = new StringBuilder();
                for (int i = 0; i < rooms.size(); i++) {
                    RoomManage room = rooms.get(i);
                    // Only rooms of these three types record an id; rooms of other types still go
                    // to the adapter but are not added to the buffer.
                    if (room.getType() == RoomManageType.EXPLORE || room.getType() == RoomManageType.MY || room.getType() == RoomManageType.JOIN) {
                        newData.append(room.getGroup().getIdGroup());
                        if (i < rooms.size() - 1) {
                            newData.append(",");
                        }
                    }
                }
                // Adds a separator only when both the existing buffer and the new ids are
                // non-empty, e.g. "3,4" plus "9,11" gives "3,4,9,11".
                if (!loadedRoomIds.toString().isEmpty() && !rooms.isEmpty() && !newData.toString().isEmpty()) {
                    loadedRoomIds.append(",");
                }
                loadedRoomIds.append(newData);
                adapter.load(rooms);
            }
        }
    }

    private class TaskGetRoomsLoadMore extends AsyncTask<Void, Void, List<RoomManage>> {

        private final String keyword;

        /**
         * Captures the buffer in use when the task is created; if a new search replaces
         * loadedRoomIds before this task finishes, the identity check in onPostExecute drops the
         * batch.
         */
        private final StringBuilder ids = loadedRoomIds;

        private TaskGetRoomsLoadMore(String keyword) {
            this.keyword = keyword;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<RoomManage> doInBackground(Void... voids) {
            // Same trailing comma trim as in TaskGetRooms, so the id list sent does not end with a
            // separator.
            if(loadedRoomIds.length() > 1 && loadedRoomIds.charAt(loadedRoomIds.length()-1) == ','){
                loadedRoomIds.deleteCharAt(loadedRoomIds.length()-1);
            }
            return RoomClient.searchRooms(getActivity(),keyword,loadedRoomIds.toString());
        }

        @Override
        protected void onPostExecute(List<RoomManage> rooms) {
            super.onPostExecute(rooms);
            // Null or empty results leave the list unchanged and show no message; the next scroll
            // stop at the end tries again.
            if (ids == loadedRoomIds && rooms != null && !rooms.isEmpty()) {
                StringBuilder newData = new StringBuilder();
                for (int i = 0; i < rooms.size(); i++) {
                    RoomManage room = rooms.get(i);
                    if (room.getType() == RoomManageType.EXPLORE || room.getType() == RoomManageType.MY || room.getType() == RoomManageType.JOIN) {
                        newData.append(room.getGroup().getIdGroup());
                        if (i < rooms.size() - 1) {
                            newData.append(",");
                        }
                    }
                }

                if (!loadedRoomIds.toString().isEmpty() && !rooms.isEmpty() && !newData.toString().isEmpty()) {
                    loadedRoomIds.append(",");
                }

                loadedRoomIds.append(newData);
                adapter.append(rooms);
            }
        }
    }

    private void findViews(){
        recyclerView = findViewById(R.id.rv);
        swipeContent = findViewById(R.id.swipeContent);
        swipeState = findViewById(R.id.swipeState);
        progressBar = findViewById(R.id.progressBar);
        layoutState = findViewById(R.id.layoutState);
        reload = findViewById(R.id.viewReload);
        toolbar = findViewById(R.id.toolbar);
        textInputLayout = findViewById(R.id.textInputLayoutSearch);
        textViewState = findViewById(R.id.textViewState);
    }

    /**
     * Gives the inner tasks and init the activity as the Context that RoomClient and User need.
     */
    private Activity getActivity(){
        return this;
    }

    @SuppressWarnings("ConstantConditions")
    private void init(){
        loadedRoomIds = new StringBuilder();
        // Id of the logged-in user, compared with each room's admin id when a room is tapped.
        currentUserId = User.getUser(getActivity(),true).getId();
    }

    private void searchRooms(CharSequence s, int start, int before, int count){
        // Only the text is used; the position arguments forwarded by the watcher are ignored.
        query = s.toString().trim();
        load();
    }

    /**
     * Static entry point through which SearchTextWatcher reaches the private searchRooms.
     */
    public static void onSearchTextChanged(RoomsSearchActivity activity, CharSequence s, int start, int before, int count) {
        activity.searchRooms(s, start, before, count);
    }

    private void load(){
        if (searchTask != null) {
            // Passing false lets a request that is already running finish in the background, but
            // the cancel still stops its result from being posted.
            searchTask.cancel(false);
        }
        // Lower-cases with Locale.ROOT so the keyword does not depend on the device language.
        searchTask = new TaskGetRooms(query.toLowerCase(Locale.ROOT));
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    private void setUpRecyclerView() {
        adapter = new RoomsManagementAdapter(this, group -> {
            Intent intent;
            // The admin id is converted to a String to compare with currentUserId; a match opens
            // the admin chat, and any other user gets the member chat.
            if (String.valueOf(group.getAdminGroup()).equals(currentUserId)) {
                intent = new Intent(this, RoomChatActivity.class);
            } else {
                intent = new Intent(this, RoomChatMemberActivity.class);
            }
            intent.putExtra(KEY_ROOM_ID, group.getIdGroup());
            startActivity(intent);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Fires once scrolling stops with the last item visible; each such stop starts
                // another load-more request unless one is still running.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if(layoutManager != null){
                        if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1
                                && (loadMoreTask == null || loadMoreTask.getStatus() == AsyncTask.Status.FINISHED)) {
                            loadMoreTask = new TaskGetRoomsLoadMore(query);
                            loadMoreTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            }
        });
    }

    private void setupListener(){
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        // The refresh indicator is cleared at once because the task shows its own progress bar.
        swipeState.setOnRefreshListener(() -> {
            load();
            swipeState.setRefreshing(false);
        });
        swipeContent.setOnRefreshListener(() -> {
            load();
            swipeContent.setRefreshing(false);
        });
        reload.setOnClickListener(v -> load());
        // Every edit of the search field reaches searchRooms through SearchTextWatcher and
        // restarts the search.
        textInputLayout.getEditText().addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rooms_activity_rooms_search);
        // init runs first to get the user id. findViews must come before setupListener and load,
        // since both use the views. load comes last, after setUpRecyclerView, because the task's
        // result goes to the adapter.
        init();
        findViews();
        setupListener();

        setUpRecyclerView();
        load();
    }
}
