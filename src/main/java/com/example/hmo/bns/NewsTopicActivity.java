/*
 * Shows one topic's header (title, logo, cover, view, post and follower counts, follow button)
 * above a staggered grid of the topic's news, with ad placeholders mixed in. The topic comes from
 * an intent extra. When its follower count is 0, loadDataTask fetches it again in the background,
 * and initData repaints the header. refreshAll starts loadingNewsTask for the first page. Once
 * that finishes, an endless scroll listener starts loadingMoreNewsTask for later pages, and
 * taskCurrentlyLoading stops it from starting one while another is in flight. Both tasks append
 * their results through putNewsListWithAds into newsList, the list given to the adapter.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Ratio;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.ViewUtils;
import com.example.hmo.bns.tools.adsManager;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

public class NewsTopicActivity extends MyAppCompatActivity {
    private AppBarLayout appBarLayout;
    private CardView toolbarTopic;
    private ImageView topic_cover;
    private View error_block;
    private TextView error_description_text;
    private TextView error_first_text;
    private AppCompatImageView ic_error;
    private Button tryagain_btn;
    private RecyclerView newslistRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Search text passed to every page fetch. It is set only by refreshAll, which is called here
     * with an empty string.
     */
    private String search = "";
    /**
     * The list handed to the adapter: news items plus ad placeholders. Each change to it is
     * followed by notifyDataSetChanged.
     */
    ArrayList<News> newsList = new ArrayList<>();
    /**
     * Result of the latest first-page fetch. It keeps its previous contents when that fetch
     * throws.
     */
    ArrayList<News> loadedNews = new ArrayList<>();
    ArrayList<News> extraNews = new ArrayList<>();
    private loadingNewsTask taskLoadingNews;
    private loadingMoreNewsTask taskLoadingMoreNews;
    /**
     * True while a page load runs. The endless scroll listener reads it so that no second load
     * starts at the same time.
     */
    private Boolean taskCurrentlyLoading = false;
    private ProgressBar loading;
    private NewsAdapter newsAdapter;
    private TextView textViewTopicName;
    private ImageView imageViewTopicLogo;
    private Button btn_follow_topic;
    private ImageView gobtn;
    /**
     * onCreate replaces this with the intent extra, and loadDataTask may replace it again from a
     * background thread.
     */
    private Topic topic = new Topic();
    private TextView textViewTopicFollowersNumber;
    private TextView textViewTopicPostsNumber;
    private TextView textViewTopicViewsNumber;
    private Toolbar toolbarSourceProfile;
    private TextView textViewTopicNameSmall;
    private ImageView imageViewTopicLogoSmall;
    /**
     * Set when the "deep" extra equals "ok". It makes back open the dashboard instead of the
     * default back action.
     */
    private boolean fromDeepLink = false;
    adsManager ads = new adsManager();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_topic);

        Intent intent = getIntent();
        try {
            // A missing extra makes getSerializableExtra return null, so topic can be null from
            // here on. Later uses sit in try blocks that swallow the resulting exceptions.
            topic = (Topic) intent.getSerializableExtra("topic");
        } catch (Exception ignored) {
        }

        try {DBS.incrementRatio(Ratio.TOPICS, -1, false);} catch (Exception ignored) {}

        try {
            String deep = getIntent().getStringExtra("deep");
            // A missing extra gives null, and the equals call on it throws and is caught, leaving
            // fromDeepLink false.
            if (deep.equals("ok")) {fromDeepLink = true;}
        }
        catch (Exception ignored) {}

        appBarLayout = findViewById(R.id.appBarLayoutTopic);
        toolbarTopic = findViewById(R.id.toolbarTopic);
        topic_cover = findViewById(R.id.topic_cover);
        error_block = findViewById(R.id.error_block);
        error_description_text = findViewById(R.id.error_description_text);
        error_first_text = findViewById(R.id.error_first_text);
        ic_error = findViewById(R.id.ic_error);
        tryagain_btn = findViewById(R.id.tryagain_btn);
        newslistRecyclerView = findViewById(R.id.newsListRecyclerView);
        textViewTopicName = findViewById(R.id.textViewTopicName);
        textViewTopicNameSmall = findViewById(R.id.textViewTopicNameSmall);
        imageViewTopicLogoSmall = findViewById(R.id.imageViewTopicLogoSmall);
        loading = findViewById(R.id.loading);
        imageViewTopicLogo = findViewById(R.id.imageViewTopicLogo);
        btn_follow_topic = findViewById(R.id.btn_follow_topic);
        textViewTopicFollowersNumber = findViewById(R.id.textViewTopicFollowersNumber);
        textViewTopicPostsNumber = findViewById(R.id.textViewTopicPostsNumber);
        textViewTopicViewsNumber = findViewById(R.id.textViewTopicViewsNumber);
        toolbarSourceProfile = findViewById(R.id.toolbarSourceProfile);

        gobtn = findViewById(R.id.gobtn);
        try {
            // The column count comes from the screen width, one column per 320 dp (see
            // getRowsCount).
            mLayoutManager = new StaggeredGridLayoutManager(getRowsCount(), StaggeredGridLayoutManager.VERTICAL);
            newslistRecyclerView.setLayoutManager(mLayoutManager);
            newsAdapter = new NewsAdapter(getActivity(), newsList, false, 0,0, null);
            newslistRecyclerView.setAdapter(newsAdapter);
        }
        catch (Exception ignored) {}

        // Paints the header right away from the intent's topic. loadDataTask may repaint it later
        // with fetched data.
        initData();



        gobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        try {
            // Only a topic whose follower count is 0 is fetched again. Its onPostExecute then
            // calls initData on the main thread.
            if(topic.getFollowers() == 0) {
                new loadDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {}

        toolbarSourceProfile.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_follow_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followOrunfollowtopic(topic);
            }
        });

        // When fully collapsed (offset magnitude equals the total scroll range), the compact
        // toolbar shows over a primary-colored status bar. When fully expanded (offset 0), the
        // toolbar hides and the status bar turns transparent. Offsets in between change nothing,
        // so the last state stays.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, offset) -> {
            if (Math.abs(offset) - layout.getTotalScrollRange() == 0) {
                ViewUtils.show(toolbarTopic);
                setStatusBarColor(R.color.colorPrimary);
            }
            if(Math.abs(offset) == 0) {
                setStatusBarColor(android.R.color.transparent);
                ViewUtils.hide(toolbarTopic);
            }
        });

        // Starts the first page load with an empty search. When that load finishes, it also
        // attaches the scroll listener for later pages.
        refreshAll("");
    }

    /**
     * Swaps the list for the error block. loadingNewsTask hides the block before each new attempt,
     * and shows the list again only on a non-empty result.
     */
    private void displayError(String title, String description, int ic) {
        error_block.setVisibility(View.VISIBLE);
        newslistRecyclerView.setVisibility(View.GONE);
        error_description_text.setText(description);
        error_first_text.setText(title);
        ic_error.setImageResource(ic);
    }

    /**
     * Fetches full topic data on a pool thread, then repaints the header on the main thread. If
     * the fetch throws, the old topic stays.
     */
    private class loadDataTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                topic = DAOG2.getTopicData(getActivity(), topic.getId());
            } catch (Exception e) {
                try {e.printStackTrace();} catch (Exception ignored1) {}
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            initData();
        }
    }

    /**
     * Each header field has its own try, so one failing field skips only itself.
     * updateUiFollowTopic runs first, so its ±1 change to the follower text is overwritten by the
     * count set at the end.
     */
    private void initData() {
        updateUiFollowTopic();
        try {
            textViewTopicName.setText(topic.getTitle());
        } catch (Exception ignored) {}
        try {
            textViewTopicNameSmall.setText(topic.getTitle());
        } catch (Exception ignored) {}
        try {
            Glide.with(getActivity()).load(topic.getPhoto()).centerCrop().circleCrop().into(imageViewTopicLogo);
            Glide.with(getActivity()).load(topic.getPhoto()).centerCrop().circleCrop().into(imageViewTopicLogoSmall);
        } catch (Exception ignored) {}

        try {
            Glide.with(getActivity()).load(topic.getBgCover()).into(topic_cover); } catch (Exception ignored) {}

        try {
            textViewTopicViewsNumber.setText(Tools.prettyCount(Integer.valueOf(topic.getViews()))); } catch (Exception ignored) {}
        try {
            textViewTopicPostsNumber.setText(Tools.prettyCount(Integer.valueOf(topic.getNbrnews()))); } catch (Exception ignored) {}
        try {
            // A negative follower count is shown as 0.
            if(topic.getFollowers()<0) {textViewTopicFollowersNumber.setText("0");}
            else {textViewTopicFollowersNumber.setText(Tools.prettyCount(topic.getFollowers()));}
        } catch (Exception ignored) {}


    }

    /**
     * Styles the button for the stored follow state and nudges the displayed follower count: +1
     * when followed, -1 (floored at 0) when not. For example, "41" becomes "42" right after a
     * follow. parseInt throws on text that is not a plain integer. The button is already styled by
     * then, so only the count update is skipped.
     */
    private void updateUiFollowTopic() {
        int followers_in_text = 0;
        try {
            if(Topic.isTopicFollowed(getActivity(),topic.getId(),true)) {
                btn_follow_topic.setTextColor(Color.parseColor("#212121"));
                btn_follow_topic.setText(getResources().getString(R.string.unfollow));
                btn_follow_topic.setBackgroundResource(R.drawable.btn_raduis_follow_source_full);
                btn_follow_topic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_unfollow_source, 0, 0, 0);
                followers_in_text = Integer.parseInt(textViewTopicFollowersNumber.getText().toString()) +1;
                textViewTopicFollowersNumber.setText(followers_in_text+"");
            }
            else {
                btn_follow_topic.setTextColor(Color.parseColor("#ffffff"));
                btn_follow_topic.setText(getResources().getString(R.string.follow));
                btn_follow_topic.setBackgroundResource(R.drawable.btn_raduis_follow_source);
                btn_follow_topic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus_source, 0, 0, 0);
                followers_in_text = Integer.parseInt(textViewTopicFollowersNumber.getText().toString()) -1;
                if(followers_in_text<0) {followers_in_text=0;}
                textViewTopicFollowersNumber.setText(followers_in_text+"");
            }
        } catch (Exception ignored) {}
    }

    /**
     * Flips the stored follow state: it passes false to insertTopic when the topic is followed and
     * true otherwise. updateUiFollowTopic then reads the state anew, so it styles for the flipped
     * value.
     */
    private void followOrunfollowtopic(Topic topic) {
        try {
            if(Topic.isTopicFollowed(getActivity(),topic.getId(),true)) {
                Topic.insertTopic(getActivity(),topic,false);
            } else{
                Topic.insertTopic(getActivity(),topic,true);
            }
            updateUiFollowTopic();
        } catch (Exception ignored) {}
    }

    @Override
    public void onBackPressed() {
        // When opened from a deep link, back starts DashboardActivity instead of the default back
        // action.
        if(fromDeepLink) {gotoDashboard();}
        else {super.onBackPressed();}
    }

    private void gotoDashboard() {
        startActivity(new Intent(getActivity(), DashboardActivity.class));
    }


    /**
     * Loads the first page (last argument true) and then shows the list, the no-news error or the
     * connection error.
     */
    private class loadingNewsTask extends AsyncTask<String, Integer, String> {
        private Boolean error = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
            error_block.setVisibility(View.GONE);
            // Keeps the scroll listener from starting a load-more while this runs.
            taskCurrentlyLoading = true;
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // If this throws, error is set and loadedNews keeps its earlier contents.
                loadedNews = DAOG2.getnewslisttopic(getActivity(), newsList, search, topic.getId(), true);
            } catch (Exception ignored) {
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs even after an error, appending whatever loadedNews held before. Before any
            // success, that is the initial empty list.
            putNewsListWithAds(loadedNews);
            try {
                if (error) {displayError(getResources().getString(R.string.coudnotloadnews),getResources().getString(R.string.error_no_connexion),R.drawable.icon_bad_request);}
                else {
                    // A successful fetch with zero items shows the no-news error instead of the
                    // list.
                    if (loadedNews.size() != 0) {
                        error_block.setVisibility(View.GONE);
                        newslistRecyclerView.setVisibility(View.VISIBLE);
                    }
                    else {displayError(getResources().getString(R.string.no_news),getResources().getString(R.string.error_no_news),R.drawable.icon_no_news);}
                }
            }
            catch (Exception ignored) {}
            try {newsAdapter.notifyDataSetChanged(); } catch (Exception ignored) {}
            loading.setVisibility(View.GONE);
            taskCurrentlyLoading = false;

            // Attached only after the first page has returned, so no load-more can start before
            // it.
            newslistRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager,7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    {
                        // A load-more request that arrives while a page is loading is dropped.
                        if (!taskCurrentlyLoading) {
                            taskLoadingMoreNews = new loadingMoreNewsTask();
                            taskLoadingMoreNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches a later page (last argument false). moreNews starts empty, so a fetch that throws
     * appends nothing and only clears the loading flag.
     */
    private class loadingMoreNewsTask extends AsyncTask<String, Integer, String> {
        private ArrayList<News> moreNews = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskCurrentlyLoading = true;

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                moreNews = DAOG2.getnewslisttopic(getActivity(), newsList, search,topic.getId(), false);
            } catch (Exception ignored) {}
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {putNewsListWithAds(moreNews);} catch (Exception ignored) {}
            try {newsAdapter.notifyDataSetChanged(); } catch (Exception ignored) {}
            taskCurrentlyLoading = false;
        }
    }

    // Appends the loaded news to the list, inserting ad placeholders at certain positions
    private void putNewsListWithAds(ArrayList<News> loadedNews){int newsDataCounter = newsList.size();int adDataCounter = 0;
        // newsDataCounter starts at newsList.size() and grows with each ad and each item not of
        // type 2023. An ad goes in before an item when the counter is 2 (non-2023 item only), 5,
        // or above 9 and a multiple of 7, or when two 2023 items have been added. Tracing an empty
        // list of ordinary items, ads land at counter 2, 5, 14, 21, 28 and so on. Each ad bumps
        // the counter, so no value fires twice.
        for (News data : loadedNews) {if((newsDataCounter == 2 && data.getViewType() != 2023) || adDataCounter == 2 || newsDataCounter == 5 || (newsDataCounter>9 && newsDataCounter % 7 == 0)){
                News adPlaceholder =  new News();
                // Type 103 marks the slot triggered by two 2023 items and resets their count;
                // every other slot is type 102. adDataCounter starts at 0 on each call, so 2023
                // items never carry over between pages.
                if(adDataCounter == 2) {adPlaceholder.setViewType(103); adDataCounter = 0;} else {adPlaceholder.setViewType(102);}
                String currentUrl = "";
                try {
                    // Takes the URL at index counter minus one. If two 2023 items open an empty
                    // list, that index is -1, get throws, and the URL stays empty.
                    currentUrl = newsList.get(newsDataCounter - 1).getUrl();
                } catch (Exception ignored) {}
                adPlaceholder.setAdvert(ads.getNextAds(currentUrl,
                        FirebaseValues.getValue(Tools.listRowAdvancedNative(getActivity(),""), getActivity()),
                        adPlaceholder,
                        getActivity(),
                        newsAdapter));
                newsList.add(adPlaceholder);
                newsDataCounter = newsDataCounter+1;}
            try{newsList.add(data);
                // Items of type 2023 feed adDataCounter instead of the position counter. It is
                // reset when the type-103 slot is inserted.
                if (data.getViewType() != 2023) {newsDataCounter = newsDataCounter+1;}
                else {adDataCounter = adDataCounter + 1;}
            }
            catch (Exception ignored){}
        }}

    /**
     * Clears the list and cancels any running page tasks, then starts a fresh first-page load with
     * the new search text. On the first call both task fields are null, so cancel throws and the
     * catch skips it. A task cancelled this way never runs onPostExecute, so it cannot append a
     * stale page.
     */
    private void refreshAll(String s){
        newsList.clear();
        // Notified right after clearing, so the adapter never holds a count for items that are
        // gone.
        newsAdapter.notifyDataSetChanged();
        try {taskLoadingNews.cancel(true); taskLoadingNews = null; } catch (Exception ignored) {}
        try {taskLoadingMoreNews.cancel(true); taskLoadingMoreNews = null; } catch (Exception ignored) {}
        this.search = s;
        taskLoadingNews = new loadingNewsTask(); taskLoadingNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Gives one column per full 320 dp of screen width, with at least 1. For example, 1600 px at
     * density 2 is 800 dp, and 800 / 320 = 2.5, cast to 2 columns. Any exception leaves 1.
     */
    public int getRowsCount() {
        int column = 1;try {Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            float density  = getResources().getDisplayMetrics().density;
            float dpWidth  = displayMetrics.widthPixels / density;
            column = (int)(dpWidth / 320);
            if(column<1){column = 1;}
        }catch (Exception e){}
        return column;
    }

    /**
     * color is a color resource id. The window ignores a status bar color unless translucent
     * status is cleared and system bar backgrounds are drawn, hence the two flag calls first.
     */
    private void setStatusBarColor(int color) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, color));
    }
}
