/*
 * Shows a user's profile page: a header row for the user, then a paged news feed with native ad
 * rows mixed in. onCreate reads the user, the ad unit and the launch-source flags from the Intent,
 * binds a NewsAdapter to the shared newsList, and calls refreshAll. Loading is a chain of
 * AsyncTasks. loadUserData refetches the user and puts the header at index 0, then starts the
 * first news page and the follower and followed-topic loads. After the first page lands, an
 * endless-scroll listener fetches more pages, and taskCurrentlyLoading keeps it from overlapping a
 * load already running.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Ratio;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.pop_friendship_request;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.adsManager;

import java.util.ArrayList;

public class ProfileActivity extends TranslucentAppCompactActivity  {

    /**
     * Starts as an empty User, but onCreate replaces it with the Intent's "user" extra and
     * loadUserData replaces it again with the refetched copy; each task reads whichever object
     * this field holds when it runs.
     */
    User user = new User();
    private RecyclerView newslistRecyclerView;
    private LinearLayout loading;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Backing list of the adapter: the header row at index 0, then news items with ad rows between
     * them. Its size is the next adapter position that putNewsListWithAds uses.
     */
    ArrayList<News> newsList = new ArrayList<>();
    /**
     * Holds only the first page; it is cleared in loadingNewsTask.onPreExecute and filled in its
     * onPostExecute.
     */
    ArrayList<News> loadedNews = new ArrayList<>();
    private loadingNewsTask taskLoadingNews;
    private NewsAdapter newsAdapter;
    private loadingMoreNewsTask taskLoadingMoreNews;
    /**
     * True from a page task's onPreExecute until its onPostExecute; the endless-scroll listener
     * does not start a new page while it is set.
     */
    private Boolean taskCurrentlyLoading = false;
    private ArrayList<User> userDataset = new ArrayList<>();
    private String nativeadunit ;
    /**
     * Set in onCreate when the Intent extra "notification" (or "deep" for the next flag) equals
     * "ok"; either one changes what Back does.
     */
    private boolean fromNotification = false;
    User spareUser = new User();
    private boolean fromDeepLink = false;
    adsManager adManager = new adsManager();
    private boolean activenotive = true;
    private ArrayList<User> followerslist = new ArrayList<>();
    private ArrayList<Topic> followedtopics = new ArrayList<>();
    /**
     * Keeps the connection ratio from being incremented more than once per activity instance.
     */
    private boolean isTracked = false;


    private void gotoDashboard(){
        Intent intent = new Intent(ProfileActivity.this.getActivity(), DashboardActivity.class);
        startActivity(intent);

    }

    public Activity getActivity() {
        return ProfileActivity.this;
    }

    @Override
    public void onBackPressed() {

        // When launched from a notification or deep link, Back starts DashboardActivity instead of
        // running the default handler.
        if(fromNotification || fromDeepLink){
            gotoDashboard();
        }
        else {
            super.onBackPressed();

        }
    }


    /**
     * Loads the first news page for the user's public key and, once the page is placed, installs
     * the endless-scroll listener that loads further pages.
     */
    private class loadingNewsTask extends AsyncTask <String, Integer, String>
    {

        private Boolean error = false;
        private final ArrayList<News> fetchedNews = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner and raises the busy flag before the fetch; onPostExecute resets
            // both.
            loading.setVisibility(View.VISIBLE);
            taskCurrentlyLoading = true;
            loadedNews.clear();

        }

        @Override
        protected String doInBackground(String... params) {

                    try {


                        // The fetch gets this task's own empty list, so this first page starts from
                        // nothing; loadedNews is only filled in onPostExecute.
                        fetchedNews.addAll(DAOG2.getnewslistprofile(getActivity(), fetchedNews, user.getPublickey()));

                    }catch (Exception e){
                        error = true;
                    }


                return null;

        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // If the fetch threw, fetchedNews stays empty, so nothing is added, but the spinner is
            // still hidden and the scroll listener is still installed.
            loadedNews.addAll(fetchedNews);
            putNewsListWithAds(loadedNews, true);
            try {
                newsAdapter.notifyDataSetChanged();
            }
            catch (Exception e){}




            loading.setVisibility(View.GONE);
            taskCurrentlyLoading = false;

            // Installed only after the first page is in place, so scrolling cannot ask for more
            // before it exists; onLoadMore starts a loadingMoreNewsTask unless
            // taskCurrentlyLoading is set.
            newslistRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {

                    if (!taskCurrentlyLoading)
                    {
                        taskLoadingMoreNews = new loadingMoreNewsTask();
                        taskLoadingMoreNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                }
            });
        }

    }

    /**
     * Appends each item to newsList and inserts an ad row first whenever the next free position is
     * 2, 5, or a multiple of 7 above 9. Because position starts at newsList.size(), the spacing
     * carries across pages and counts the header and earlier ads.
     */
    private void putNewsListWithAds(ArrayList<News> loadedNews , boolean first){
        int position = newsList.size();


        for(News habar : loadedNews)
        {
            // With only the header present (size 1): item A goes to 1; an ad goes to 2 and B to 3;
            // C goes to 4; an ad goes to 5 and D to 6; positions 7 to 13 hold plain items, and the
            // next ads fall at 14, 21, 28. The && binds tighter than ||, so the >9 test applies
            // only to the modulo check.
            if (position==2 || position==5|| position>9 && position%7==0)
            {
                // Create Advert
                News newHabarAdmob = new News();
                newHabarAdmob.setViewType(102);

                // The ad manager gets the URL of the row just above the ad slot; if that lookup
                // throws, prevUrl keeps its initial value.
                String prevUrl = "";
                try {
                    prevUrl = newsList.get(position - 1).getUrl();
                }
                catch (Exception e){}

                // The new row, the ad unit read in onCreate and the adapter all go to getNextAds,
                // and its result becomes the row's advert.
                newHabarAdmob.setAdvert(adManager.getNextAds(prevUrl, nativeadunit, newHabarAdmob, ProfileActivity.this.getActivity(), newsAdapter));


                //add habar Admob
                newsList.add(newHabarAdmob);
                position++;
            }
            // A failing add is swallowed without advancing position, so the ad spacing still
            // matches the list's real size.
            try {
                newsList.add(habar);
                position++;
            }
            catch (Exception e){
            }

        }
    }

    /**
     * Fetches the next page and appends it with ads; the flag set in onPreExecute blocks
     * overlapping loads from the scroll listener.
     */
    private class loadingMoreNewsTask extends AsyncTask <String, Integer, String> {

        ArrayList<News> moreNews = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskCurrentlyLoading = true;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Unlike the first page, this fetch gets the current newsList, with the header and
                // ad rows included. If it throws, moreNews stays the empty list it started as, so
                // nothing is appended.
                moreNews = DAOG2.getnewslistprofile(ProfileActivity.this.getActivity(), newsList, user.getPublickey());

            } catch (Exception e) {
            }
            return null;

        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // This appends to newsList on the main thread, just before the adapter is told about
            // the change.
            putNewsListWithAds(moreNews, false);
            try {
                newsAdapter.notifyDataSetChanged();
            }
            catch (Exception e){

            }

            // Cleared only after the items are placed and the adapter is notified, so the next
            // onLoadMore sees the longer list.
            taskCurrentlyLoading = false;
        }
    }


    /**
     * Head of the load chain that refreshAll starts: it refetches the user, adds the header row,
     * then starts the news, follower and topic tasks.
     */
    private class loadUserData extends AsyncTask<String , Integer , String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {


                try {
                    // Looks the user up again by the current object's public key; on failure the
                    // field keeps the Intent's user and the chain still continues in
                    // onPostExecute.
                    ProfileActivity.this.user = DAOG2.getUserData(ProfileActivity.this.user.getPublickey(), ProfileActivity.this.getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The row with view type 19 carries the user and goes in at index 0, ahead of any
            // news, so it is the first adapter position.
            News habar = new News();
            habar.setViewType(19);
            habar.setAttached(user);
            newsList.add(0, habar);


            try {
                newsAdapter.notifyDataSetChanged();
            }
            catch (Exception e){}



            //launch loadNews
            taskLoadingNews = new loadingNewsTask();
            // Started only after the header is in the list, so putNewsListWithAds counts from size
            // 1 and the first ad lands at position 2.
            taskLoadingNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Followers and followed topics are loaded once the user they are attached to is the
            // one shown.
            new loaduserFollowers().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new loadfollowedtopics().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


            // offer a friendship request when there is no friendship yet

            try {
                if (user.getUsersender() == 0  && user.getFriendship() == 0) {
                    pop_friendship_request pop = new pop_friendship_request();
                    pop.user = user;
                    pop.newsadapter = newsAdapter;
                    // Any exception from the check or from showing the dialog is swallowed; the
                    // tasks started above run either way.
                    pop.show(ProfileActivity.this.getActivity().getFragmentManager(), "");
                }
            }catch (Exception e){}

        }
    }

    /**
     * Empties newsList, cancels any running page tasks, then restarts the whole chain from
     * loadUserData.
     */
    private void refreshAll()
    {
        newsList.clear();
        newsAdapter.notifyDataSetChanged();
        //task news loading
        try {
            // On the first call from onCreate both task fields are still null, so cancel throws
            // NullPointerException and the catch moves on.
            taskLoadingNews.cancel(true);
            taskLoadingNews = null;
        }
        catch (Exception e){}
        try {
            taskLoadingMoreNews.cancel(true);
            taskLoadingMoreNews = null;
        }
        catch (Exception e){}

        //userdata, then followers and followed topics
        new loadUserData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);





    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Intent intent = getIntent();
        try {
            // getSerializableExtra returns null when the "user" extra is absent, and that null is
            // stored here.
            user = (User) intent.getSerializableExtra("user");

        }
        catch (Exception e){
        }

        try {
            // Looked up once here and reused for every ad row that putNewsListWithAds builds; on
            // failure it stays null.
            nativeadunit = FirebaseValues.getValue(Tools.listRowAdvancedNative(ProfileActivity.this.getActivity(), ""), ProfileActivity.this.getActivity());
        }
        catch (Exception e){
        }

        try {
            // getStringExtra returns null when the extra is missing, so equals throws and the
            // catch leaves the flag false.
            if(getIntent().getStringExtra("notification").equals("ok"))
                fromNotification = true;

        }
        catch (Exception e){}



        try {
            if (getIntent().getStringExtra("deep").equals("ok"))
                fromDeepLink = true;
        }
        catch (Exception e){}


        newslistRecyclerView = (RecyclerView) findViewById(R.id.newsListRecyclerView);
        loading = (LinearLayout) findViewById(R.id.loading);




        try {
            // A single-column staggered grid, so findFirstVisibleItemPositions returns one entry
            // and index 0 is that column.
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            newslistRecyclerView.setLayoutManager(mLayoutManager);
            try {
                newslistRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        //count the connection once, after scrolling past the profile header
                        int [] firstVisibleItems = mLayoutManager.findFirstVisibleItemPositions(null);
                        // Falls back to 0 when no array comes back, which counts as the header
                        // still being first.
                        int position = firstVisibleItems != null && firstVisibleItems.length > 0 ? firstVisibleItems[0] : 0;
                        if (!isTracked){
                            if (position >= 1){
                                // Fires once the first visible row is past the header; isTracked
                                // then blocks any further increments for this activity.
                                DBS.incrementRatio(Ratio.CONNECTIONS, -1);
                                isTracked = true;
                            }
                        }
                    }
                });
            }
            catch (Exception e){}
            // The adapter wraps newsList itself, so the tasks only change that list and call
            // notifyDataSetChanged; if setup here throws, newsAdapter stays null and their notify
            // calls are caught.
            newsAdapter = new NewsAdapter(getActivity(), newsList, false, 0 , 0, null);
            newslistRecyclerView.setAdapter(newsAdapter);
            newslistRecyclerView.setAnimation(null);
        }
        catch (Exception e){
        }

        Tools.trackFirebase(ProfileActivity.this.getActivity(), "User profile", "open page");

        // Runs last because refreshAll calls newsAdapter.notifyDataSetChanged without a try, so
        // the adapter must exist first.
        refreshAll();
    }

    /**
     * Fetches a friend list into a task-local list, then on the main thread appends it to
     * userDataset and to the user's own list.
     */
    private class loadfriendlist extends AsyncTask <String, Integer, String>
    {
        private final ArrayList<User> fetchedFriends = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            try {
                // userDataset is emptied before each fetch, so a rerun replaces its contents
                // rather than stacking on them.
                userDataset.clear();
            }
            catch (Exception e){}
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                fetchedFriends.addAll(DAOG2.getFriendsList(ProfileActivity.this.getActivity(), user, 5, 0));
            }catch (Exception e){}
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            try {
                userDataset.addAll(fetchedFriends);
                user.getUserlist().addAll(userDataset);
            }
            catch (Exception e){

            }


        }
    }



    //fonction pour charger followers
    private class loaduserFollowers extends AsyncTask <String, Integer, String>
    {
        private Boolean error = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

                try {
                    // Runs on the worker thread and appends straight into the activity field;
                    // onPostExecute then copies that field into the user's follower list. A failed
                    // fetch leaves the field as it was.
                    followerslist.addAll(DAOG2.getFollowersUser(0, user, ProfileActivity.this.getActivity()));

                } catch (Exception e) {}

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {

                // Any exception here is swallowed, so the profile carries on without followers.
                user.getFollowerslist().addAll(followerslist);
            }catch (Exception e){}
        }
    }

    //fonction pour charger les topics followupser
    private class loadfollowedtopics extends AsyncTask <String, Integer, String>
    {
        private Boolean error = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Same pattern as the follower load: topics go into the followedtopics field on
                // the worker thread and are copied into the user's list on the main thread.
                followedtopics.addAll(DAOG2.getFollowersTopics(0, user, ProfileActivity.this.getActivity()));

            } catch (Exception e) {}




            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {


                user.getFollowedtopics().addAll(followedtopics);

            }catch (Exception e){}

        }
    }
}
