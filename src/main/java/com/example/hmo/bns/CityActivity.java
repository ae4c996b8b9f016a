/*
 * Shows a paged news list for one city passed in the intent, with search, follow and unfollow
 * buttons, pull to refresh, and an error block when nothing loads. refreshAll cancels any running
 * loads and starts loadingNewsTask, which clears the list, fetches the first page in the
 * background and appends it. When that task finishes it attaches a scroll listener whose callback,
 * doLoadMore, starts loadingMoreNewsTask for later pages. Both tasks share the
 * taskCurrentlyLoading flag, which is set and cleared on the UI thread and stops a further page
 * request while a load runs. The submitted search text is passed to every fetch.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.pops.PopOptionCity;
import com.example.hmo.bns.tools.EndlessLMRecyclerViewScrollListener;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.PreCachingLayoutManager;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.myStaggeredGridLayoutManager;

import java.util.ArrayList;

public class CityActivity extends MyAppCompatActivity {

    private RecyclerView mRecyclerView;
    private PreCachingLayoutManager layoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private myStaggeredGridLayoutManager mLayoutManager;

    private ArrayList<News> newsList = new ArrayList<News>();
    private NewsAdapter mAdapter;

    /**
     * Handles to the running tasks, kept so that refreshAll can cancel them before starting over.
     */
    private loadingNewsTask taskLoadingNews;
    private loadingMoreNewsTask taskLoadingMoreNews;
    /**
     * True from a task's onPreExecute until its onPostExecute. doLoadMore starts no new page while
     * it is true.
     */
    private boolean taskCurrentlyLoading = false;

    private TextView city_name;
    private City city;

    private ImageButton icback;
    private AppCompatImageButton icfollow;
    private AppCompatImageButton icunfollow;
    private View top_bar;

    private ProgressBar loading;

    /**
     * Column count from Tools.getRowsCount. In onCreate it chooses between the staggered grid
     * manager and the linear one, and later it chooses which scroll listener type is attached.
     */
    private int span=1;
    private ImageButton ic_edit;
    private SearchView searchView;
    /**
     * Text from the search box, passed to each fetch. It is replaced only when a query is
     * submitted, and then refreshAll reloads from the first page.
     */
    private String search="";
    private ImageButton more;
    private View error_block;

    /**
     * Set when the intent carries the extra deep with the value ok. Back then opens the dashboard
     * instead of returning to the previous screen.
     */
    private boolean fromDeepLink=false;

    public Activity getActivity(){
        return this;
}

    @Override
    public void onBackPressed() {
        if (fromDeepLink) {
            gotoDashboard();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_city);

        try {
            // A missing extra or one of the wrong type is caught here and leaves city null.
            this.city = (City)getIntent().getSerializableExtra("city");
        } catch (Exception e) {
            city = null;
        }

        try {
            // getStringExtra returns null when the extra is absent, so equals throws and the catch
            // leaves fromDeepLink false.
            if (getIntent().getStringExtra("deep").equals("ok")) {
                fromDeepLink = true;
            }
        } catch (Exception ex) {}

        mRecyclerView = (RecyclerView)this.findViewById(R.id.newsListRecyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.swipeRefreshLayout);
        city_name = (TextView) findViewById(R.id.city_name);
        icback = (ImageButton) findViewById(R.id.icback);
        top_bar = findViewById(R.id.top_bar);
        icfollow = (AppCompatImageButton) findViewById(R.id.icfollow);
        icunfollow = (AppCompatImageButton) findViewById(R.id.icunfollow);
        loading = (ProgressBar) findViewById(R.id.loading);
        searchView = (SearchView) findViewById(R.id.searchView);
        ic_edit = (ImageButton) findViewById(R.id.ic_edit);
        more = (ImageButton) findViewById(R.id.more);
        error_block = findViewById(R.id.error_block);

        city_name.setText(city.getShortname());

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new PopOptionCity();
                // The dialog is shown only while the activity is not finishing.
                if (!isFinishing()) newFragment.show(getFragmentManager(), "");
            }
        });

        try {
            // The starting button state comes from the stored followed cities, with exactly one of
            // follow and unfollow made visible. If the lookup throws, both keep their layout
            // visibility.
            if (DBS.isLocalCityFollowed(city.getId())) {
                icfollow.setVisibility(View.GONE);
                icunfollow.setVisibility(View.VISIBLE);
            } else {
                icfollow.setVisibility(View.VISIBLE);
                icunfollow.setVisibility(View.GONE);
            }
        } catch (Exception ex) {}

        // SearchView does not expose its inner text field directly. Its id is therefore looked up
        // by name from the platform resources, and the field is then styled with the app's colours
        // and small text size.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextColor(getResources().getColor(R.color.black_1));
        textView.setHintTextColor(getResources().getColor(R.color.grey_1));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small));

        try {
            if (!search.isEmpty()) {
                searchView.setQuery(search, false);
            }
        } catch (Exception e) {}

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting stores the query and reloads from the first page. Returning false
                // lets SearchView carry on with its default submit handling.
                search=query;
                refreshAll();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        ic_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), Favorite_locale.class);
                    startActivity(intent);
                } catch (Exception ex) {}
            }
        });

        icfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followcity();
            }
        });

        icunfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unfollowcity();
            }
        });

        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Init refresh
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAll();
            }
        });

        span=Tools.getRowsCount(getActivity());

        // For example, getRowsCount returning 2 gives a two-column staggered grid, while 1 gives a
        // vertical linear list.
        if(span > 1){
            mLayoutManager = new myStaggeredGridLayoutManager(span, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
        } else {
            layoutManager = new PreCachingLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // The full screen height in pixels is passed as extra layout space for the linear
            // manager.
            layoutManager.setExtraLayoutSpace(Resources.getSystem().getDisplayMetrics().heightPixels);
            mRecyclerView.setLayoutManager(layoutManager);
        }

        // The adapter holds the same newsList instance that the tasks fill, so each task only
        // changes the list and calls notifyDataSetChanged.
        mAdapter = new NewsAdapter(getActivity(), this.newsList, false, 0,0, null);
        mRecyclerView.setAdapter(mAdapter);
        // With item animations turned off, whole-list changes notified by the tasks redraw at
        // once.
        mRecyclerView.setItemAnimator(null);


        findViewById(R.id.tryagain_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAll();
            }
        });

        // The first page loads as soon as the views are set up.
        refreshAll();
    }

    private void followcity() {
        icfollow.setVisibility(View.GONE);
        icunfollow.setVisibility(View.VISIBLE);
        City.addlocalcity(getActivity(), city);
    }

    private void unfollowcity() {
        try {
            icfollow.setVisibility(View.VISIBLE);
            icunfollow.setVisibility(View.GONE);
            // Any exception from the visibility swap or the delete is caught, leaving whatever
            // state had been reached.
            City.deletelocalcity(getActivity(), city);
        } catch (Exception ex) {}
    }

    private void refreshAll() {

        // The refresh spinner is shown here too, so try again and search submits show the same
        // indicator as pull to refresh. loadingNewsTask's onPostExecute turns it off.
        mSwipeRefreshLayout.setRefreshing(true);

        // Either task may never have run, so the field can be null, and the catch covers that.
        // Cancelling the page task as well keeps an older page from being appended to the reloaded
        // list.
        try {
            taskLoadingNews.cancel(true);
            taskLoadingNews = null;
        } catch (Exception ex) {}

        try {
            taskLoadingMoreNews.cancel(true);
            taskLoadingMoreNews = null;
        } catch (Exception ex) {}

        try {
            // Banners kept by the adapter are cleared so the reloaded list starts without the
            // previous ones.
            mAdapter.banners.clear();
        } catch (Exception ex) {}

        taskLoadingNews = new loadingNewsTask();
        // THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead of queueing
        // it behind them on the default serial executor.
        taskLoadingNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void doLoadMore() {

        // Scroll callbacks can fire repeatedly near the end of the list. The flag drops them while
        // a fetch runs, so the same page is not requested twice.
        if (!taskCurrentlyLoading) {

            taskLoadingMoreNews = new loadingMoreNewsTask();
            taskLoadingMoreNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    /**
     * Used only when the screen was opened from a deep link, so back leads to the dashboard.
     */
    private void gotoDashboard(){
        Intent intent = new Intent(getActivity(), DashboardActivity.class);
        startActivity(intent);
    }


    private class loadingNewsTask extends AsyncTask<String, Integer, String> {
        private ArrayList<News> loadedNews = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            taskCurrentlyLoading = true;
            // The list is cleared on the UI thread before the background fetch starts, and the
            // adapter is told at once so it binds no position that is gone.
            newsList.clear();
            mAdapter.notifyDataSetChanged();
            error_block.setVisibility(View.GONE);

            loading.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The current list is passed to the fetch, and its result is appended to it in
                // onPostExecute. The boolean is true for the first page and false for later pages.
                loadedNews = DAOG2.getCityNewsList(getActivity(), newsList, city, true, search);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);

            // If the fetch threw, loadedNews is still the empty list it was created with. Nothing
            // is then added, and the size check below shows the error block.
            newsList.addAll(loadedNews);
            mAdapter.notifyDataSetChanged();
            mSwipeRefreshLayout.setRefreshing(false);
            // The listener type must match the manager built in onCreate: the staggered one when
            // span is greater than 1, the linear one otherwise.
            if (span>1){
                mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager, 7) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount) {
                        // Triggered only when new data needs to be appended to the list
                        doLoadMore();
                    }
                });
            } else {
                mRecyclerView.addOnScrollListener(new EndlessLMRecyclerViewScrollListener(layoutManager, 7, LinearLayoutManager.VERTICAL) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount) {
                        // Triggered only when new data needs to be appended to the list
                        doLoadMore();
                    }
                });
            }

            // An empty list after the first page, whether from no results or a failed fetch, shows
            // the error block with its try again button.
            if (newsList.size() == 0) {
                error_block.setVisibility(View.VISIBLE);
            }

            taskCurrentlyLoading = false;

            loading.setVisibility(View.GONE);

        }
    }

    private class loadingMoreNewsTask extends AsyncTask<String, Integer, String> {
        private ArrayList<News> moreNews = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskCurrentlyLoading = true;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Errors are swallowed, which leaves moreNews empty, so onPostExecute appends
                // nothing and only clears the flag.
                moreNews = DAOG2.getCityNewsList(getActivity(), newsList, city, false, search);
            } catch (Exception e) {}
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);

            newsList.addAll(moreNews);
            mAdapter.notifyDataSetChanged();
            // Clearing the flag lets the next scroll callback request the following page.
            taskCurrentlyLoading = false;

        }
    }
}
