/*
 * Runs the rooms screen: a list of the user's pending invites above a paged list of rooms, plus
 * buttons to create or search rooms. Every resume reloads both lists through two parallel
 * background tasks and may open the shared-room sheet when the launching intent asks for it.
 * Paging sends the ids already received as a comma-separated string in loadedRoomIds, which load()
 * clears and both room tasks extend. The progress bar and the state text are shared by the invites
 * task and the rooms task, so what they show depends on which task finished last.
 */
package com.example.hmo.bns.rooms.presentation.groups;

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

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.model.InviteRequest;
import com.example.hmo.bns.rooms.presentation.chat.admin.RoomChatActivity;
import com.example.hmo.bns.rooms.presentation.chat.member.RoomChatMemberActivity;
import com.example.hmo.bns.rooms.presentation.form.create.RoomCreateActivity;
import com.example.hmo.bns.rooms.presentation.invites.UserJoinInviteAdapter;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;
import com.example.hmo.bns.util.ViewUtils;

import java.util.List;

public class ManageGroupsActivity extends BottomBarAppCompatActivity {


    private UserJoinInviteAdapter roomRequestsAdapter;
    /**
     * Comma-separated ids of received rooms of type EXPLORE, MY or JOIN. Each rooms request sends
     * this string, and load() resets it to empty.
     */
    private StringBuilder loadedRoomIds = new StringBuilder();
    /**
     * Stays "0" if the user lookup in init fails. It is compared as text with a room's admin id to
     * choose the admin or member chat.
     */
    private String currentUserId= "0";
    private RecyclerView recyclerView, recyclerViewRequests;
    private TextView textViewState;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeState, swipeContent;
    private RoomsManagementAdapter adapter;
    private View buttonNewRoom, layoutState, reload, viewNotification, viewSearch,invitesSection;
    private ProgressBar progressBar;
    private TextView textViewPendingRequests;
    /**
     * Same value as DialogueSharedRoomFragment.KEY_ROOM_ID, so intents read here and intents sent
     * to either chat carry the room id under one key.
     */
    private static final String KEY_ROOM_ID = "Room ID";
    public static final String TAG="#ManageGroupsActivity";
    private int roomId;
    /**
     * Prevents a second load-more task from starting. It is set when one starts and cleared when
     * that task finishes, whatever the task returned.
     */
    private boolean isLoadingMore = false;


    /**
     * Must run before setupListener and setUpRecyclerView, which dereference these views.
     */
    private void findViews() {
        recyclerView = findViewById(R.id.rv);
        swipeContent = findViewById(R.id.swipeContent);
        swipeState = findViewById(R.id.swipeState);
        progressBar = findViewById(R.id.progressBar);
        buttonNewRoom = findViewById(R.id.buttonNewRoom);
        layoutState = findViewById(R.id.layoutState);
        reload = findViewById(R.id.viewReload);
        toolbar = findViewById(R.id.toolbar);
        invitesSection = findViewById(R.id.invitesSection);
        viewSearch = findViewById(R.id.viewSearch);
        textViewState = findViewById(R.id.textViewState);
        viewNotification = findViewById(R.id.viewNotification);
        textViewPendingRequests = findViewById(R.id.textViewPendingRequests);
        recyclerViewRequests= findViewById(R.id.rvRequests);
    }

    /**
     * Lets inner tasks and lambdas pass this activity where a Context or Activity is needed.
     */
    private Activity getActivity() {
        return this;
    }
    private void getIntentData(){
        Intent intent= getIntent();
        // The share flag is read on resume and then removed, so the sheet is shown only once per
        // launching intent.
        boolean isRoomShared = intent.getBooleanExtra("com.example.hmo.KEY_ISROOMSHARE",false);
        intent.removeExtra("com.example.hmo.KEY_ISROOMSHARE");
        if (isRoomShared){
            // A shared launch without a room id reads 0, and then no sheet is shown.
            roomId=intent.getIntExtra(KEY_ROOM_ID, 0);
            if (roomId!=0){
                DialogueSharedRoomFragment sharedRoomFragment= DialogueSharedRoomFragment.newInstance(roomId);
                sharedRoomFragment.show(getSupportFragmentManager(), DialogueSharedRoomFragment.TAG);
            }
        }
    }
    /**
     * A failing user lookup is swallowed, and currentUserId keeps its default.
     */
    private void init() {
        try {
            currentUserId = User.getUser(getActivity(),true).getId();
        }catch (Exception ignored) {
        }
    }


