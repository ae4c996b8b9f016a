/*
 * Shows the news of one Source, passed as the serializable source extra, in a staggered grid with
 * search, follow and unfollow controls, and loads more pages as the user scrolls. refreshAll
 * clears newsItems, cancels running tasks and starts loadingNewsTask. That task's onPostExecute
 * appends results through putNewsListWithAds, chooses between the list and an error panel, and
 * attaches a scroll listener that starts loadingMoreNewsTask. The adapter reads newsItems as its
 * one list, and both tasks append to it in onPostExecute, on the UI thread. Each task sets
 * taskCurrentlyLoading in onPreExecute and clears it in onPostExecute so page loads don't overlap,
 * and every fetch uses the query held in search.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

public class NewsSourceActivityGo extends MyAppCompatActivity {

    private RecyclerView newslistRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private View error_block;
    private AppCompatImageButton ic_back, icfollow, icunfollow;
    /**
     * Kept, like the page task below, so refreshAll can cancel a pending load before starting
     * over.
     */
    private loadingNewsTask taskLoadingNews;
    private loadingMoreNewsTask taskLoadingMoreNews;
    private TextView error_description_text, error_first_text, sourcename, urlsource;
    private AppCompatImageView ic_error;
    private Button tryagain_btn;
    private ProgressBar loading;
    private SearchView searchView;
    /**
     * Query passed to every fetch, set on submit and by refreshAll.
     */
    private String search = "";
    private NewsAdapter newsAdapter;
    /**
     * The list the adapter was built on; it is cleared and appended in place, followed by
     * notifyDataSetChanged, and never replaced, so the adapter keeps seeing it.
     */
    ArrayList<News> newsItems = new ArrayList<>();
    /**
     * Written by loadingNewsTask on a worker thread and read in its onPostExecute.
     */
    ArrayList<News> fetchedNews = new ArrayList<>();
    /**
     * True while either task runs; the scroll listener starts no page load while it is set.
     */
    private Boolean taskCurrentlyLoading = false;
    /**
     * Default object, replaced in onCreate by the source extra.
     */
    private Source source=new Source();
    private ImageView sourceicon;

    /**
     * Swaps the grid for the error panel; loadingNewsTask's onPreExecute hides the panel again on
     * the next load.
     */
    private void displayError(String title, String description, int image) {
        error_block.setVisibility(View.VISIBLE);
        newslistRecyclerView.setVisibility(View.GONE);

        error_description_text.setText(description);
        error_first_text.setText(title);
        ic_error.setImageResource(image);
    }
    /**
     * Stores the follow state through Source.insertSource, then shows only the icon for the
     * opposite action: following reveals the unfollow icon.
     */
    private void followOrunfollowsource(Source source,Boolean follow) {
        Source.insertSource(getActivity(), source, follow);
            if(follow){
                icfollow.setVisibility(View.GONE);
                icunfollow.setVisibility(View.VISIBLE);
            }else {
                icfollow.setVisibility(View.VISIBLE);
                icunfollow.setVisibility(View.GONE);
            }
    }
    /**
     * Appends each fetched item to newsItems and inserts an ad placeholder (view type 102) first
     * whenever the running size is 1, 5, or a multiple of 7 above 9. On an empty list, ads
     * therefore land at positions 1, 5, 14, 22, 29 and so on. This runs on the UI thread, where
     * the adapter reads the same list.
     */
    private void putNewsListWithAds(ArrayList<News> fetchedNews) {
        int length = newsItems.size();
        for (News news : fetchedNews
        ) {
            try {
                //insert Ad
                if(length == 1 || length == 5 || (length > 9 && length % 7 == 0)){
                    News adPlaceholder = new News();
                    adPlaceholder.setViewType(102);
                    newsItems.add(adPlaceholder);
                    ++length;
                }
                newsItems.add(news);
                ++length;
            } catch (Exception e) {
            }
        }
    }
    /**
     * Returns this activity for the listeners, tasks and adapter.
     */
    public Activity getActivity() {
        return this;
    }
    /**
     * Column count for the grid: one per full 320dp of screen width, at least 1. A 1080px screen
     * at density 2.625 is about 411dp, giving 1; 1600px at density 2 is 800dp, giving 2. On any
     * exception it stays 1.
     */
    public int getRowsCount() {
        int rows = 1;
        try {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density  = getResources().getDisplayMetrics().density;
            float dpWidth  = outMetrics.widthPixels / density;

            rows = (int)(dpWidth/320.0F);
            rows = rows<1?1:rows;
        } catch (Exception e) {
        }
        return rows;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_source_go);

        Intent intent = getIntent();
        try {
            // A failed cast is caught and leaves the default Source in place.
            source = (Source) intent.getSerializableExtra("source");
        } catch (Exception e) {
        }
        ic_back = (AppCompatImageButton) findViewById(R.id.ic_back);
        error_block = findViewById(R.id.error_block);
        error_description_text = (TextView) findViewById(R.id.error_description_text);
        error_first_text = (TextView) findViewById(R.id.error_first_text);
        ic_error = (AppCompatImageView) findViewById(R.id.ic_error);
        tryagain_btn = (Button) findViewById(R.id.tryagain_btn);
        searchView = (SearchView) findViewById(R.id.searchView);
        newslistRecyclerView = (RecyclerView) findViewById(R.id.newsListRecyclerView);
        loading = (ProgressBar) findViewById(R.id.loading);
        sourcename = (TextView) findViewById(R.id.sourcename);
        sourceicon = (ImageView) findViewById(R.id.sourceicon);

        icfollow = (AppCompatImageButton) findViewById(R.id.icfollow);
        icunfollow = (AppCompatImageButton) findViewById(R.id.icunfollow);

        urlsource = (TextView) findViewById(R.id.urlsource);

        try {
            // The column count is fixed here from the screen width at creation.
            mLayoutManager = new StaggeredGridLayoutManager(getRowsCount(), StaggeredGridLayoutManager.VERTICAL);
            newslistRecyclerView.setLayoutManager(mLayoutManager);
            // The adapter holds newsItems itself, so all later changes go through that list.
            newsAdapter = new NewsAdapter(getActivity(), newsItems, false, 0,0,null);
            newslistRecyclerView.setAdapter(newsAdapter);
        } catch (Exception e) {
        }

        try {
            sourcename.setText(source.getName());
            urlsource.setText(source.getUrl());
        } catch (Exception e) {
        }

        // Finds the SearchView's inner text field by its platform id name so its text colour, hint
        // colour and size can be set; the size goes in as pixels because getDimensionPixelSize has
        // already converted the dimension.
        int searchSrcTextId = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView searchSrcTextView = (TextView) searchView.findViewById(searchSrcTextId);
        searchSrcTextView.setTextColor(getResources().getColor(R.color.black_1));
        searchSrcTextView.setHintTextColor(getResources().getColor(R.color.grey_1));
        searchSrcTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small));

        try {
            if(!search.isEmpty())
                searchView.setQuery(search,false);
        } catch (Exception e) {
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only submitting reloads; refreshAll also assigns search, so the list restarts
                // from the top with the new query.
                search = query;
                refreshAll(query);
                // Returning false lets the SearchView carry on with its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String query) {
                // Typing alone changes nothing.
                return false;
            }
        });
        icfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followOrunfollowsource(source,true);
            }
        });
        icunfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followOrunfollowsource(source,false);
            }
        });
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        try {
            // The initial icon state comes from the stored follow state and uses the same pair of
            // visibilities that followOrunfollowsource sets.
            if(source.isSourceFollowed(getActivity(),true)){
                icfollow.setVisibility(View.GONE);
                icunfollow.setVisibility(View.VISIBLE);
            }else {
                icfollow.setVisibility(View.VISIBLE);
                icunfollow.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        // The first load uses an empty query.
        refreshAll("");

    }
    private void refreshAll(String query){
        // Clearing and notifying first removes old results at once, before the new fetch runs.
        newsItems.clear();
        newsAdapter.notifyDataSetChanged();
        try {
            // cancel(true) keeps a stale task's onPostExecute from appending to the cleared list;
            // the try covers the null task on the first call.
            taskLoadingNews.cancel(true);
            taskLoadingNews = null;
        } catch (Exception e) {
        }
        try {
            taskLoadingMoreNews.cancel(true);
            taskLoadingMoreNews = null;
        } catch (Exception e) {
        }
        search = query;
        taskLoadingNews = new loadingNewsTask();
        taskLoadingNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    private class loadingNewsTask extends AsyncTask<String, Integer, String> {

        private Boolean error = false;

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // The current newsItems and search go with the request, along with the source id;
                // any exception marks the load as failed.
                fetchedNews = DAOG2.getnewslistsource(
                        getActivity(),
                        newsItems,
                        search,
                        source.getId()
                );
            } catch (Exception e) {
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Items are appended before the outcome is chosen, which follows three cases: an
            // exception shows the connection error, a non-empty result shows the grid, and an
            // empty one shows the no-news panel.
            putNewsListWithAds(fetchedNews);
            try {
                if (error) {
                    displayError(
                            getResources().getString(R.string.coudnotloadnews)
                            , getResources().getString(R.string.error_no_connexion)
                            ,R.drawable.icon_bad_request
                    );
                } else if (fetchedNews.size() != 0) {
                    error_block.setVisibility(View.GONE);
                    newslistRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    displayError(
                            getResources().getString(R.string.no_news)
                            , getResources().getString(R.string.error_no_news),
                            R.drawable.icon_no_news
                    );
                }
            } catch (Exception ex) {
            }
            try {
                newsAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
            }
            loading.setVisibility(View.GONE);
            taskCurrentlyLoading = false;

            // Registered only once the first page is in, so scrolling can't start a page load
            // before it; each onLoadMore starts loadingMoreNewsTask unless a load is running.
            newslistRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager,7) {
                @Override
                public void onLoadMore(int pagenum, int totalItemsCount) {
                    if (!taskCurrentlyLoading) {
                        taskLoadingMoreNews = new loadingMoreNewsTask();
                        taskLoadingMoreNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }

            });

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
            error_block.setVisibility(View.GONE);
            taskCurrentlyLoading = true;
        }
    }
    private class loadingMoreNewsTask extends AsyncTask<String, Integer, String> {
        private ArrayList<News> moreNews = new ArrayList<>();

        @Override
        protected String doInBackground(String... arg0) {
            // This local shadows the field fetchedNews, so page loads don't overwrite the first
            // load's result; on failure moreNews stays empty and nothing is appended.
            ArrayList<News> fetchedNews = new ArrayList<>();
            try {
                fetchedNews = DAOG2.getnewslistsource(
                        getActivity()
                        , newsItems
                        , search
                        ,source.getId()
                );
                moreNews = fetchedNews;
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            putNewsListWithAds(moreNews);
            try {
                newsAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
            }
            // Clearing the flag lets the next onLoadMore start another page.
            taskCurrentlyLoading = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before the worker runs so further scroll events during the fetch start nothing.
            taskCurrentlyLoading = true;
        }
    }

}
