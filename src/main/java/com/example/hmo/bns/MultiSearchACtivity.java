/*
 * Runs a combined search screen. Each change to the query clears the shared searchItems list and
 * starts a chain of background tasks that fetch locations, then topics, then news, then users,
 * each appending to the one list that MultisearchAdapter renders. putNewsListWithAds inserts
 * advert rows among news rows at fixed list positions. updateUIView chooses between the saved
 * search log, a discovery block, the results or a no-result error. After the news step, an
 * endless-scroll listener fetches more news pages while taskCurrentlyLoading is false, and a
 * separate task loads the search log once at creation.
 */
package com.example.hmo.bns;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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

import com.example.hmo.bns.adapters.MultisearchAdapter;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.SearchItem;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.adsManager;

import java.util.ArrayList;

public class MultiSearchACtivity extends MyAppCompatActivity {

    private RecyclerView mRecyclerView;
    private ProgressBar loading;
    private AppCompatImageButton ic_back;
    private StaggeredGridLayoutManager mLayoutManager;
    private MultisearchAdapter mAdapter;
    /**
     * Backing list of mAdapter, which shares the reference; every task adds to it only in
     * onPostExecute, on the UI thread, so rows and adapter stay in step.
     */
    ArrayList<SearchItem> searchItems = new ArrayList<>();
    ArrayList<SearchItem> newItems = new ArrayList<>();
    private loadingTask       task; private loadingTaskUsers taskuser;private loadingTopicsTask topicTask;
    private loadingNewsTask   newstask;private SearchView searchView; private String search ="";
    private loadingMoreTask moreTask;
    private LinearLayout blocklogsearch; private RecyclerView listsearchlog;    private LinearLayout blockheader;
    private ArrayList<News> logDataset = new ArrayList<>(); private NewsAdapter logAdapter;
    /**
     * Set true by the onPreExecute of each task in the chain and by loadingMoreTask, reset by the
     * news and more-news steps; the scroll listener uses it to avoid starting a second page fetch.
     */
    private Boolean taskCurrentlyLoading= false;
    com.example.hmo.bns.tools.adsManager adsManager=new adsManager();
    private View error_block;    private TextView error_description_text; private TextView error_first_text; private AppCompatImageView ic_error ;
    private Button tryagain_btn; private TextView usernameblock; private View block_discover;
    /**
     * Shows the error block in place of the search log; the retry button stays hidden, so the only
     * way out of this state is a new query.
     */
    private void displayError(String errorFirstText, String errorDescriptionText, int resIdImage){
        error_block.setVisibility(View.VISIBLE);blocklogsearch.setVisibility(View.GONE);error_description_text.setText(errorDescriptionText);error_first_text.setText(errorFirstText);
        ic_error.setImageResource(resIdImage);tryagain_btn.setVisibility(View.GONE);
    }
    /**
     * Counter i starts at the current list size, so advert slots are absolute list positions and
     * count earlier adverts. Only type 4 rows trigger a slot check. Example on an empty list with
     * three type 4 rows: rows go to 0 and 1, at i=2 an advert is inserted, then the third row
     * lands at 3. Slots follow at 5, 14, 21, 28. A null list throws at the loop and is absorbed by
     * the outer catch, adding nothing.
     */
    private void putNewsListWithAds(ArrayList<SearchItem> newsList){
        int i=searchItems.size();
        try {
            for (SearchItem dataItem : newsList) {
                if(dataItem.getType()==4) {
                    if(i==2 || i==5 || (i>9 && i%7==0)){
                        News newsItem = new News(); newsItem.setViewType(102);
                        // URL of the row just above the slot; stays empty when that row has no
                        // news object.
                        String UrlLast= ""; try { UrlLast=searchItems.get(i - 1).getNews().getUrl();    } catch (Exception ex){}
                        newsItem.setAdvert(adsManager.getNextAds(UrlLast, FirebaseValues.getValue(Tools.listRowAdvancedNative(getActivity(), ""),getActivity()), newsItem, getActivity(), null));
                        SearchItem data = new SearchItem(); data.setType(102); data.setNews(newsItem); searchItems.add(data);i+=1;
                    }
                }try {searchItems.add(dataItem);i+=1; } catch (Exception ex){}
            }
        }catch( Exception ex){

        }
    }
    /**
     * Cancelling every task stops stale results from an older query being appended, since a
     * cancelled AsyncTask does not run onPostExecute. A task that was never created throws on
     * cancel, which each catch absorbs. The chain restarts from loadingTask; the adapter is
     * notified only when that task finishes.
     */
    private void refreshsearch(){
        try {topicTask.cancel(true);}catch (Exception ex){}
        try {taskuser.cancel(true);}catch (Exception ex){}
        try {newstask.cancel(true);}catch (Exception ex){}
        try {task.cancel(true);}catch (Exception ex){}
        try {moreTask.cancel(true);}catch (Exception ex){}
        try {newItems.clear();}catch (Exception ex){}
        try {searchItems.clear();}catch (Exception ex){}
        task= new MultiSearchACtivity.loadingTask(); task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Results hide every other block; with no results, an empty query shows the log and discovery
     * blocks, and a non-empty query shows the no-result error.
     */
    private void updateUIView(){
        if(searchItems.size()>0){blocklogsearch.setVisibility(View.GONE);error_block.setVisibility(View.GONE);block_discover.setVisibility(View.GONE);
        }else{if(search.isEmpty()){blocklogsearch.setVisibility(View.VISIBLE); block_discover.setVisibility(View.VISIBLE); error_block.setVisibility(View.GONE);
            }else{blocklogsearch.setVisibility(View.GONE); block_discover.setVisibility(View.GONE);
                displayError(getResources().getString(R.string.no_result), getResources().getString(R.string.no_result_found_desc),R.drawable.ic_no_result);}
        }
    }

    public Context getActivity() {
        return this;
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
        // Called after super.onBackPressed so the slide animation applies to the transition out of
        // this screen.
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_out_right);
    }

