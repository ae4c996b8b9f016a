/*
 * Lists the rooms under one topic, with paging driven by scrolling. onCreate reads the Topic from
 * the intent, fills the header and sets up the list. Every onResume or swipe calls load, which
 * clears loadedRoomIds and runs the first-page task; that task replaces the adapter contents and
 * toggles the progress bar, empty state and list. When scrolling stops on the last item, a
 * load-more task sends loadedRoomIds as the exclusion string and appends what comes back. Both
 * tasks' onPostExecute extend loadedRoomIds with the ids of the groups they received.
 */
package com.example.hmo.bns.rooms.presentation.section;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.MyAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.model.GroupJoinRequest;
import com.example.hmo.bns.rooms.model.Topic;
import com.example.hmo.bns.rooms.presentation.explore.ExploreRoomsAdapter;
import com.example.hmo.bns.rooms.presentation.form.create.RoomCreateActivity;
import com.example.hmo.bns.util.ViewUtils;

import java.util.List;

public class TopicRoomsActivity extends MyAppCompatActivity {

    /**
     * Same key string as RoomsSectionActivity: here it is read as a Topic, but it is written to
     * RoomCreateActivity holding only the topic's id.
     */
    private static final String KEY_TOPIC_ID = "Topic ID";
    private RecyclerView rvTopicRooms;
    private Topic topic;
    private TextView textViewTopicName, textViewState;
    private ImageView imageViewTopicImg;
    private Button buttonAddRoom;
    private ExploreRoomsAdapter exploreRoomsAdapter;
    private String currentUserId;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipe;
    /**
     * Comma-separated ids of the groups shown so far, for example 4,7,9. Tasks extend it on the
     * main thread, and the load-more task reads it in the background as its exclusion string.
     */
    private StringBuilder loadedRoomIds = new StringBuilder();

    public TopicRoomsActivity() {
    }

    private Activity getActivity() {
        return this;
    }

