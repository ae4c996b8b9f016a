/*
 * Shows the user's followed topics in a one-column list, loaded in batches from
 * DAOG2.getFollowedTopics with ad items mixed in. onCreate binds LargeTopicAdapter to myDataset
 * and starts loadingTask, which fetches off the UI thread and appends on it. The fields start,
 * isLoading and myDataset are shared by the tasks: start counts appended topics and is passed as
 * the fetch offset, lastId() derives the other cursor from the items already held, and isLoading
 * marks a fetch in progress. A failed first fetch sends the user to the dashboard.
 */
package com.example.hmo.bns;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.LargeTopicAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class TopicsActivity extends BottomBarAppCompatActivity {

    private  RecyclerView mRecyclerView;
    private  LargeTopicAdapter mAdapter;
    private  StaggeredGridLayoutManager mLayoutManager;
    private  ScrollView mscroll;
    /**
     * Backing list of the adapter; it holds both topics and ad items and is appended to, never
     * replaced.
     */
    private  ArrayList<Topic> myDataset;
    private Context context;
    private View bottomnav;
    private Boolean isLoading;
    /**
     * Count of topics appended so far; it drives both the fetch offset and where ads are placed.
     */
    private int start;
    private View loading;
    private AppCompatImageButton icback;
    private ImageButton btntopic;
    private TextView textbtntopic;


  public TopicsActivity() {
        this.myDataset = new ArrayList<>();
        this.start = 0;
        this.isLoading = false;

    }

    private void addAds(){
        // addAds runs before each topic is appended, so with ads allowed the list reads T0, ad, T1
        // … T6, ad, T7 … T13, ad, T14: start equal to 1 or to any nonzero multiple of 7 puts an ad
        // before that topic.
        if(((start %7 == 0) && (start != 0))|| (start == 1)){

            if (Tools.showAds(getActivity())) {
                myDataset.add(Topic.getadsundertopics());
            }

        }
    }

    public  void StartGoToTopics(View view) {
        Intent intent = new Intent(TopicsActivity.this,DashboardActivity.class);
        startActivity(intent);
        finish();
    }
    public Context getActivity(){
        return this;
    }

    /**
     * Returns the smallest id in myDataset, taking the first item as the starting value because 0
     * means unset; ids 12, 5, 9 give 12, then 5, then 5. An empty list yields 0, and an item whose
     * id lookup throws is skipped.
     */
    public   int lastId(){
        int id = 0;
        for (Topic t : myDataset){

            try {
                if (id > t.getId() || (id == 0)  ){
                    id = t.getId();
                }
            }catch (Exception e){

            }

        }

        return id;
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {
        private List<Topic> topics = new ArrayList<>();

        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
            isLoading = true;
            // Resets the counter so the first batch is fetched from offset 0 and ad placement
            // starts over.
            start=0;


        }

        @Override
        protected String doInBackground(String... params) {

        try {

            topics = new ArrayList<>(DAOG2.getFollowedTopics(getActivity(), lastId(), start, 0));
        }catch (Exception e){

            // StartGoToTopics opens the dashboard and finishes this activity, so a failed first
            // load leaves this screen.
            StartGoToTopics(null);
        }

            return null;

        }



        @Override
        protected void onPostExecute(String result) {

            mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager,7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    if (isLoading)
                        return;


                }
            });

            // Appending happens here on the UI thread, each topic preceded by a possible ad and
            // counted in start.
            for (int i = 0; i<topics.size();i++){
                addAds();
                myDataset.add(topics.get(i));
                start += 1;
            }

            // Clears the flag, refreshes the list and hides the spinner shown in onPreExecute.
            isLoading = false;
            mAdapter.notifyDataSetChanged();
            loading.setVisibility(View.GONE);

        }
    }

    private class loadingMoreTask extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
             isLoading = true;
        }

        @Override
        protected String doInBackground(String... params) {

      try {

          // Passes start as the offset and lastId() from the items already held, so each call
          // continues after the previous batch; items are appended here and only drawn once
          // onPostExecute notifies the adapter.
          List<Topic> topics = DAOG2.getFollowedTopics(getActivity(), lastId(), start, 0);

          for (int i = 0; i<topics.size();i++){
              addAds();
              myDataset.add(topics.get(i));
              start += 1;
          }

      }catch (Exception e){}


            return null;

        }



        @Override
        protected void onPostExecute(String result) {

            try {
                // Empties the pool of cached view holders so every row is rebuilt from fresh
                // holders after the refresh.
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            }catch (Exception e){}
            isLoading = false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics);

        start=0;

        loading = findViewById(R.id.loading);
        mRecyclerView = findViewById(R.id.topicsListRecyclerView);
        mscroll = findViewById(R.id.scroll);
        btntopic = findViewById(R.id.btntopic);
        textbtntopic = findViewById(R.id.textbtntopic);
        icback = findViewById(R.id.icback);

        context = this;
        bottomnav = findViewById(R.id.bottomnav);

        // A staggered grid with one span lays out as a plain vertical list.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // specify an adapter
        mAdapter = new LargeTopicAdapter(myDataset, context);
        mRecyclerView.setAdapter(mAdapter);
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The first load starts only after the adapter is set, because onPostExecute notifies
        // mAdapter.
        new loadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
    }
}
