/*
 * Shows a news feed for one source and topic, with ad placeholders mixed into the list, and loads
 * more as the user scrolls. newInstance stores the two ids in the arguments, onCreate reads them,
 * and onViewCreated builds the list and calls refreshAll, which cancels running loads and starts
 * loadingNewsTask. That task sends a copy of the current items to DAOG2, shows an error block on
 * failure or an empty result, appends the news through putNewsListWithAds and registers an
 * endless-scroll listener. The listener starts loadingMoreNewsTask, which appends further items
 * the same way; taskCurrentlyLoading keeps it from starting while another load runs.
 */
package com.example.hmo.bns.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

public class SourceTopicFeedFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate; getInt on a key that is missing yields 0, so
     * both sides must use the same constant.
     */
    private static final String KEY_TOPIC_ID = "Topic Id";
    private static final String KEY_SOURCE_ID = "Source Id";
    /**
     * Kept so refreshAll can cancel a running load before starting a new one.
     */
    private loadingNewsTask taskLoadingNews;
    private loadingMoreNewsTask taskLoadingMoreNews;
    private ProgressBar loading;
    private int topicId;
    private int sourceid;

    /**
     * Backing list of the adapter, holding news and ad placeholder items alike; it is only changed
     * in place.
     */
    ArrayList<News> newsItems = new ArrayList<>();
    /**
     * Starts empty, so when the very first fetch throws, the append after the error branch adds
     * nothing.
     */
    ArrayList<News> fetchedNews = new ArrayList<>();
    private RecyclerView newslistRecyclerView;
    private NewsAdapter newsAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Set in each task's onPreExecute and cleared in onPostExecute, on the UI thread; the scroll
     * listener reads it.
     */
    private Boolean taskCurrentlyLoading = false;

    //error block
    private View error_block;
    private Button tryagain_btn;
    private TextView error_description_text;
    private TextView error_first_text;
    private ImageView ic_error;



    public SourceTopicFeedFragment() {
        // Required empty public constructor
    }

    // Inserts an ad placeholder item at fixed positions while appending the news
    private void putNewsListWithAds(ArrayList<News> n) {
        // position is the index the next item will take, counting placeholders already in the
        // list, so ads land at the same indexes across pages. Example: on an empty list with news
        // A, B, C, A takes index 0, a placeholder 1, B 2 and C 3; later placeholders fall at 5 and
        // at 14, 21, 28 and so on, not at 7. A null n throws before the loop's try, and callers
        // catch it.
        int position = newsItems.size();
        for(News m : n) {
            try {
                if (position == 1 || position == 5 || (position > 9 && position % 7 == 0)) {
                    News adPlaceholder = new News();
                    adPlaceholder.setViewType(102);
                    newsItems.add(adPlaceholder);
                    position++;
                }
                newsItems.add(m);
                position++;
            }catch (Exception z) {}
        }
    }

    /**
     * Hides the list while the error shows, so a later success has to make the list visible again,
     * as loadingNewsTask does.
     */
    private void displayError(String title, String description, int iconRes) {
        error_block.setVisibility(View.VISIBLE);
        newslistRecyclerView.setVisibility(View.GONE);
        error_description_text.setText(description);
        error_first_text.setText(title);
        ic_error.setImageResource(iconRes);
    }

    /**
     * The ids travel in the arguments bundle, which the framework restores when it recreates the
     * fragment, so onCreate can read them again.
     */
    public static SourceTopicFeedFragment newInstance(int topic_id, int source_id) {
        SourceTopicFeedFragment fragment = new SourceTopicFeedFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TOPIC_ID, topic_id);
        args.putInt(KEY_SOURCE_ID, source_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the list first, so the first-page task sends an empty copy and its items start at
     * index 0. Each cancel sits in a try because either task may be null, as on the first call; a
     * cancelled AsyncTask skips onPostExecute, so a stale load cannot append after the reset.
     */
    private void refreshAll(String c) {
        newsItems.clear();
        newsAdapter.notifyDataSetChanged();

        try {
            taskLoadingNews.cancel(true);
            taskLoadingNews = null;
        }catch(Exception e) {}

        try {
            taskLoadingMoreNews.cancel(true);
            taskLoadingMoreNews = null;
        }catch(Exception e) {}
        taskLoadingNews = new loadingNewsTask();
        taskLoadingNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both ids stay 0.
        if (getArguments() != null) {
            topicId = getArguments().getInt(KEY_TOPIC_ID);
            sourceid = getArguments().getInt(KEY_SOURCE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_source_topic_feed, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        newslistRecyclerView = (RecyclerView) view.findViewById(R.id.newsListRecyclerView);
        loading = (ProgressBar) view.findViewById(R.id.loading);
        error_block = view.findViewById(R.id.error_block);
        error_first_text = (TextView) view.findViewById(R.id.error_first_text);
        error_description_text = (TextView) view.findViewById(R.id.error_description_text);
        ic_error = (ImageView) view.findViewById(R.id.ic_error);
        tryagain_btn = (Button) view.findViewById(R.id.tryagain_btn);

        try {
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            newslistRecyclerView.setLayoutManager(mLayoutManager);
            newsAdapter = new NewsAdapter(getActivity(),
                    newsItems,
                    false,
                    0,
                    0,
                    null);
            newslistRecyclerView.setAdapter(newsAdapter);
        } catch (Exception e) {

        }
        // Started here because the tasks touch the views looked up above.
        refreshAll("");

        //try button
        tryagain_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAll("");
            }
        });
    }

    private class loadingMoreNewsTask extends AsyncTask<String, Integer, String> {
        private ArrayList<News> currentNews;
        private ArrayList<News> moreNews;

        protected String doInBackground(String... countries) {
            try{
                // Passes a copy of the current newsItems, which already include ad placeholders, to
                // DAOG2 so it can choose the next page.
                moreNews = DAOG2.getnewslistsourceProfile(getActivity(),currentNews,"",sourceid, topicId);
            }catch (Exception e) {

            }
            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // The copy is taken on the UI thread, so appends to newsItems during the request don't
            // change what the background call receives.
            currentNews = new ArrayList<>(newsItems);
            taskCurrentlyLoading = true;
        }

        /**
         * moreNews is null when DAOG2 threw; putNewsListWithAds then throws, the catch skips the
         * redraw, and the flag is still cleared so a later scroll can retry.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                putNewsListWithAds(moreNews);
                newsAdapter.notifyDataSetChanged();
            }catch (Exception c) {

            }
            taskCurrentlyLoading=false;
        }


    }

    private class loadingNewsTask extends AsyncTask<String, Integer, String> {
        /**
         * Set only when DAOG2 throws, which onPostExecute uses to pick the connection error over
         * the no-news message.
         */
        private Boolean error = false;
        private ArrayList<News> currentNews;

        protected String doInBackground(String... countries) {
            try{
                fetchedNews = DAOG2.getnewslistsourceProfile(getActivity(),currentNews,"",sourceid, topicId);
            }catch (Exception e) {
                error = true;
            }


            return null;

        }

        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
            // After refreshAll this copy is empty.
            currentNews = new ArrayList<>(newsItems);
            taskCurrentlyLoading = true;
            error_block.setVisibility(View.GONE);
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // A fetch that threw shows the connection error and an empty result shows the
                // no-news message; otherwise the list is shown again, since displayError hides it.
                if(error) {
                    error_block.setVisibility(View.VISIBLE);
                    displayError(getResources().getString(R.string.coudnotloadnews),
                            getResources().getString(R.string.error_no_connexion),
                            R.drawable.icon_bad_request);
                }
                else if (fetchedNews.size() == 0) {
                    error_block.setVisibility(View.VISIBLE);
                    displayError(getResources().getString(R.string.no_news),
                            getResources().getString(R.string.error_no_news),
                            R.drawable.icon_no_news);
                }
                else {
                    error_block.setVisibility(View.GONE);
                    newslistRecyclerView.setVisibility(View.VISIBLE);
                }

            }catch (Exception o) {

            }

            try {
                // Runs after the display choice whatever it was; an empty result adds nothing.
                putNewsListWithAds(fetchedNews);
                newsAdapter.notifyDataSetChanged();
            }catch (Exception c) {}
            loading.setVisibility(View.GONE);
            taskCurrentlyLoading=false;

            // The task is stored in taskLoadingMoreNews so that refreshAll can cancel it.
            newslistRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    if(!taskCurrentlyLoading) {
                        taskLoadingMoreNews = new loadingMoreNewsTask();
                        taskLoadingMoreNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });
        }
    }

}