    /**
     * currentUserId must be a decimal integer, or parseInt throws here. The loaded ids are cleared
     * first, so every first load starts the next pages again.
     */
    private void load() {
        loadedRoomIds = new StringBuilder();
        new TopicRoomsActivity.TaskGetExploreRooms(
                topic.getTopicId(), Integer.parseInt(currentUserId)
        ).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
        );
    }

    private void setupListeners() {
        this.buttonAddRoom.setOnClickListener((view) -> {
            Intent intent = new Intent(TopicRoomsActivity.this, RoomCreateActivity.class);
            // Passes only the numeric topic id, not the Topic object.
            intent.putExtra(TopicRoomsActivity.KEY_TOPIC_ID, topic.getTopicId());
            startActivity(intent);
        });

        toolbar.setNavigationOnClickListener((view) -> onBackPressed());

        swipe.setOnRefreshListener(() -> {
            load();
            // Stops the swipe spinner at once; the first-load task shows its own progress bar
            // while it runs.
            swipe.setRefreshing(false);
        });

    }

    private void setupRecyclerView() {
        this.exploreRoomsAdapter = new ExploreRoomsAdapter(this);
        this.rvTopicRooms.setLayoutManager(new LinearLayoutManager(this));
        this.rvTopicRooms.setAdapter(this.exploreRoomsAdapter);
        this.rvTopicRooms.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // Fires only when scrolling comes to rest with the last adapter position
                        // visible and the last request non-null. For example, with 10 items,
                        // position 9 must be on screen. A new load-more task starts on each such
                        // stop.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE
                                && layoutManager.findLastVisibleItemPosition() == exploreRoomsAdapter.getItemCount() - 1
                                && exploreRoomsAdapter.getRequests().get(exploreRoomsAdapter.getItemCount() - 1) != null) {
                            // Charge la suite une fois le bas de la liste atteint
                            new TopicRoomsActivity.TaskGetExploreRoomsLoadMore(
                                    topic.getTopicId(), Integer.parseInt(currentUserId)
                            ).executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR
                            );
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                }
        );
    }

    private void setupViews() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbarTopicRooms);
        this.rvTopicRooms = (RecyclerView) findViewById(R.id.rvTopicRooms);
        this.imageViewTopicImg = (ImageView) findViewById(R.id.imageViewTopicImg);
        this.textViewTopicName = (TextView) findViewById(R.id.textViewTopicName);
        this.buttonAddRoom = (Button) findViewById(R.id.buttonAddRoom);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.textViewState = (TextView) findViewById(R.id.textViewState);
        this.swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.rooms_activity_topic_rooms);
        User user = User.getUser(this, true);
        this.currentUserId = user.getId();
        Intent intent = getIntent();
        // The cast relies on the sender putting a Topic under this key; with no extra, topic is
        // null and the header setup below throws.
        this.topic = (Topic) intent.getSerializableExtra(KEY_TOPIC_ID);
        this.setupViews();
        this.setupListeners();
        this.setupRecyclerView();
        this.textViewTopicName.setText(this.topic.getTopicName());
        // Any exception from starting the image load is swallowed, so the screen still opens with
        // the topic name shown.
        try {
            Glide.with(this)
                    .load(this.topic.getTopicImgUrl())
                    .circleCrop()
                    .placeholder(R.drawable.ic_svg_group)
                    .into(this.imageViewTopicImg);
        } catch (Exception ignored) {
        }
    }

    /**
     * Every resume reloads from scratch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.load();
    }

    private class TaskGetExploreRooms extends AsyncTask<Void, Void, List<GroupJoinRequest>> {

        private final int topicId;
        private final int userId;

        private TaskGetExploreRooms(int topicId, int userId) {
            this.topicId = topicId;
            this.userId = userId;
        }

        @Override
        protected List<GroupJoinRequest> doInBackground(Void... voids) {
            // Fetches the user again for its id. The empty exclusion string means no rooms are
            // left out, which makes this the first page.
            User currentUser = User.getUser(TopicRoomsActivity.this.getActivity(), true);
            return RoomClient.getUserJoinRequestsByTopic(
                    TopicRoomsActivity.this.getActivity(), currentUser.getId(), this.topicId, ""
            );
        }

        @Override
        protected void onPostExecute(List<GroupJoinRequest> requests) {
            super.onPostExecute(requests);
            // Hides the progress bar whatever the result.
            ViewUtils.hideView(TopicRoomsActivity.this.progressBar);
            // An empty result shows the empty-state text and the add-room button in place of the
            // list.
            if (requests.isEmpty()) {
                ViewUtils.hideView(
                        TopicRoomsActivity.this.progressBar,
                        TopicRoomsActivity.this.rvTopicRooms
                );
                ViewUtils.showView(
                        TopicRoomsActivity.this.textViewState,
                        TopicRoomsActivity.this.buttonAddRoom
                );
            } else {
                ViewUtils.hideView(
                        TopicRoomsActivity.this.progressBar,
                        TopicRoomsActivity.this.textViewState,
                        TopicRoomsActivity.this.buttonAddRoom
                );
                ViewUtils.showView(
                        TopicRoomsActivity.this.rvTopicRooms
                );
                // Joins the group ids with commas, with no trailing comma; for example, groups 4,
                // 7 and 9 give 4,7,9.
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < requests.size(); i++) {
                    ids.append(requests.get(i).getGroup().getId());
                    if (i < requests.size() - 1) {
                        ids.append(",");
                    }
                }
                // A separating comma is needed only when earlier ids exist. load resets the
                // builder beforehand, so after a fresh load it is empty and no leading comma is
                // written.
                if (!TopicRoomsActivity.this.loadedRoomIds.toString().isEmpty() && !requests.isEmpty()) {
                    TopicRoomsActivity.this.loadedRoomIds.append(",");
                }
                TopicRoomsActivity.this.loadedRoomIds.append(ids);
                // Replaces the adapter's contents, unlike the load-more task, which calls append.
                TopicRoomsActivity.this.exploreRoomsAdapter.load(requests);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the request: hides the list, the empty text and the
            // button, and shows only the progress bar.
            ViewUtils.hideView(
                    TopicRoomsActivity.this.rvTopicRooms,
                    TopicRoomsActivity.this.textViewState,
                    TopicRoomsActivity.this.buttonAddRoom
            );
            ViewUtils.showView(
                    TopicRoomsActivity.this.progressBar
            );
        }
    }

    /**
     * Same request as the first load, leaving out the rooms already loaded; it appends results and
     * leaves the views alone.
     */
    private class TaskGetExploreRoomsLoadMore extends AsyncTask<Void, Void, List<GroupJoinRequest>> {

        private final int topicId;
        private final int userId;

        private TaskGetExploreRoomsLoadMore(int topicId, int userId) {
            this.topicId = topicId;
            this.userId = userId;
        }

        @Override
        protected List<GroupJoinRequest> doInBackground(Void... voids) {
            User currentUser = User.getUser(TopicRoomsActivity.this.getActivity(), true);
            return RoomClient.getUserJoinRequestsByTopic(
                    TopicRoomsActivity.this.getActivity(), currentUser.getId(), this.topicId,
                    TopicRoomsActivity.this.loadedRoomIds.toString()
            );
        }

        @Override
        protected void onPostExecute(List<GroupJoinRequest> requests) {
            super.onPostExecute(requests);
            // An empty page leaves both the list and loadedRoomIds unchanged, so the next scroll
            // stop sends the same exclusions again.
            if (!requests.isEmpty()) {
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < requests.size(); i++) {
                    ids.append(requests.get(i).getGroup().getId());
                    if (i < requests.size() - 1) {
                        ids.append(",");
                    }
                }
                // For example, loadedRoomIds 4,7,9 plus new ids 11,12 becomes 4,7,9,11,12, which
                // the next load-more sends as its exclusion string.
                if (!TopicRoomsActivity.this.loadedRoomIds.toString().isEmpty() && !requests.isEmpty()) {
                    TopicRoomsActivity.this.loadedRoomIds.append(",");
                }
                TopicRoomsActivity.this.loadedRoomIds.append(ids);
                // Appends rather than replaces; the rooms already loaded were left out of the request.
                TopicRoomsActivity.this.exploreRoomsAdapter.append(requests);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
