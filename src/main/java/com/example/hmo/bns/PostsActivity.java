/*
 * Shows a feed of posts in a staggered grid with native ad rows mixed in, along with a horizontal
 * strip of users, a profile header and a navigation drawer. onCreate finds the views, binds an
 * adapter over newsList and starts two background tasks in parallel: loadfollowing fills the user
 * strip and loadingNewsTask fetches the first page. Each page of posts is added to fetchedNews,
 * which holds only posts. putNewsListWithAds then drops reported posts and appends the rest, with
 * ad rows, to newsList before the adapter is notified. A scroll listener installed after the first
 * page starts loadingMoreNewsTask for later pages, and refreshAll clears the feed and starts over.
 */
package com.example.hmo.bns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.adapters.FolowingUserAdapter;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.bnsingup.SignUpActivity;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.pop_menu;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.adsManager;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;

public class PostsActivity extends BottomBarAppCompatActivity {

    private RecyclerView newslistRecyclerView;
    private NewsAdapter newsAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Rows the grid adapter displays: posts plus the ad rows (view type 101) inserted by
     * putNewsListWithAds.
     */
    ArrayList<News> newsList = new ArrayList<News>();
    /**
     * Posts received so far, without ads; loadingMoreNewsTask hands a copy to DAOG2.getPostList as
     * the earlier posts, and loadingNewsTask empties it before each first-page load.
     */
    ArrayList<News> fetchedNews = new ArrayList<News>();
    ArrayList<News> pendingNews = new ArrayList<News>();


    /**
     * Replaced in onCreate by User.getUser; a null value here is what switches the screen to its
     * signed-out layout.
     */
    User currentUser = new User();

    adsManager adManager = new adsManager();

    private ProgressBar loading;

    private loadingNewsTask newsTask;

    private LinearLayout add_new_post,userinfos;
    private LinearLayout loginfirst;
    private ImageView userPhoto,nav_userphoto,userpostphoto;
    private TextView username;
    private TextView email;
    private TextView karma;
    private TextView followers;
    private ImageView iconapp;
    private ImageButton btnnews;
    private ImageButton btntopic;
    private TextView textbtnnews;
    private ImageButton ic_plus;
    private TextView textbtntopic;

    private View signin;
    private View blockuser;
    private Button signinbtn;

    private TextView error_description_text,error_first_text;
    private AppCompatImageView ic_error;
    private  Button tryagain_btn;

    private  loadfollowing followingTask;

    private ArrayList<User> followingsuserlist = new ArrayList<User>();
    private FolowingUserAdapter userAdapter;
    private RecyclerView list_followingsusers;
    private loadingMoreNewsTask taskLoadingMoreNews;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EndlessRecyclerViewScrollListener feedScrollListener;

    /**
     * Read by the endless scroll listener before it starts a load-more task; both feed tasks set
     * it back to false when they finish.
     */
    private Boolean taskCurrentlyLoading = false;

    private View error_block;
    private ImageView menusearch;

    /**
     * Ad unit read from FirebaseValues in onCreate and passed to adManager.getNextAds for every ad
     * row; it stays null if that lookup throws.
     */
    private String nativepostadunit;
    private NavigationView nv;
    private DrawerLayout navDrawer;
    private ActionBarDrawerToggle toogle;
    pop_menu popMenu;

    //méthodes

    private void displayError(String title,String description,int iconRessource){


        // Only loadingNewsTask calls this, when its fetch fails; the block is hidden again at the
        // start of each first-page load.
        error_block.setVisibility(View.VISIBLE);
        error_description_text.setText(description);
        error_first_text.setText(title);
        ic_error.setImageResource(iconRessource);
    }

    private void gotoNewPost()
    {
        startActivity(new Intent(getActivity(), NewPostActivity.class));
    }

    private void gotoSearchACtivity()
    {
        startActivity(new Intent(getActivity(), MultiSearchACtivity.class));
    }

