/*
 * Lists the current user's friends who can be invited to the room whose id came in the launching
 * intent, and lets the list be narrowed with a search box. Each resume reloads the full list
 * through a background task. Each text change either reloads that list or runs a search task. Both
 * tasks swap the progress bar, the empty-state text and the list before and after fetching. The
 * toolbar's create view opens the room chat for the same id, and back opens the group management
 * screen.
 */
package com.example.hmo.bns.rooms.presentation.form.create;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.MyAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.model.RoomFriendInvite;
import com.example.hmo.bns.rooms.presentation.chat.admin.RoomChatActivity;
import com.example.hmo.bns.rooms.presentation.groups.ManageGroupsActivity;
import com.example.hmo.bns.util.ViewUtils;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

public class RoomCreateInvitesActivity extends MyAppCompatActivity {

    /**
     * The same key is read from the launching intent and written into the chat intent, so both
     * screens carry the room id under one extra name.
     */
    private static final String KEY_ROOM_ID = "Room ID";
    private int roomId;
    private Activity getActivity() {
        return this;
    }

    private MaterialToolbar toolbar;
    private RecyclerView recyclerViewFriendsInvite;
    private RoomCreateInviteAdapter adapterUserFriendsInvites;

    private TextView viewCreteRoom;
    private TextInputEditText editTextSearchFriends;
    private ProgressBar progressBar;
    private TextView textViewState;
    private String currentUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rooms_activity_room_create_invites);
        currentUserId = User.getUser(this, true).getId();
        // -1 is the fallback when the extra is absent, and it is passed unchanged to the client
        // calls and the adapter.
        roomId = getIntent().getIntExtra(KEY_ROOM_ID, -1);
        setupViews();
        setupListeners();
        // Views must be found before listeners and the adapter are attached, because both read the
        // fields that setupViews fills.
        setupRecyclerViewInvites();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the invite list each time the screen
        // comes back to the foreground, and this also covers the first show.
        load();
    }

    private void load() {
        // This task runs on the thread pool, so it can overlap with a search started from the text
        // watcher.
        new TaskGetUserFriendsInvites().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class TaskGetUserFriendsInvites extends AsyncTask<Void, Void, List<RoomFriendInvite>> {


        @Override
        protected List<RoomFriendInvite> doInBackground(Void... voids) {
            return RoomClient.getUserFriendsInvites
                    (getActivity(), roomId);
        }

        @Override
        protected void onPostExecute(List<RoomFriendInvite> roomFriends) {
            super.onPostExecute(roomFriends);
            ViewUtils.hideView(progressBar);
            // An empty result shows only the state text, and the list stays hidden as onPreExecute
            // left it.
            if (roomFriends.isEmpty()) {
                ViewUtils.showView(textViewState);
            }

            else {
                ViewUtils.hideView(textViewState, progressBar);
                ViewUtils.showView(recyclerViewFriendsInvite);
                adapterUserFriendsInvites.load(roomFriends);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ViewUtils.hideView(textViewState, recyclerViewFriendsInvite);
            ViewUtils.showView(progressBar);
        }


    }

    /**
     * Runs one search per text change; tasks are not cancelled, but results for a query that no
     * longer matches the search box are dropped.
     */
    private class TaskSearchUserFriendsInvites extends AsyncTask<String, Void, List<RoomFriendInvite>> {

        private String searchedQuery;


        @Override
        protected List<RoomFriendInvite> doInBackground(String... query) {
            // The query is kept so that onPostExecute can compare it with the box text, which is
            // trimmed there in the same way the caller trimmed this query.
            searchedQuery = query[0];
            return RoomClient.searchUserFriendsInvites
                    (getActivity(), roomId, query[0], "0");
        }

        @Override
        protected void onPostExecute(List<RoomFriendInvite> roomFriends) {
            super.onPostExecute(roomFriends);
            if (!editTextSearchFriends.getText().toString().trim().equals(searchedQuery)) {
                return;
            }
            ViewUtils.hideView(textViewState,progressBar);
            ViewUtils.showView(recyclerViewFriendsInvite);
            adapterUserFriendsInvites.load(roomFriends);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ViewUtils.hideView(textViewState, recyclerViewFriendsInvite);
            ViewUtils.showView(progressBar);
        }
    }

    private void navigateToRoom() {
        Intent intentRoomNav = new Intent(this, RoomChatActivity.class);
        intentRoomNav.putExtra(KEY_ROOM_ID, roomId);
        startActivity(intentRoomNav);
    }



    private void setupListeners() {
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        viewCreteRoom.setOnClickListener(view -> navigateToRoom());
        editTextSearchFriends.addTextChangedListener(new SearchFriendsTextWatcher(this));

    }


    private void setupRecyclerViewInvites() {
        adapterUserFriendsInvites = new RoomCreateInviteAdapter(this, roomId);
        recyclerViewFriendsInvite.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewFriendsInvite.setAdapter(adapterUserFriendsInvites);
    }

    private void setupViews() {

        toolbar = findViewById(R.id.toolbarRoomFormInvites);
        recyclerViewFriendsInvite = findViewById(R.id.recyclerViewFriendsInvite);
        // The create view lives inside the toolbar, so it is looked up from the toolbar.
        viewCreteRoom = toolbar.findViewById(R.id.viewCreateRoom);
        editTextSearchFriends = findViewById(R.id.editTextSearchFriends);
        progressBar = findViewById(R.id.progressBar);
        textViewState = findViewById(R.id.textViewState);
        recyclerViewFriendsInvite.setNestedScrollingEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // Back starts the group management screen instead of returning to the previous screen.
        Intent intentRoomNav = new Intent(this, ManageGroupsActivity.class);
        startActivity(intentRoomNav);
    }

    // Empty query reloads all friends, otherwise runs a search
    public static void onSearchTextChanged(RoomCreateInvitesActivity activity, CharSequence s, int start, int before, int count) {
        // For example, typing "  ann " trims to "ann" and starts a search, while clearing the box
        // trims to "" and reloads every invite.
        String query = s.toString().trim();
        if (query.isEmpty()) {
            activity.new TaskGetUserFriendsInvites().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Searches use execute, which runs tasks one after another on AsyncTask's serial
            // executor, unlike the full reload above.
            activity.new TaskSearchUserFriendsInvites().execute(query);
        }
    }
}
