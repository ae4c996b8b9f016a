/*
 * Runs a news search screen. A query from the launching intent or from the SearchView goes to
 * refreshAll, which clears the shared newsItems list, cancels running loads and starts
 * loadingNewsTask. That task fetches a page through DAOG2.getnewslistsearch, mixes in ad
 * placeholders with putNewsListWithAds, and shows either the list or an error block. It then
 * attaches an endless-scroll listener whose onLoadMore starts loadingMoreNewsTask for later pages,
 * while taskCurrentlyLoading keeps two loads from running at once. When the intent carries no
 * query, loadingTask only shows or hides the search-log header and list.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.adapters.SearchLogAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Searchlog;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class SearchActivity extends MyAppCompatActivity{

    private SearchView searchView;
    /**
     * Starts empty, but onCreate replaces it with the intent's "search" extra, which is null when
     * the extra is absent; that null is what makes onCreate run loadingTask.
     */
    private String search="";
    private RecyclerView mRecyclerView;
    private SearchLogAdapter mAdapter;
    /**
     * Assigned twice in onCreate; the last assignment is the news list's layout manager, which
     * loadingNewsTask later hands to the endless-scroll listener.
     */
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Backing list for SearchLogAdapter; loadingTask uses its size to decide whether the
     * search-log header and list are shown.
     */
    private ArrayList<Searchlog> myDataset = new ArrayList<>();
    private ProgressBar loading;

    /**
     * Backing list of NewsAdapter, holding news items mixed with ad placeholders of view type 102.
     * It is also passed to DAOG2.getnewslistsearch on every fetch, and refreshAll clears it before
     * a new query.
     */
    ArrayList<News> newsItems = new ArrayList<>();
    ArrayList<News> searchResults = new ArrayList<>();
    private RecyclerView newslistRecyclerView;
    private NewsAdapter newsAdapter;
    private AppCompatImageButton ic_back;
    private View error_block;
    private TextView error_description_text;
    private TextView error_first_text;
    private AppCompatImageView ic_error;
    private Button tryagain_btn;
    private loadingNewsTask taskLoadingNews;
    private loadingMoreNewsTask taskLoadingMoreNews;
    private LinearLayout blockheader;
    /**
     * True from a load task's onPreExecute until its onPostExecute; onLoadMore checks it so only
     * one page request runs at a time.
     */
    private Boolean taskCurrentlyLoading = false;


    /**
     * Swaps the news list for the error block and fills in its title, description and icon; image
     * is a drawable resource id.
     */
    private void displayError(String title, String description, int image)
    {
        error_block.setVisibility(View.VISIBLE);
        newslistRecyclerView.setVisibility(View.GONE);
        error_description_text.setText(description);
        error_first_text.setText(title);
        ic_error.setImageResource(image);
    }


    private class loadingNewsTask extends AsyncTask< String,Integer, String> {

        /**
         * Set only when the fetch throws; pageResults then keeps its initial empty list, so
         * nothing is appended.
         */
        private Boolean error = false;
        private ArrayList<News> pageResults = new ArrayList<>();

        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
            error_block.setVisibility(View.GONE);
            taskCurrentlyLoading = true;
        }

        protected String doInBackground(String... params) {

            try{
                // Runs off the UI thread and passes the current newsItems and search term to
                // DAOG2; only this task's own pageResults is written here.
                pageResults = DAOG2.getnewslistsearch(getActivity(), newsItems, search);
            }catch (Exception e){
                error = true;
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Appends on the UI thread, where the adapter also reads newsItems; a cancelled task
            // never gets here.
            searchResults = pageResults;
            putNewsListWithAds(searchResults);

            try {
                // The error check comes first because searchResults is empty after a failed fetch;
                // without it the no-news message would show instead of the connection error.
                if(error)
                {
                    displayError(getResources().getString(R.string.coudnotloadnews),
                            getResources().getString(R.string.error_no_connexion),
                            R.drawable.icon_bad_request);
                }
                else
                if (searchResults.size() != 0)
                {
                    error_block.setVisibility(View.GONE);
                    newslistRecyclerView.setVisibility(View.VISIBLE);

                } else {
                    // With no results, the search-log list and header are hidden as well, leaving
                    // only the no-news error block.
                    mRecyclerView.setVisibility(View.GONE);
                    blockheader.setVisibility(View.GONE);
                    displayError(getResources().getString(R.string.no_news),
                            getResources().getString(R.string.error_no_news),
                            R.drawable.icon_no_news);
                }

            }catch (Exception e)
            {

            }

            try{
                newsAdapter.notifyDataSetChanged();
            }catch (Exception e)
            {

            }

            loading.setVisibility(View.GONE);

            taskCurrentlyLoading = false;

            // Registered only after the first page has arrived, so scrolling cannot request more
            // pages before it. The listener is built with mLayoutManager, which by now is the news
            // list's layout manager.
            newslistRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener( mLayoutManager,7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // Triggered only when new data needs to be appended to the list
                    if(!taskCurrentlyLoading) {
                        taskLoadingMoreNews = new loadingMoreNewsTask();
                        taskLoadingMoreNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });

        }
    }

    /**
     * Appends newsList to newsItems and inserts an ad placeholder (view type 102) before an item
     * when the running position is 1 or 5, or is above 9 and a multiple of 7. Because position
     * starts at newsItems.size(), the pattern carries on across later pages. Starting from an
     * empty list: item at 0, ad at 1, items at 2 to 4, ad at 5, items at 6 to 13, ad at 14, items
     * at 15 to 20, ad at 21.
     */
    private void putNewsListWithAds(ArrayList<News> newsList) {
        int position = newsItems.size();
        for(News item : newsList) {
            if (position == 1 || position == 5) {
                //on renvoie de la donné pour initier la vue Ads
                News ads = new News();
                ads.setViewType(102);
                newsItems.add(ads);
                position++;
            }
            // After a 1-or-5 ad, position is 2 or 6, so this second check cannot also insert an ad
            // for the same item.
            if((position>9 && (position% 7)==0)){
                //on renvoie de la donné pour initier la vue Ads
                News ads = new News();
                ads.setViewType(102);
                newsItems.add(ads);
                position++;
            }
            try{
                newsItems.add(item);
                position++;
            }catch (Exception e){ }
        }
    }

    private class loadingMoreNewsTask extends AsyncTask< String,Integer, String> {

        /**
         * Stays null when the fetch throws, and onPostExecute then skips the append.
         */
        private ArrayList<News> moreResults;


        protected void onPreExecute() {
            super.onPreExecute();
            taskCurrentlyLoading = true;

        }

        protected String doInBackground(String... params) {

            try{
                // Like the first load, this passes the current newsItems and search term; an
                // exception leaves moreResults null and is not reported.
                moreResults = DAOG2.getnewslistsearch(getActivity(), newsItems, search);
            }catch (Exception e){

            }

            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(moreResults != null)
                putNewsListWithAds(moreResults);

            try{
                newsAdapter.notifyDataSetChanged();
            }catch (Exception e)
            {

            }
            // Clearing the flag lets the next onLoadMore call try again, including after a failed
            // fetch.
            taskCurrentlyLoading = false;
        }
    }


    /**
     * Public with a single View parameter, the form a layout click handler takes; it leaves for
     * the dashboard.
     */
    public void backBtn(View v)
    {
        gotodashboard();
    }

    /**
     * Starts DashboardActivity and finishes this one, so pressing back on the dashboard does not
     * return to the search screen.
     */
    private void gotodashboard()
    {
        startActivity(new Intent(getActivity(), DashboardActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Runs only when no query was passed in; it fetches nothing and shows or hides the search-log
     * header and list according to myDataset's size.
     */
    private class loadingTask extends AsyncTask< String,Integer, String> {


        protected void onPreExecute() {

            loading.setVisibility(View.VISIBLE);

        }

        protected String doInBackground(String... params) {

            try{
                // Adds an empty list, so myDataset's size does not change here.
                myDataset.addAll(new ArrayList<Searchlog>());
            }catch (Exception e){}

            return null;
        }

        protected void onPostExecute(String result) {

            if(myDataset.size() == 0)
            {
                blockheader.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
            }else {
                blockheader.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }


            loading.setVisibility(View.GONE);
        }
    }


    /**
     * Returns this activity so the inner task and listener classes can pass it where an Activity
     * or Context is needed.
     */
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chooses an alternate layout when Tools.appVersion reports 8; both layouts must contain
        // every view id looked up below.
        if(Tools.appVersion(this)== 8)
            setContentView(R.layout.activity_search_noox);
        else
            setContentView(R.layout.activity_search);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open on entry; onPause hides it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);

        Intent intent = getIntent();

        ic_back = findViewById(R.id.ic_back);
        error_block = findViewById(R.id.error_block);
        error_description_text = findViewById(R.id.error_description_text);
        error_first_text = findViewById(R.id.error_first_text);
        ic_error = findViewById(R.id.ic_error);
        tryagain_btn = findViewById(R.id.tryagain_btn);
        searchView = findViewById(R.id.searchView);
        mRecyclerView = (RecyclerView) findViewById(R.id.listsearchlog);
        newslistRecyclerView = findViewById(R.id.newsListRecyclerView);
        loading = (ProgressBar)findViewById(R.id.loading);
        blockheader = (LinearLayout)findViewById(R.id.blockheader);

        try{
            tryagain_btn.setCompoundDrawablesWithIntrinsicBounds(0
                    , 0
                    , R.drawable.arrow_right_city
                    , 0);
        }catch (Exception e){}

        try {
            searchView.onActionViewExpanded();
            searchView.setIconified(false);
        }catch (Exception e){}

        try {
            // With no extra, getStringExtra gives null, and isEmpty then throws into the empty
            // catch, which skips refreshAll. When refreshAll does run here, newsAdapter does not
            // exist yet, so its notify call is caught, and the adapter created below picks up the
            // same newsItems list.
            search = intent.getStringExtra("search");
            if(!search.isEmpty())
                refreshAll(search);
        }catch (Exception e){}
        try {
            mLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new SearchLogAdapter(myDataset,getActivity());
            mRecyclerView.setAdapter(mAdapter);
        }catch (Exception e){}
        try {
            // This overwrites mLayoutManager, so the field ends up holding the news list's manager
            // rather than the search log's.
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            newslistRecyclerView.setLayoutManager(mLayoutManager);
            // The adapter shares newsItems directly, so each append by putNewsListWithAds only
            // needs notifyDataSetChanged.
            newsAdapter = new NewsAdapter(getActivity(), newsItems, false, 0, 0, null);
            newslistRecyclerView.setAdapter(newsAdapter);
        }catch (Exception e)
        {

        }

        tryagain_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries with the current search term through the same path as a new query.
                refreshAll(search);
            }
        });
        // Looks up the platform SearchView's internal text field by its resource name to set its
        // text colour, hint colour and size; the size is applied in raw pixels from
        // R.dimen.text_small.
        int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);

        TextView textView = (TextView) searchView.findViewById(searchPlateId);
        textView.setTextColor(getResources().getColor(R.color.black_1));
        textView.setHintTextColor(getResources().getColor(R.color.grey_1));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small));

        try{
            // Only fills in the field; submit is false, so no second search starts.
            if(!search.isEmpty())
                searchView.setQuery(search,false);
        }catch (Exception e){}
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Logs the submitted query through DAOG2 before searching; returning false leaves
                // the SearchView's default submit handling in place.
                DAOG2.addsearchlog(getActivity(),s);
                search = s;
                refreshAll(s);

                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                return false;
            }
        });

        User.lastConnect(this);
        Tools.trackFirebase(getActivity(),"Search Activity","search");

        // Only a missing extra leaves search null; an empty-string extra runs neither refreshAll
        // nor loadingTask.
        if(search==null)
            new loadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Resets the screen for a new query: hides the search-log views, empties newsItems, cancels
     * both load tasks and starts a fresh first-page load. On first use the task fields are null,
     * and the resulting exceptions are caught, so the new task still starts.
     */
    private void refreshAll(String s)
    {
        try {
            mRecyclerView.setVisibility(View.GONE);
            blockheader.setVisibility(View.GONE);
        }catch (Exception e){}

        try{
            newsItems.clear();
            newsAdapter.notifyDataSetChanged();
        }catch (Exception e){}

        try {
            taskLoadingNews.cancel(true);
            taskLoadingNews = null;
        }catch (Exception e){}

        try {
            taskLoadingMoreNews.cancel(true);
            taskLoadingMoreNews = null;
        }catch (Exception e){}

        search = s;
        taskLoadingNews = new loadingNewsTask();
        taskLoadingNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        // Hides the keyboard only when input is active and some view has focus, because the window
        // token comes from the focused view.
        if(imm!=null && imm.isActive()&& getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
