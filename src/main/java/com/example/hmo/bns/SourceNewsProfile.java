/*
 * Shows the news of one source, passed in the launching intent, in a staggered grid whose column
 * count follows the screen width. refreshAll is the single entry for a fresh load: it empties the
 * list, cancels any running task and starts loadingNewsTask. Each finished load goes through
 * putNewsListWithAds, which mixes ad rows into newsList before the adapter is notified. The first
 * load attaches an endless-scroll listener that starts loadingMoreNewsTask pages, and the
 * taskCurrentlyLoading flag keeps two loads from running at once. Search submissions and the retry
 * button restart through refreshAll, while the follow buttons persist and swap the follow state.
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

import com.bumptech.glide.Glide;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.pops.pop_contact_source_info;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.adsManager;

import java.util.ArrayList;

public class SourceNewsProfile extends MyAppCompatActivity {

    private View externalinfos;
    /**
     * The current query is read by both tasks from their background threads, so it must be set
     * before a task starts.
     */
    private String search = "";
    ArrayList<News> newsList = new ArrayList<>();
    ArrayList<News> newsBuffer = new ArrayList<>();

    private AppCompatImageButton ic_back;
    private AppCompatImageButton icfollow;
    private AppCompatImageButton icunfollow;
    private RecyclerView newslistRecyclerView;
    private ProgressBar loading;
    private TextView sourcename;
    private StaggeredGridLayoutManager mLayoutManager;
    private NewsAdapter newsAdapter;
    private View error_block;
    private TextView error_description_text;
    private loadingNewsTask taskLoadingNews;
    private loadingMoreNewsTask taskLoadingMoreNews;
    /**
     * Set in each task's onPreExecute and cleared in its onPostExecute; the scroll listener starts
     * no new page while it is true.
     */
    private Boolean taskCurrentlyLoading = false;
    private TextView error_first_text;
    private AppCompatImageView ic_error;
    private SearchView searchView;
    private Button tryagain_btn;
    /**
     * Replaced by the intent extra in onCreate; it keeps this empty default only when that cast
     * throws.
     */
    private Source source = new Source();
    private ImageView sourceicon;
    private boolean fromDeepLink = false;
    adsManager adManager = new adsManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_news_profile);
        Intent i = getIntent();

        try {
            // A missing extra yields null here, while a failed cast is swallowed and keeps the
            // default Source.
            source = (Source) i.getSerializableExtra("source");
        } catch (Exception ignored) {
        }
        try {
            String deepLink = getIntent().getStringExtra("deep");
            // getStringExtra returns null when the extra is absent, so equals throws inside the
            // try and fromDeepLink stays false; only the exact value "ok" sets it.
            if (deepLink.equals("ok")) {
                fromDeepLink = true;
            }
        } catch (Exception ignored) {
        }

        ic_back = findViewById(R.id.ic_back);
        error_block = findViewById(R.id.error_block);
        error_description_text = findViewById(R.id.error_description_text);
        error_first_text = findViewById(R.id.error_first_text);
        ic_error = findViewById(R.id.ic_error);
        tryagain_btn = findViewById(R.id.tryagain_btn);
        searchView = findViewById(R.id.searchView);
        newslistRecyclerView = findViewById(R.id.newsListRecyclerView);
        sourcename = findViewById(R.id.sourcename);
        loading = findViewById(R.id.loading);
        sourceicon = findViewById(R.id.sourceicon);
        icfollow = findViewById(R.id.icfollow);
        icunfollow = findViewById(R.id.icunfollow);
        externalinfos = findViewById(R.id.externalinfos);

        try {
            // The span count is computed once at creation, so a later width change does not alter
            // the grid.
            mLayoutManager =
                    new StaggeredGridLayoutManager(
                            getRowsCount(),
                            StaggeredGridLayoutManager.VERTICAL);
            newslistRecyclerView.setLayoutManager(mLayoutManager);
            // The adapter is given newsList itself; every later change to that list is followed by
            // notifyDataSetChanged.
            newsAdapter = new NewsAdapter(getActivity(), newsList, false, 0, 0, null);
            newslistRecyclerView.setAdapter(newsAdapter);
        } catch (Exception ignored) {
        }


        try {
            sourcename.setText(source.getName());
            sourceicon.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(source.getIconsource()).into(sourceicon);
        } catch (Exception ignored) {
        }

        try {
            // Exactly one of the two buttons is left visible, matching the stored follow state of
            // this source.
            if (source.isSourceFollowed(getActivity(), true)) {
                icfollow.setVisibility(View.GONE);
                icunfollow.setVisibility(View.VISIBLE);
            } else {
                icfollow.setVisibility(View.VISIBLE);
                icunfollow.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }

        icfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followOrunfollowtopic(source, true);
            }
        });

        icunfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followOrunfollowtopic(source, false);
            }
        });

        tryagain_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads with an empty query, so any previous search text is not reused.
                refreshAll("");
            }
        });

        externalinfos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_contact_source_info infos = new pop_contact_source_info();
                infos.source = source;
                if (!isFinishing()) {
                    infos.show(getFragmentManager(), "");
                }
            }
        });

        // The SearchView's inner text field is found by its platform resource name so its colours
        // and size can be styled.
        int id = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView textView = searchView.findViewById(id);
        textView.setTextColor(getResources().getColor(R.color.black_1));
        textView.setHintTextColor(getResources().getColor(R.color.grey_1));
        textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getResources()
                        .getDimensionPixelSize(R.dimen.text_small)
        );

        try {
            if (!search.isEmpty()) {
                searchView.setQuery(search, false);
            }
        } catch (Exception ignored) {
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search = query;
                refreshAll(query);
                // Returning false leaves the SearchView to carry out its default submit handling
                // after the reload has started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refreshAll("");
    }

    public Activity getActivity() {
        return SourceNewsProfile.this;
    }

    /**
     * Divides the window width in density-independent pixels by 320 and truncates. For example,
     * 1080 px at density 2.625 is about 411 dp, giving 1 column; 1600 px at density 2 is 800 dp,
     * giving 2. Any failure or result below 1 gives 1.
     */
    public int getRowsCount() {
        int spanCount = 1;
        try {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = getResources().getDisplayMetrics().density;
            spanCount = (int) ((outMetrics.widthPixels / density) / 320);
            if(spanCount < 1) {
                spanCount = 1;
            }
        } catch (Exception ignored) {
        }
        return spanCount;
    }

    /**
     * Stores the choice through Source.insertSource, then swaps the buttons directly from the
     * followed argument without reading the stored state back.
     */
    private void followOrunfollowtopic(Source source, Boolean followed) {
        Source.insertSource(getActivity(), source, followed);
        if (followed) {
            icfollow.setVisibility(View.GONE);
            icunfollow.setVisibility(View.VISIBLE);
        } else {
            icfollow.setVisibility(View.VISIBLE);
            icunfollow.setVisibility(View.GONE);
        }
    }

    private void refreshAll(String sr){
        // The list is emptied and the adapter notified first, so old rows disappear before the new
        // load returns.
        newsList.clear();
        newsAdapter.notifyDataSetChanged();

        try {
            // On the first call the field is null, so cancel throws and the empty catch skips it;
            // the same holds for the more-news task.
            taskLoadingNews.cancel(true);
            taskLoadingNews = null;
        } catch (Exception ignored) {
        }
        try {
            taskLoadingMoreNews.cancel(true);
            taskLoadingMoreNews = null;
        } catch (Exception ignored) {
        }

        // The query is stored before the task starts because doInBackground reads the field rather
        // than a parameter.
        search = sr;
        taskLoadingNews = new loadingNewsTask();
        taskLoadingNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Appends the loaded rows and inserts an ad row before a news item when the counted length
     * hits 2 (for a non-2023 item), 5, or a multiple of 7 above 9, or when two 2023 rows have
     * gathered. listlen counts only non-2023 rows added here, plus the starting size. Each
     * inserted ad raises listlen, so the same trigger cannot fire twice in a row. For five
     * ordinary items on an empty list, the result is n1, n2, ad, n3, n4, ad, n5.
     */
    private void putNewsListWithAds(ArrayList<News> loadedNews) {
        int listlen = newsList.size();
        int fournewslen = 0;
        for (News news : loadedNews) {
            String url = "";
            try {
                // The url comes from the row at position listlen-1. On an empty list get(-1)
                // throws and the url stays empty.
                url = newsList.get(listlen - 1).getUrl();
            } catch (Exception ignored) {
            }
            // 2023 marks a "fourth news" row; 102/103 are native ad rows
            if ((listlen == 2 && news.getViewType() != 2023) || (fournewslen == 2) || (listlen == 5) || (listlen > 9 && listlen % 7 == 0)) {
                News fakenewsAds = new News();
                fakenewsAds.setViewType(fournewslen == 2 ? 103 : 102);
                // The pair of 2023 rows is spent on this one ad row.
                if (fournewslen == 2) fournewslen = 0;
                fakenewsAds.setAdvert(
                        adManager.getNextAds(
                                url,
                                FirebaseValues.getValue(Tools.listRowAdvancedNative(getActivity(), ""), getActivity()),
                                fakenewsAds,
                                getActivity(),
                                newsAdapter
                        )
                );
                newsList.add(fakenewsAds);
                listlen++;
            }
            try {
                newsList.add(news);
                if (news.getViewType() != 2023) listlen++;
                else fournewslen++;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Runs the first page of a load and, once it finishes, enables paging.
     */
    private class loadingNewsTask extends AsyncTask<String, Integer, String> {

        /**
         * Set only when the fetch throws, so onPostExecute can tell a failed fetch from one that
         * returned no news.
         */
        private Boolean error = false;
        // Each load keeps its own page, so a cancelled load that is still fetching cannot hand its
        // results to the one that replaced it.
        private ArrayList<News> loadedNews = new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {
            try {
                // Called with the cleared newsList and true, while the paging task passes the same
                // list and false.
                loadedNews = DAOG2.getSourceNews(getActivity(), newsList, search, source, true);
            } catch (Exception ex) {
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // This runs even after an error. loadedNews is then empty and nothing is appended.
            putNewsListWithAds(loadedNews);
            try {
                // A failure shows the connection error, an empty result shows the no-news message,
                // and otherwise the grid is made visible again.
                if(error){
                    displayError(
                            getResources().getString(R.string.coudnotloadnews),
                            getResources().getString(R.string.error_no_connexion),
                            R.drawable.icon_bad_request
                    );
                }else if(loadedNews.size() == 0){
                    displayError(
                            getResources().getString(R.string.no_news),
                            getResources().getString(R.string.error_no_news),
                            R.drawable.icon_no_news
                    );
                }else{
                    error_block.setVisibility(View.GONE);
                    newslistRecyclerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
            }
            try {
                newsAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
            // The loading indicator and flag are reset before paging is enabled, so the listener
            // can start the next page.
            loading.setVisibility(View.GONE);
            taskCurrentlyLoading = false;
            newslistRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // Skips the request while any load is running, so only one page is fetched at
                    // a time.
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
            // Runs on the UI thread before the fetch: it shows the indicator, hides an earlier
            // error and blocks paging.
            loading.setVisibility(View.VISIBLE);
            error_block.setVisibility(View.GONE);
            taskCurrentlyLoading = true;
        }
    }

    /**
     * Fetches a further page for the same source and query and appends it to the grid.
     */
    private class loadingMoreNewsTask extends AsyncTask<String, Integer, String> {
        private ArrayList<News> moreNews = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            try {
                // A failure is swallowed, so moreNews stays empty, nothing is appended and no
                // error is shown.
                moreNews = DAOG2.getSourceNews(getActivity(), newsList, search, source, false);
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            putNewsListWithAds(moreNews);
            try {
                newsAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
            }
            // Clearing the flag lets the next scroll to the end request another page.
            taskCurrentlyLoading = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskCurrentlyLoading = true;
        }
    }

    private void gotoDashboard() {
        Intent i = new Intent(getActivity(), DashboardActivity.class);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // When launched from a deep link, back opens the dashboard instead of the default back
        // handling.
        if (fromDeepLink) {
            gotoDashboard();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the grid and fills the error block; only loadingNewsTask calls this, for both a failed
     * and an empty first page.
     */
    private void displayError(String first_text, String description, int icon) {
        error_block.setVisibility(View.VISIBLE);
        newslistRecyclerView.setVisibility(View.GONE);
        error_description_text.setText(description);
        error_first_text.setText(first_text);
        ic_error.setImageResource(icon);
    }
}