    /**
     * First link of the chain: locations, then loadingTopicsTask.
     */
    private class loadingTask extends AsyncTask<String, Integer, String> {
        private ArrayList<SearchItem> fetched;
        @Override protected void onPreExecute() {loading.setVisibility(View.VISIBLE);  taskCurrentlyLoading= true;}
        @Override protected String doInBackground(String... params){
            // Results are fetched here on a background thread and only added to searchItems in
            // onPostExecute, on the UI thread.
            try {fetched= DAOG2.getMultiSearchListLocations(getActivity(), search, searchItems);
            } catch (Exception ex){}
            return null;
        }
        @Override protected void onPostExecute(String result) {
            // If the fetch threw, fetched is null and nothing is added, but the chain still
            // continues to topics.
            putNewsListWithAds(fetched);
            loading.setVisibility(View.GONE); updateUIView();
            //topics,news and users
            try {mRecyclerView.getRecycledViewPool().clear();} catch (Exception ex) {}
            try{mAdapter.notifyDataSetChanged();} catch (Exception ex) {}
            try {
                // Started only here, after location rows are added, so topic rows always follow
                // location rows in the list.
                topicTask= new loadingTopicsTask(); topicTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception ex) {}
        }
    }
    private class loadingTopicsTask extends AsyncTask<String, Integer, String> {
        private ArrayList<SearchItem> fetched;
        @Override protected void onPreExecute() {loading.setVisibility(View.VISIBLE);  taskCurrentlyLoading= true;}
        @Override protected String doInBackground(String... params){
            try {fetched= DAOG2.getMultiSearchListTopics(getActivity(), search, searchItems);
            } catch (Exception ex){}
            return null;
        }
        @Override protected void onPostExecute(String result) {
            putNewsListWithAds(fetched);
            loading.setVisibility(View.GONE);
            try {mRecyclerView.getRecycledViewPool().clear();} catch (Exception ex) {}
            try{mAdapter.notifyDataSetChanged();} catch (Exception ex) {}
            try {
                // News fetch starts after topic rows are added, keeping the category order.
                newstask= new loadingNewsTask(); newstask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception ex) {}
            updateUIView();
        }
    }

