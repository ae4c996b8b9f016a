/*
 * Lists the user's own posts, fetched with DAOG2.getMyPosts, in a one-column RecyclerView whose
 * NewsAdapter renders postsList. refreshAll empties the list, cancels running loads and starts
 * loadingPostsTask. Its onPostExecute picks the error, empty or list state, wires the retry button
 * and adds an endless scroll listener. That listener starts loadingMorePostsTask only while
 * taskCurrentlyLoading is false, and both tasks pass the current postsList to DAOG2 with each
 * request.
 */
package com.example.hmo.bns;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

public class MyPostsActivity extends MyAppCompatActivity {



    private RecyclerView newslistRecyclerView;
    private ImageView ic_error;
    private ProgressBar loading;
    private View error_block;
    private Button tryagain_btn;
    private TextView error_description_text;
    private TextView error_first_text;
    private ImageButton ic_back;
    private NewsAdapter newsAdapter;
    /**
     * Rows shown by newsAdapter; the tasks append to this list and then notify the adapter.
     */
    private ArrayList<News> postsList =new ArrayList<>();
    /**
     * Set in each task's onPreExecute and cleared in its onPostExecute, which keeps the scroll
     * listener from starting overlapping page loads.
     */
    private boolean taskCurrentlyLoading = false;
    private StaggeredGridLayoutManager mLayoutManager;
    private loadingPostsTask taskLoadingPosts;
    private loadingMorePostsTask taskLoadingMorePosts;



    public Context getActivity() {
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_posts);
        newslistRecyclerView = (RecyclerView) findViewById(R.id.newsListRecyclerView);
        ic_back = findViewById(R.id.ic_back);
        ic_error = findViewById(R.id.ic_error);
        loading = findViewById(R.id.loading);
        error_block = findViewById(R.id.error_block);
        error_first_text = findViewById(R.id.error_first_text);
        tryagain_btn = findViewById(R.id.tryagain_btn);
        error_description_text = findViewById(R.id.error_description_text);


        try {
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            newslistRecyclerView.setLayoutManager(mLayoutManager);
            newsAdapter = new NewsAdapter(getActivity(), postsList, false, 0, 0, null);
            newslistRecyclerView.setAdapter(newsAdapter);
         } catch (Exception e) {
        }



        refreshAll();

        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }


    /**
     * Clears the rows and notifies the adapter first, cancels both tasks with interruption, then
     * starts a fresh first-page load on the thread pool.
     */
    private void refreshAll() {
        postsList.clear();
        newsAdapter.notifyDataSetChanged();
        if (taskLoadingPosts != null) {
            try {
                taskLoadingPosts.cancel(true);
                taskLoadingPosts = null;
            } catch (Exception e) {

            }
        }

        if (taskLoadingMorePosts != null) {
            try {
                taskLoadingMorePosts.cancel(true);
                taskLoadingMorePosts = null;
            } catch (Exception e) {

            }
        }
        taskLoadingPosts = new loadingPostsTask();
        taskLoadingPosts.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }




    /**
     * Empty state used when a successful load returns no posts: notebook icon plus the no-posts
     * title and description.
     */
    public void callErroBlock(){
        ic_error.setImageResource(R.drawable.ic_notebook);
        error_first_text.setText(getResources().getString(R.string.no_posts));
        error_description_text.setText(getResources().getString(R.string.no_posts_description));
        error_block.setVisibility(View.VISIBLE);
    }
    private class loadingPostsTask extends AsyncTask<String, Integer, String> {

        private Boolean error =false;

        @Override
        protected void onPostExecute(String mytask) {
            super.onPostExecute(mytask);
            newsAdapter.notifyDataSetChanged();
            loading.setVisibility(View.GONE);

            // On failure only the texts change; ic_error keeps whichever image it already shows.
            if (error) {
                error_first_text.setText(getResources().getString(R.string.error));
                error_description_text.setText(getResources().getString(R.string.oops));
                error_block.setVisibility(View.VISIBLE);
             }
             else{
                if (postsList.size() == 0) {
                    callErroBlock();
                }
               }
            // The retry button becomes active only after the first load finishes, and it is wired
            // again on every refresh.
            tryagain_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshAll();
                }
            });
            // Paging is registered after the first page, so reaching the list end cannot start
            // loadingMorePostsTask earlier.
            newslistRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager,7) {
                 @Override
                public void onLoadMore(int page, int totalItemsCount) {

                     if (!taskCurrentlyLoading) {
                         taskLoadingMorePosts = new loadingMorePostsTask();
                         taskLoadingMorePosts.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });
            taskCurrentlyLoading = false;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskCurrentlyLoading = true;
            loading.setVisibility(View.VISIBLE);
            error_block.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Appends the result straight into postsList from the background thread; if the
                // call throws, error is set and nothing is added.
                postsList.addAll(DAOG2.getMyPosts(getActivity(),postsList));
            }catch (Exception e){
                 error= true;
            }
             return null;
        }
    }

    private class loadingMorePostsTask extends AsyncTask<String, Integer, String> {

        /**
         * Collects the page off the main thread; onPostExecute appends it to postsList, so a
         * failed fetch adds nothing.
         */
        private final ArrayList<News> morePosts = new ArrayList<>();


        @Override
        protected void onPostExecute(String mytask) {
            super.onPostExecute(mytask);
            // Cleared even when the fetch failed, so the next scroll can try again.
            taskCurrentlyLoading = false;
            postsList.addAll(morePosts);
            newsAdapter.notifyDataSetChanged();
         }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskCurrentlyLoading = true;

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                morePosts.addAll(DAOG2.getMyPosts(getActivity(),postsList));
            } catch (Exception e) {
            }
            return null;
        }
    }

}