    /**
     * Appends one page to newsList, putting an ad row before a post whenever the running size is
     * 1, or above 5 and a multiple of 7. Starting from an empty list: the first post makes the
     * size 1; the next post gets an ad at index 1, and posts fill indexes 2 to 6; at size 7 an ad
     * goes to index 7; the next ad is at 14, then 21. The counter carries on from the current
     * size, so later pages keep the same spacing.
     */
    private void putNewsListWithAds(ArrayList<News> mynews)
    {
        int newslistSize = newsList.size();

        //filtrer les éléments signalés

        ArrayList<News> filtered_news = new ArrayList<>();

        for(News item: mynews)
        {
            // Posts whose content id DBS reports as flagged under category 3 are left out before
            // any ad spacing is worked out, so the spacing counts only posts that are shown.
            if( ! DBS.isReportedContent(item.getContent().getId(),3) )
            {
                filtered_news.add(item);
            }
        }




        for(News post: filtered_news)
        {

            try {
                if(newslistSize == 1 || (newslistSize > 5) && ( newslistSize % 7 == 0) ){
                    News ad = new News();
                    ad.setViewType(101);
                    String rawurl = "";
                    try{
                        // The ad request gets the URL of the row just before it; if the list is
                        // empty or getUrl throws, an empty string is sent.
                        rawurl = newsList.get(newslistSize -1).getUrl();
                    }catch (Exception e)
                    {rawurl = "";}

                    ad.setAdvert(adManager.getNextAds(rawurl,nativepostadunit,ad,getActivity(),newsAdapter));
                    newsList.add(ad);
                    newslistSize++;
                }

                // If anything in this iteration throws, the catch below drops only this post, and
                // the loop goes on with the next one.
                newsList.add(post);
                newslistSize++;

            }catch (Exception e){}
        }


    }


    /**
     * Used by swipe-to-refresh and the try-again button. Clearing newsList and notifying the
     * adapter empties the grid at once, and the new loadingNewsTask clears fetchedNews in its
     * onPreExecute, so the first page is rebuilt from scratch.
     */
    private void refreshAll()
    {
        try {
            // taskLoadingMoreNews is null until the first load-more; the resulting exception is
            // caught and ignored.
            taskLoadingMoreNews.cancel(true);
        }catch (Exception e){}
        newsList.clear();
        try {
            newsAdapter.notifyDataSetChanged();
        }catch (Exception e){}

       loadingNewsTask refresh_Task = new loadingNewsTask();// refresh task
       refresh_Task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }




    public Activity getActivity()
    {
        return this;
    }
    /**
     * Number of grid columns: the screen width in dp divided by 320, rounded down, never below 1.
     * For example, 1080 px at density 3.0 is 360 dp, which gives 1 column; 2560 px at density 2.0
     * is 1280 dp, which gives 4. Any exception leaves the result at 1.
     */
    public int getRowsCount() {
        int spanCount = 1;
        try {

            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density  = getResources().getDisplayMetrics().density;
            float dpWidth  = outMetrics.widthPixels / density;
            spanCount = (int)(dpWidth / 320d);
            if (spanCount < 1)
                spanCount = 1;
        } catch (Exception ignore) {
        }
        return spanCount;
    }