    private class loadingNewsTask extends AsyncTask<String, Integer, String> {
        private ArrayList<SearchItem> fetched;
        @Override protected void onPreExecute() {loading.setVisibility(View.VISIBLE);  taskCurrentlyLoading= true;}
        @Override protected String doInBackground(String... params){
            // Same call as in loadingMoreTask except the last argument, which is true here for the
            // first page of a search.
            try {fetched= DAOG2.getMultiSearchListNews(getActivity(), search, searchItems, true);
            } catch (Exception ex){}
            return null;
        }
        @Override protected void onPostExecute(String result) {
            putNewsListWithAds(fetched);
            try{taskuser= new loadingTaskUsers(); taskuser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);} catch (Exception ex) {}

            try {mRecyclerView.getRecycledViewPool().clear();} catch (Exception ex) {}
            try{mAdapter.notifyDataSetChanged();} catch (Exception ex) {}

            updateUIView(); loading.setVisibility(View.GONE); taskCurrentlyLoading= false;

            // Threshold 7 is passed to the listener, which calls onLoadMore as the user nears the
            // end of the list.
            mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // Skipped while any chain step is flagged, so only one more-news fetch runs at
                    // a time.
                    if(!taskCurrentlyLoading){ moreTask= new MultiSearchACtivity.loadingMoreTask(); moreTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);}
                }
            });
        }
    }

    private class loadingMoreTask extends AsyncTask<String, Integer, String> {
        private ArrayList<SearchItem> fetched;
        /**
         * No spinner for paging, so the list stays usable while the next page loads.
         */
        @Override protected void onPreExecute() {taskCurrentlyLoading= true;}
        @Override protected String doInBackground(String... params){
            try {
                fetched= DAOG2.getMultiSearchListNews(getActivity(), search, searchItems, false); //news
            } catch (Exception ex){}
            return null;
        }
        @Override protected void onPostExecute(String result) {
            putNewsListWithAds(fetched);
            try{mAdapter.notifyDataSetChanged();} catch (Exception ex) {}
            taskCurrentlyLoading= false;
        }
    }

    private class loadingTaskUsers extends AsyncTask<String, Integer, String> {
        private ArrayList<SearchItem> fetched;
        @Override protected void onPreExecute() { loading.setVisibility(View.VISIBLE); taskCurrentlyLoading= true;}
        @Override protected String doInBackground(String... params){
            try {fetched= DAOG2.getMultiSearchListUsers(getActivity(), search, searchItems);
            } catch (Exception ex){}
            return null;
        }
        @Override protected void onPostExecute(String result) {
            try {
                //put user list in first row
                if(searchItems.size()<2 || searchItems.get(1).getType()!=5){searchItems.addAll(0, fetched);}
            } catch (Exception ex){}
            loading.setVisibility(View.GONE);
            try {mRecyclerView.getRecycledViewPool().clear();} catch (Exception ex) {} try{mAdapter.notifyDataSetChanged();} catch (Exception ex) {}
            updateUIView();
        }
    }

    /**
     * Runs once from onCreate and fills logDataset for the history list.
     */
    private class loadingLogTask extends AsyncTask<String, Integer, String> {
        private final ArrayList<News> fetched = new ArrayList<>();
        @Override protected void onPreExecute() {loading.setVisibility(View.VISIBLE);}
        @Override protected String doInBackground(String... params){
            try {fetched.addAll(DAOG2.getSearchlog(getActivity()));} catch (Exception ex){}
            return null;
        }
        @Override protected void onPostExecute(String result) {
            // Appends to logDataset; the header and list are shown only when at least one entry
            // exists.
            logDataset.addAll(fetched);
            try{logAdapter.notifyDataSetChanged();} catch (Exception ex) {}
            if(logDataset.size()==0){
                blockheader.setVisibility(View.GONE); listsearchlog.setVisibility(View.GONE);
            }else{
                blockheader.setVisibility(View.VISIBLE); listsearchlog.setVisibility(View.VISIBLE);
            }
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_search_activity);
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open so the user can type a query at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);

        Intent intent = getIntent();
        mRecyclerView = findViewById(R.id.listmultisearch);loading = findViewById(R.id.loading); ic_back =  findViewById(R.id.ic_back);blocklogsearch = findViewById(R.id.blocklogsearch);
        listsearchlog = findViewById(R.id.listsearchlog); blockheader = findViewById(R.id.blockheader); error_block=findViewById(R.id.error_block);error_description_text=findViewById(R.id.error_description_text);
        error_first_text=findViewById(R.id.error_first_text); ic_error=findViewById(R.id.ic_error); tryagain_btn=findViewById(R.id.tryagain_btn); usernameblock= findViewById(R.id.username);
        block_discover=findViewById(R.id.block_discover);

        // Name stays empty if there is no user or the lookup throws, which hides the greeting.
        String Name=""; try{  Name = User.getUser(getActivity(), true).getName();}catch (Exception ex){}
        try{
            if(Name.isEmpty()){
                usernameblock.setVisibility(View.GONE);
            }else{
                usernameblock.setVisibility(View.VISIBLE); usernameblock.setText(getResources().getString(R.string.hi)+" "+Name);
            }
        } catch(Exception ex){}

        try {
            //Initializing our staggeredgridlayout manager to 1 items in a row
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            //Setting layout manager to our recycler view
            mRecyclerView.setLayoutManager(mLayoutManager);
            //Initializing the adapter with the search items
            mAdapter = new MultisearchAdapter(searchItems, getActivity());
            //Setting the adapter object to the recyclerview
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception ex){}

        try {
            StaggeredGridLayoutManager mGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            listsearchlog.setLayoutManager(mGridLayoutManager);
            logAdapter = new NewsAdapter(getActivity(), logDataset, false, 0, 0, null);
            listsearchlog.setAdapter(logAdapter);
        } catch (Exception ex) {}

        searchView = (SearchView) findViewById(R.id.searchView);
        try {  searchView.onActionViewExpanded();  searchView.setIconified(false);    } catch (Exception ex) {}
        // Looks up SearchView's inner text field by its framework id name so the query and hint
        // colours can be set.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextColor(getResources().getColor(R.color.black_1));
        textView.setHintTextColor(getResources().getColor(R.color.grey_1));
        try {
            // If the extra is absent, search becomes null and isEmpty throws, which the catch
            // absorbs without starting a search.
            search=intent.getStringExtra("search");
            if(!search.isEmpty()) {
                // The query listener is attached only further down, so setQuery does not start a
                // search here and refreshsearch is called directly.
                searchView.setQuery(search, true); refreshsearch();
                // With a query passed in, results are shown and the keyboard forced open above is
                // hidden.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }catch (Exception ex){}

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit to SearchView's default handling; searching
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke cancels the running chain and starts a new one with the new
                // text.
                search=newText; refreshsearch();
                return false;
            }
        });
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //load the user's search log
        (new MultiSearchACtivity.loadingLogTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard only when it is active and a view holds focus, since the window token
        // comes from that view.
        InputMethodManager ims = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(ims != null && ims.isActive() && getCurrentFocus() != null){
            ims.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Sets the query text and submits it; the text change reaches onQueryTextChange, which
     * restarts the search.
     */
    public void puttextsearch(String text){
        searchView.setQuery(text,true);
    }
}