    private void load() {
        // After this reset the next rooms request carries no ids, and its result replaces the
        // adapter's rows instead of adding to them.
        loadedRoomIds= new StringBuilder();
        // get join requests and rooms
        TaskGetGroupJoinRequests taskGetGroupJoinRequests = new TaskGetGroupJoinRequests();
        // The invites and rooms tasks run in parallel on the thread pool, so their completion
        // order is not fixed.
        taskGetGroupJoinRequests.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        TaskGetRooms task = new TaskGetRooms();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setUpRecyclerView() {
        roomRequestsAdapter = new UserJoinInviteAdapter(this);
        recyclerViewRequests.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewRequests.setAdapter(roomRequestsAdapter);
        recyclerViewRequests.setNestedScrollingEnabled(false);

        adapter = new RoomsManagementAdapter(this,  group ->{
            Intent roomIntent;
            // For example, a room whose adminGroup is 42 opens the admin chat only when
            // currentUserId is "42"; every other room opens the member chat.
            if (String.valueOf(group.getAdminGroup()).equals(currentUserId)){
               roomIntent= new Intent(ManageGroupsActivity.this, RoomChatActivity.class);
            }else {
                roomIntent= new Intent(ManageGroupsActivity.this, RoomChatMemberActivity.class);
            }
            roomIntent.putExtra(KEY_ROOM_ID, group.getIdGroup());
            startActivity(roomIntent);

        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Paging starts only when the list has come to rest on its last item, and only
                    // one load-more task runs at a time.
                    if (!isLoadingMore && layoutManager != null && layoutManager.findLastVisibleItemPosition() == (adapter.getItemCount() - 1)) {
                        isLoadingMore = true;
                        TaskGetRoomsLoadMore task = new TaskGetRoomsLoadMore();
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        });
    }

    private void setupListener() {
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        swipeState.setOnRefreshListener(() -> {
            load();
            // The swipe spinner is stopped at once because TaskGetRooms shows its own progress
            // bar.
            swipeState.setRefreshing(false);
        });
        swipeContent.setOnRefreshListener(() -> {
            load();
            swipeContent.setRefreshing(false);
        });
        reload.setOnClickListener(view -> load());
        buttonNewRoom.setOnClickListener(view -> {
            Intent intent = new Intent(this, RoomCreateActivity.class);
            startActivity(intent);
        });
        viewSearch.setOnClickListener(view -> {
            Intent intent = new Intent(this, RoomsSearchActivity.class);
            startActivity(intent);
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rooms_activity_groups_manage);
        // init runs before the adapter is built, so currentUserId is already set when the first
        // room click is handled.
        init();
        findViews();
        setupListener();
        setUpRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failure in the notification task is ignored so that the reload below still runs.
        try {
            ((BottomBarAppCompatActivity) getActivity()).executenotiftask(null);
        }catch (Exception ignored){}
        // Both lists are reloaded on every resume, including the return from a chat or from the
        // create and search screens started here.
        load();
        getIntentData();
    }

    private class TaskGetRooms extends AsyncTask<Void, Void, List<RoomManage>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both swipe containers are hidden while loading, and onPostExecute shows exactly one
            // of them again.
            ViewUtils.hideView(swipeContent, swipeState);
            ViewUtils.showView(progressBar);
        }

        @Override
        protected List<RoomManage> doInBackground(Void... voids) {
            // drop a trailing comma
            if (loadedRoomIds.length() > 1 && loadedRoomIds.charAt(loadedRoomIds.length() - 1) ==  ',') loadedRoomIds.deleteCharAt(loadedRoomIds.length() - 1);

            // Right after load() the id string is empty, so this request asks for the list from
            // its start.
            return RoomClient.getRooms(getActivity(), loadedRoomIds.toString());

        }

        @Override
        protected void onPostExecute(List<RoomManage> rooms) {
            super.onPostExecute(rooms);
            ViewUtils.hideView(progressBar);
            // A null result shows a connection error and an empty list shows no results; in both
            // cases the state layout replaces the list.
            if (rooms == null) {
                ViewUtils.showView(swipeState, layoutState);
                ViewUtils.hideView(swipeContent, recyclerView);
                textViewState.setText(getString(R.string.connection_error));
            } else if (rooms.isEmpty()) {
                ViewUtils.showView(swipeState, layoutState);
                ViewUtils.hideView(swipeContent, recyclerView);
                textViewState.setText(getString(R.string.no_result));
            } else {
                ViewUtils.showView(swipeContent, recyclerView);
                ViewUtils.hideView(swipeState, layoutState);
                StringBuilder newIdsStringBuilder = new StringBuilder();
                for (int i = 0; i < rooms.size(); i++) {
                    RoomManage room = rooms.get(i);
                    // Only rooms of these three types add their id to the paging string; rows of
                    // other types are still handed to the adapter.
                    if (room.getType() == RoomManageType.EXPLORE || room.getType() == RoomManageType.MY || room.getType() == RoomManageType.JOIN) {
                        newIdsStringBuilder.append(room.getGroup().getIdGroup());
                        // The comma test uses the row's position in the whole page, not among
                        // counted rooms, which is why a page can end in a comma.
                        if (i < rooms.size() - 1) newIdsStringBuilder.append(",");
                    }
                }
                // Joins the old and new id strings with a single comma. For example, "5,7" and a
                // new page "9,10" give "5,7,9,10". When either side is empty, no comma is added.
                if (!loadedRoomIds.toString().isEmpty() && !rooms.isEmpty() && !newIdsStringBuilder.toString().isEmpty())
                    loadedRoomIds.append(",");
                loadedRoomIds.append(newIdsStringBuilder);
                // load replaces the adapter's rows; the load-more task appends instead.
                adapter.load(rooms);

            }
        }
    }

    private class TaskGetGroupJoinRequests extends AsyncTask<Void, Void, List<InviteRequest>>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The state text is hidden here; TaskGetRooms also writes its own messages into the
            // same view.
            ViewUtils.hideView( textViewState, invitesSection);
            ViewUtils.showView(progressBar);
        }