    /**
     * Starts a load-more task directly, without checking taskCurrentlyLoading the way the scroll
     * listener does.
     */
    public void loadMore()
    {
        loadingMoreNewsTask taskloadingmore = new loadingMoreNewsTask();
        taskloadingmore.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //ajout de la fonctionnalité l'ajout d'un nouveau post
    public void addnewpost(View view) {
        startActivity(new Intent(getActivity(), NewPostActivity.class));

    }

    /**
     * The layout manager and adapter are set before either task starts, because both tasks'
     * onPostExecute use newsAdapter and mLayoutManager. Almost every step has its own try block,
     * so one missing view does not stop the others from being set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts);


        userPhoto = findViewById(R.id.userPhoto);
        nav_userphoto = findViewById(R.id.nav_userphoto);
        username = findViewById(R.id.username);
        email = findViewById(R.id.email);
        blockuser = findViewById(R.id.blockuser);
        signin = findViewById(R.id.signin);
        signinbtn = findViewById(R.id.signinbtn);
        menusearch = findViewById(R.id.menusearch);

        loginfirst = findViewById(R.id.loginfirst);
        btntopic = findViewById(R.id.btntopic);
        textbtntopic = findViewById(R.id.textbtntopic);

        newslistRecyclerView = findViewById(R.id.newsListRecyclerView);
        iconapp = findViewById(R.id.iconapp);
        btnnews = findViewById(R.id.btnNews);
        textbtnnews = findViewById(R.id.textbtnnews);
        ic_plus = findViewById(R.id.ic_plus);

        btntopic.setColorFilter(ContextCompat.getColor(getActivity(), R.color.coloractivetab), PorterDuff.Mode.SRC_IN);
        textbtntopic.setTextColor(getResources().getColor(R.color.coloractivetab));
        try {
            textbtntopic.setTypeface(textbtntopic.getTypeface(), Typeface.BOLD);
        }
        catch (Exception e){}



        loading = findViewById(R.id.loading);

        add_new_post = findViewById(R.id.add_new_post);
        userpostphoto = findViewById(R.id.userpostphoto);

        error_block = findViewById(R.id.error_block);

        error_description_text = findViewById(R.id.error_description_text);
        error_first_text = findViewById(R.id.error_first_text);
        ic_error = findViewById(R.id.ic_error);
        tryagain_btn = findViewById(R.id.tryagain_btn);
        list_followingsusers = findViewById(R.id.list_followingsusers);

        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);

        userinfos = findViewById(R.id.userinfos);
        karma = findViewById(R.id.karma);
        followers = findViewById(R.id.followers);

        try {
            nativepostadunit = FirebaseValues.getValue(Tools.ads_native_list_row_post(getActivity()), getActivity());
        }catch (Exception e){}

        try
        {
            Glide.with(getActivity()).load(R.mipmap.ic_launcher_round).apply(RequestOptions.circleCropTransform()).into(iconapp);
        }catch (Exception e){}

        Tools.hidebottombar(getActivity());


        try {
            // Uses a column count from getRowsCount, fixed for the life of this activity instance.
            mLayoutManager = new StaggeredGridLayoutManager(getRowsCount(), StaggeredGridLayoutManager.VERTICAL);
            newslistRecyclerView.setLayoutManager(mLayoutManager);

            // The adapter is built on newsList; later changes to newsList are followed by
            // notifyDataSetChanged in the tasks.
            newsAdapter = new NewsAdapter(getActivity(),newsList,false,0,0,null);

            newslistRecyclerView.setAdapter(newsAdapter);
        }catch (Exception e){}



        //afficher le profile de l'utilisateur
        try
        {
            // If getUser or any photo call throws, the rest of this block is skipped, so the name,
            // email and profile block stay as the layout left them.
            currentUser = User.getUser(getActivity(),false);
            currentUser.putPhoto(getActivity(),userPhoto,true);
            currentUser.putPhoto(getActivity(),nav_userphoto,true);
            currentUser.putPhoto(getActivity(),userpostphoto,true);


            blockuser.setVisibility(View.VISIBLE);
            username.setText(currentUser.getName());
            email.setText(currentUser.getEmail());

        }catch (Exception e){}


        try {
            navDrawer = (DrawerLayout) findViewById(R.id.navDrawer);
            toogle = new ActionBarDrawerToggle(this,navDrawer,R.string.Open_app,R.string.close);
            navDrawer.addDrawerListener(toogle);
            toogle.syncState();


        }catch (Exception e){}


        // With no signed-in user, the sign-in button is shown and the name and stats rows are
        // hidden.
        try {
            if(currentUser == null)
            {
                signinbtn.setVisibility(View.VISIBLE);
                userinfos.setVisibility(View.GONE);
                username.setVisibility(View.GONE);
            }

        }catch (Exception e){}

        ic_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNewPost();
            }
        });

        try {
            signinbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signinFromPosts(null);
                }
            });
        }catch (Exception e){}
        try {
            menusearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSearchACtivity();
                }
            });
        }catch (Exception e){}

        try {
            userPhoto.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    // The profile photo opens the drawer from the start edge when it is closed,
                    // and otherwise asks it to close.
                    if (!navDrawer.isDrawerOpen(Gravity.START)) {
                        navDrawer.openDrawer(Gravity.START);
                    } else {
                        navDrawer.closeDrawer(Gravity.END);
                    }
                }
            });
        }catch (Exception e){}



        //actions

        try {

            tryagain_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshAll();

                }
            });
        }catch (Exception e){}




        //swiperefrolayout

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAll();
            }
        });


        // executeOnExecutor with THREAD_POOL_EXECUTOR runs the two loads in parallel instead of
        // one after the other, as plain execute() would.
        followingTask = new loadfollowing();
        followingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        newsTask = new loadingNewsTask();
        newsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * A task cancelled here skips onPostExecute, so its results are never added. Nothing restarts
     * it in onResume; the feed fills again only through refreshAll.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            newsTask.cancel(true);
        }catch (Exception e){}
        try {
            followingTask.cancel(true);

        }catch (Exception e){}

    }

    /**
     * Passes popMenu to the base class's executenotiftask; any exception from it is ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            ((BottomBarAppCompatActivity) getActivity()).executenotiftask(popMenu);

        } catch (Exception e) {
        }

    }

    /**
     * Expects integer values under "karma" and "followers". A missing key or a value of another
     * type throws, and the catch leaves both texts unchanged.
     */
    @Override
    public void putUserInfos(HashMap<String, Object> userinfos) {
        try {

            karma.setText(""+((int)userinfos.get("karma")));
            followers.setText(""+((int)userinfos.get("followers")));

        } catch (Exception e) {}
    }

    public void signinFromPosts(View view)
    {
        startActivity(new Intent(this, SignUpActivity.class));

    }

    /**
     * Loads the horizontal user strip once. The list is filled off the main thread, and only
     * onPostExecute builds the layout manager and adapter over it.
     */
    private class loadfollowing extends AsyncTask<String,Integer,String>
    {
        private  Boolean error = false;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Failures are swallowed, so the strip simply stays empty.
                followingsuserlist.addAll(DAOG2.getUsersToFollowersandfollowing(3,null,getActivity()));
            }catch (Exception e)
            {

            }
            return null;


        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {

                LinearLayoutManager layoutManager;
                layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
                list_followingsusers.setLayoutManager(layoutManager);
                // A new adapter is created each time this runs, over the same followingsuserlist.
                userAdapter = new FolowingUserAdapter(followingsuserlist,getActivity());
                list_followingsusers.setAdapter(userAdapter);
            }catch (Exception e) {
                e.printStackTrace();
            }
            try {
                userAdapter.notifyDataSetChanged();
            }catch (Exception e){}

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }
    }


    /**
     * Fetches the page after the posts already loaded and appends it to the feed.
     */
    private class loadingMoreNewsTask extends AsyncTask<String,Integer,String>
{

