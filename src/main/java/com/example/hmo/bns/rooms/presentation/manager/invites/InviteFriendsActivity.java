/*
 * Shows a room's invitable friends with search and paged loading, and hands each row to
 * UserFriendsInviteAdapter for sending or withdrawing invites. Each resume or pull-to-refresh
 * fetches the room by id, sets the toolbar title, and only then starts a first-page search with
 * the last query. Keystrokes start further first-page searches, and scrolling to the last row
 * starts a load-more. All three search paths share lastLoadedIds: a first-page search resets it,
 * each result appends its user ids, and every request sends it along with the keyword.
 * currentSearch drops results from superseded searches, and loadingMore keeps to one load-more at
 * a time.
 */
package com.example.hmo.bns.rooms.presentation.manager.invites;

import android.app.Activity;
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
import com.example.hmo.bns.rooms.common.OnTextChangeListener;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.model.Group;
import com.example.hmo.bns.rooms.model.RoomFriendInvite;
import com.example.hmo.bns.util.ViewUtils;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

public class InviteFriendsActivity extends AppCompatActivity {

    /**
     * Intent extra key for the room id read in onCreate.
     */
    private static final String KEY_ROOM_ID = "Room ID";

    private int roomId;
    private Toolbar toolbar;
    private UserFriendsInviteAdapter adapterFriendsInvites;
    private RecyclerView recyclerViewInvites;
    private TextView textViewStateFriendsInvites;
    private ProgressBar progressBarFriendsInvites;
    // Comma-separated ids of the users already loaded into the list
    private StringBuilder lastLoadedIds = new StringBuilder();
    private SwipeRefreshLayout swipe;
    private View layoutState;
    private TextView textViewState;
    private TextInputEditText editTextSearchFriends;
    private String lastSearchedQuery = "";
    // The most recently started first-page search; results from any other are ignored
    private TaskSearchUserFriendsInvites currentSearch;
    // True while a load-more request is running
    private boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rooms_activity_invite_friends);
        // Falls back to -1 when the extra is absent; the value feeds both the room fetch and the
        // adapter.
        roomId = getIntent().getIntExtra(KEY_ROOM_ID, -1);
        setViews();
        setListeners();
        setupRecyclerViewInvites();
        // The spinner stays up until a first-page search result hides it.
        ViewUtils.showView(progressBarFriendsInvites);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so the room and the first page reload on first show
        // and on every return to the screen.
        load();
    }

    /**
     * The search is chained inside TaskGetRoomData, so when the room comes back null no list is
     * loaded.
     */
    private void load() {
        new TaskGetRoomData().execute(roomId);
    }

    /**
     * Each keystroke starts a new first-page search on the thread pool, so several searches can
     * run at once and only the most recently started one fills the list.
     */
    private void onSearchQueryChanged(CharSequence s, int start, int before, int count) {
        // Stored trimmed so later load-more requests and reloads reuse the same filter.
        lastSearchedQuery = s.toString().trim();
        // The task's constructor runs here on the main thread, resetting lastLoadedIds and
        // currentSearch before any background work starts.
        new TaskSearchUserFriendsInvites(lastSearchedQuery).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private void setListeners() {
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        swipe.setOnRefreshListener(() -> {
            load();
            // The spinner is cleared right away, while the reload is still running in the
            // background.
            swipe.setRefreshing(false);
        });
        // addTextChangedListener takes a TextWatcher, so OnTextChangeListener must be a
        // TextWatcher subtype; the cast gives the method reference that interface as its target.
        editTextSearchFriends.addTextChangedListener(
                (OnTextChangeListener) this::onSearchQueryChanged);
    }

    private void setViews() {
        toolbar = findViewById(R.id.toolbarRoomManager);
        recyclerViewInvites = findViewById(R.id.recyclerViewInvites);
        textViewStateFriendsInvites = findViewById(R.id.textViewState);
        progressBarFriendsInvites = findViewById(R.id.progressBar);
        editTextSearchFriends = findViewById(R.id.editTextSearchFriends);
        layoutState = findViewById(R.id.layoutState);
        swipe = findViewById(R.id.swipe);
    }

    private void setupRecyclerViewInvites() {
        // The adapter needs roomId for its invite requests, which is why onCreate reads the id
        // before this runs.
        adapterFriendsInvites = new UserFriendsInviteAdapter(this, roomId);
        recyclerViewInvites.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewInvites.setAdapter(adapterFriendsInvites);

        recyclerViewInvites.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Paging is checked only when scrolling stops. Example: with 20 rows, a last
                // visible position of 19 equals 20 - 1 and triggers a load-more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        // On an empty list this returns RecyclerView.NO_POSITION (-1), which
                        // equals 0 - 1, so the check also passes then.
                        int iLastPosition = layoutManager.findLastVisibleItemPosition();
                        if (iLastPosition == adapterFriendsInvites.getItemCount() - 1
                                && !loadingMore) {
                            // Set before the task starts so later idle events do not start a
                            // second page; the load-more task clears it when it finishes.
                            loadingMore = true;
                            new TaskSearchUserFriendsInvitesLoadMore(lastSearchedQuery)
                                    .executeOnExecutor(
                                            AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            }
        });
    }

    /**
     * Gives the nested tasks the enclosing activity as the context for RoomClient.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * First-page search: it replaces the adapter contents and is the only task that checks
     * currentSearch.
     */
    private class TaskSearchUserFriendsInvites extends AsyncTask<Void, Void, List<RoomFriendInvite>> {

        private final String keyword;

        public TaskSearchUserFriendsInvites(String keyword) {
            // Resets the shared id list so the first page is requested with an empty id string.
            lastLoadedIds = new StringBuilder();
            currentSearch = this;
            this.keyword = keyword;
        }

        @Override
        protected List<RoomFriendInvite> doInBackground(Void... args) {
            // Reads lastLoadedIds on a pool thread while the main thread may still be changing it.
            return RoomClient.searchUserFriendsInvites(getActivity(), roomId, keyword,
                    lastLoadedIds.toString());
        }

        @Override
        protected void onPostExecute(List<RoomFriendInvite> list) {
            super.onPostExecute(list);
            // Example: typing "ab" and then "abc" starts two tasks. If "ab" finishes last,
            // currentSearch is already the "abc" task, so the "ab" result is dropped.
            if (currentSearch != this) {
                return;
            }
            // A null or empty result shows the state text instead of the list.
            if (list == null || list.isEmpty()) {
                ViewUtils.hideView(recyclerViewInvites, progressBarFriendsInvites);
                ViewUtils.showView(textViewStateFriendsInvites);
            } else {
                ViewUtils.hideView(textViewStateFriendsInvites, progressBarFriendsInvites);
                ViewUtils.showView(recyclerViewInvites);

                // Joins the user ids of this page, e.g. users 12, 15 and 20 give "12,15,20".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    RoomFriendInvite friend = list.get(i);
                    sb.append(friend.getUser().getId());
                    if (i < list.size() - 1) {
                        sb.append(",");
                    }
                }

                // A separator is added only when ids are already present, e.g. "3,4" plus "7,8"
                // gives "3,4,7,8".
                if (!lastLoadedIds.toString().isEmpty() && !list.isEmpty()) {
                    lastLoadedIds.append(",");
                }

                lastLoadedIds.append(sb);

                // The adapter replaces its whole list with this page.
                adapterFriendsInvites.load(list);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


    /**
     * Next-page fetch for the current query, whose rows go onto the end of the list.
     */
    private class TaskSearchUserFriendsInvitesLoadMore
            extends AsyncTask<Void, Void, List<RoomFriendInvite>> {

        private final String keyword;

        public TaskSearchUserFriendsInvitesLoadMore(String keyword) {
            this.keyword = keyword;
        }

        @Override
        protected List<RoomFriendInvite> doInBackground(Void... args) {
            // Sends the ids of every row loaded so far along with the keyword.
            return RoomClient.searchUserFriendsInvites(getActivity(), roomId, keyword,
                    lastLoadedIds.toString());
        }

        @Override
        protected void onPostExecute(List<RoomFriendInvite> list) {
            super.onPostExecute(list);
            // Cleared whatever the result, so a later scroll to the end can try again.
            loadingMore = false;
            // A null or empty page leaves the list and the id string unchanged.
            if (list != null && !list.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    RoomFriendInvite friend = list.get(i);
                    sb.append(friend.getUser().getId());
                    if (i < list.size() - 1) {
                        sb.append(",");
                    }
                }

                if (!lastLoadedIds.toString().isEmpty() && !list.isEmpty()) {
                    lastLoadedIds.append(",");
                }

                lastLoadedIds.append(sb);

                // Appends, keeping earlier pages in place.
                adapterFriendsInvites.append(list);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


    /**
     * Loads the room by id, then starts the first-page search only if a room came back.
     */
    private class TaskGetRoomData extends AsyncTask<Integer, Void, Group> {
        @Override
        protected Group doInBackground(Integer... args) {
            return RoomClient.getRoomById(args[0]);
        }

        @Override
        protected void onPostExecute(Group group) {
            super.onPostExecute(group);
            if (group != null) {
                // The room title fills the placeholder in the localized title string.
                toolbar.setTitle(
                        InviteFriendsActivity.this.getString(R.string.pl_invite_friends_title,
                                group.getTitle()
                        ));

                // Reuses the last query so a refresh or resume keeps the current search filter.
                new TaskSearchUserFriendsInvites(lastSearchedQuery).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }


}