        @Override
        protected List<InviteRequest> doInBackground(Void... voids) {
            return RoomClient.geUserInvites(getActivity());
        }

        @Override
        protected void onPostExecute(List<InviteRequest> invites) {
            super.onPostExecute(invites);
            // An empty result hides the invite section and puts a no-pending-requests message into
            // the shared state text.
            if (invites.isEmpty()){
                ViewUtils.hideView(progressBar,  invitesSection);
                ViewUtils.showView(textViewState);
                textViewState.setText(R.string.text_no_pending_requests);

            }else {
                ViewUtils.hideView(progressBar, textViewState);
                ViewUtils.showView(invitesSection);
                roomRequestsAdapter.load(invites);
            }
        }
    }

    private class TaskGetRoomsLoadMore extends AsyncTask<Void, Void, List<RoomManage>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<RoomManage> doInBackground(Void... voids) {
            // drop a trailing comma
            if (loadedRoomIds.length() > 1 && loadedRoomIds.charAt(loadedRoomIds.length() - 1) ==  ',') loadedRoomIds.deleteCharAt(loadedRoomIds.length() - 1);
            return RoomClient.getRooms(getActivity(), loadedRoomIds.toString());
        }

        @Override
        protected void onPostExecute(List<RoomManage> rooms) {
            super.onPostExecute(rooms);
            // Cleared before the result is checked, so a failed or empty page still lets the next
            // scroll to the end try again.
            isLoadingMore = false;
            // A null or empty page leaves both the list and the id string unchanged.
            if (rooms != null && !rooms.isEmpty()) {
                StringBuilder newIdsStringBuilder = new StringBuilder();
                for (int i = 0; i < rooms.size(); i++) {
                    RoomManage room = rooms.get(i);
                    if (room.getType() == RoomManageType.EXPLORE || room.getType() == RoomManageType.MY || room.getType() == RoomManageType.JOIN) {
                        newIdsStringBuilder.append(room.getGroup().getIdGroup());
                        if (i < rooms.size() - 1) newIdsStringBuilder.append(",");
                    }
                }
                if (!loadedRoomIds.toString().isEmpty() && !rooms.isEmpty() && !newIdsStringBuilder.toString().isEmpty())
                    loadedRoomIds.append(",");
                loadedRoomIds.append(newIdsStringBuilder);
                // Adds the page below the existing rows instead of replacing them.
                adapter.append(rooms);
            }
        }
    }
}