    private  Boolean error = false;

    /**
     * This initializer runs on the main thread when the task is created, so the background fetch
     * works from a snapshot of fetchedNews and does not read the live list.
     */
    private final ArrayList<News> earlierNews = new ArrayList<News>(fetchedNews);
    private ArrayList<News> newpostlist;


    @Override
    protected String doInBackground(String... strings) {


        try {

            // On failure newpostlist stays null, so onPostExecute adds nothing, but it still
            // notifies the adapter and clears the flag.
            newpostlist = DAOG2.getPostList(getActivity(),earlierNews);

            // fetchedNews and newsList are changed in onPostExecute, on the main thread, right
            // before the adapter hears about it.




        }catch (Exception e)
        {
            error = true;
        }
        return null;

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        //mettre à jour la liste

        if(newpostlist != null){
            // The raw page goes into fetchedNews, so the next request sees every post, including
            // ones later filtered out as reported.
            fetchedNews.addAll(newpostlist);
            putNewsListWithAds(newpostlist);
        }

        try {

            // Cached row views are discarded before the notify, so every visible row is rebuilt
            // rather than reused from the pool.
            newslistRecyclerView.getRecycledViewPool().clear();

        }catch (Exception e){}

        try {

            newsAdapter.notifyDataSetChanged();

        }catch (Exception e){}



        taskCurrentlyLoading = false;




    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();



    }
}

    /**
     * Loads the first page, decides which empty, error or prompt state to show, and then installs
     * the endless scroll listener.
     */
    private class loadingNewsTask extends AsyncTask<String,Integer,String>
    {

        private  Boolean error = false;

        private final ArrayList<News> loadedNews = new ArrayList<News>();


        @Override
        protected String doInBackground(String... strings) {


            try {

                // fetchedNews was emptied in onPreExecute, so an empty list is passed and this asks
                // for the first page; fetchedNews is filled in onPostExecute.
                loadedNews.addAll(DAOG2.getPostList(getActivity(),new ArrayList<News>()));


            }catch (Exception e)
            {
                e.printStackTrace();
                error = true;
            }
            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            //mettre à jour la liste

            fetchedNews.addAll(loadedNews);
            // fetchedNews was cleared in onPreExecute, so at this point it holds just this page;
            // after a failure it is empty and nothing is added.
            putNewsListWithAds(fetchedNews);

            try {
                newslistRecyclerView.getRecycledViewPool().clear();
            }catch (Exception e){}

            try {

                newsAdapter.notifyDataSetChanged();

            }catch (Exception e){}

            // A failed fetch hides both prompts and shows the connection error in place of the
            // feed.
            if(error){
                add_new_post.setVisibility(View.GONE);

                loginfirst.setVisibility(View.GONE);
                displayError(getResources().getString(R.string.coudnotloadnews),getResources().getString(R.string.error_no_connexion),R.drawable.icon_bad_request);

            }else if(newsList.size() == 0){
                error_block.setVisibility(View.GONE);


                if(currentUser == null)
                {
                    loginfirst.setVisibility(View.VISIBLE);
                }else{
                    add_new_post.setVisibility(View.VISIBLE);

                }
            }
            // Turns off both the first-load spinner and the pull-to-refresh spinner, whichever
            // started this task.
            loading.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);

            taskCurrentlyLoading = false;
            // A new scroll listener is added every time this task finishes, including after each
            // refresh. The earlier listener is removed first, so only one stays on the RecyclerView.
            // The 7 is handed to EndlessRecyclerViewScrollListener as it stands.
            if(feedScrollListener != null){
                newslistRecyclerView.removeOnScrollListener(feedScrollListener);
            }
            feedScrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager,7){
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // A new load-more task starts only while taskCurrentlyLoading is false; the
                    // new task is also kept in taskLoadingMoreNews so refreshAll can cancel it.
                    if(! taskCurrentlyLoading){

                        taskLoadingMoreNews = new loadingMoreNewsTask();
                        taskLoadingMoreNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }


                }
            };
            newslistRecyclerView.addOnScrollListener(feedScrollListener);





        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the fetch, so the spinner shows, any earlier error is
            // hidden and fetchedNews is empty before doInBackground starts.
            loading.setVisibility(View.VISIBLE);
            error_block.setVisibility(View.GONE);
            fetchedNews.clear();


        }
    }
}
