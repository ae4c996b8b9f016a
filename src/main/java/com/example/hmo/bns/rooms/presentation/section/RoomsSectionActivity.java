/*
 * Shows the rooms section: a horizontal strip of topics, a vertical list of the user's join
 * requests, and a menu icon that opens a bottom sheet. onCreate finds the views, wires the menu,
 * then builds both adapters with no data. Each onResume starts two background tasks on the thread
 * pool. Their onPostExecute fills the adapters on the main thread. Tapping a topic passes the
 * whole Topic object to TopicRoomsActivity under the shared extra key, while the adapter's other
 * callback opens room creation with no extras.
 */
package com.example.hmo.bns.rooms.presentation.section;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.MyAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.model.GroupJoinRequest;
import com.example.hmo.bns.rooms.model.Topic;
import com.example.hmo.bns.rooms.presentation.form.create.RoomCreateActivity;
import com.example.hmo.bns.rooms.presentation.section.adapter.RoomsTop3JoinRequestsAdapter;
import com.example.hmo.bns.rooms.presentation.section.adapter.TopicsAdapter;
import com.example.hmo.bns.util.ViewUtils;

import java.util.List;

public class RoomsSectionActivity extends MyAppCompatActivity {

    /**
     * Extra key whose string must match the one TopicRoomsActivity reads, which casts the value
     * back to Topic.
     */
    private static final String KEY_TOPIC_ID = "Topic ID";
    private RecyclerView recyclerViewEmbedded, rvTopics;
    private RoomsTop3JoinRequestsAdapter adapterRoomsExplore;
    private TopicsAdapter adapterTopics;
    private ImageView imageViewMenu;
    private String currentUserId;

    public RoomsSectionActivity() {
    }

    /**
     * Returns this activity; the inner tasks use it as the context for their RoomClient calls.
     */
    private Activity getActivity() {
        return this;
    }

    private void setUpEmbeddedRoomsList() {
        adapterRoomsExplore = new RoomsTop3JoinRequestsAdapter(this);
        // Turns off nested scrolling so this list does not take part in nested scrolling with its
        // parent container.
        this.recyclerViewEmbedded.setNestedScrollingEnabled(false);
        this.recyclerViewEmbedded.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerViewEmbedded.setAdapter(this.adapterRoomsExplore);
    }

    private void setUpTopicsList() {
        // The first callback receives the tapped Topic and forwards it as a serializable extra;
        // the second is a plain click listener that opens room creation.
        adapterTopics = new TopicsAdapter(
                (topic) -> {
                    Intent intent = new Intent(RoomsSectionActivity.this, TopicRoomsActivity.class);
                    intent.putExtra(KEY_TOPIC_ID, topic);
                    startActivity(intent);
                },
                (view) -> startActivity(new Intent(RoomsSectionActivity.this, RoomCreateActivity.class))
        );
        // Topics are laid out horizontally, left to right.
        this.rvTopics.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.rvTopics.setAdapter(adapterTopics);

    }


    private void setupListeners() {
        this.imageViewMenu.setOnClickListener((view) -> {
            // A new sheet instance is created on every tap and shown under the sheet's TAG on the
            // support fragment manager.
            com.example.hmo.bns.rooms.presentation.section.SheetMenuTopicsFragment
                    .newInstance()
                    .show(getSupportFragmentManager(), SheetMenuTopicsFragment.TAG);
        });
    }

    private void setupViews() {
        this.recyclerViewEmbedded = (RecyclerView) this.findViewById(R.id.rvExploreRooms);
        this.rvTopics = (RecyclerView) this.findViewById(R.id.rvTopics);
        this.imageViewMenu = (ImageView) findViewById(R.id.imageViewMenu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.rooms_activity_section);
        User user = User.getUser(this, true);
        this.currentUserId = user.getId();
        // setupViews must run first, because the listener and list setup that follow dereference
        // the fields it fills.
        this.setupViews();
        this.setupListeners();
        this.setUpTopicsList();
        this.setUpEmbeddedRoomsList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both tasks use the thread pool, so they run in parallel rather than one after the other
        // on the serial executor. Because they sit in onResume, both lists are fetched again every
        // time the screen returns to the foreground.
        new TaskGetTopics().executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
        );
        new TaskGetUserJoinRequests().executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
        );
    }

    private class TaskGetTopics extends AsyncTask<Void, Void, List<Topic>> {

        @Override
        protected List<Topic> doInBackground(Void... voids) {
            return RoomClient.getTopicsSorted(
                    RoomsSectionActivity.this.getActivity()
            );
        }

        @Override
        protected void onPostExecute(List<Topic> topics) {
            super.onPostExecute(topics);
            RoomsSectionActivity.this.adapterTopics.load(topics);
        }
    }

    private class TaskGetUserJoinRequests extends AsyncTask<Void, Void, List<GroupJoinRequest>> {

        @Override
        protected List<GroupJoinRequest> doInBackground(Void... voids) {
            return RoomClient.getUserExploreRoomsNumber(
                    RoomsSectionActivity.this.getActivity()
            );
        }

        @Override
        protected void onPostExecute(List<GroupJoinRequest> requests) {
            super.onPostExecute(requests);
            // An empty result hides the requests list. Otherwise the list is shown and every
            // returned request is loaded into it, whatever the count.
            if (requests.isEmpty()) {
                ViewUtils.hideView(RoomsSectionActivity.this.recyclerViewEmbedded);
            } else {
                if (requests.size() <= 3) {
                    ViewUtils.showView(RoomsSectionActivity.this.recyclerViewEmbedded);
                } else {
                    ViewUtils.showView(RoomsSectionActivity.this.recyclerViewEmbedded);
                }
                RoomsSectionActivity.this.adapterRoomsExplore.loadAll(requests);
            }
        }
    }
}
