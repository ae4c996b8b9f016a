/*
 * Shows news items that carry comments, fetched with DAOG2.getNewsmycomments on AsyncTasks and
 * rendered by NewsCommentAdapter from newsList. refreshAll empties the list, cancels running loads
 * and starts loadingNewsTask. Its onPostExecute picks the error, empty or list view and adds an
 * endless scroll listener that starts loadingMoreNewsTask while taskCurrentlyLoading is false.
 * Both tasks hand their results to putNewsListWithAds on the main thread, which inserts advert
 * rows, attaches replies to their parents and reorders each item's comments through
 * addAllCommentsSmartly. The four comment group lists are shared scratch state, cleared for every
 * news item.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.NewsCommentAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.adsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyCommentsActivity extends MyAppCompatActivity {


    private RecyclerView newslistRecyclerView;
    private AppCompatImageView ic_error;
    private ProgressBar loading;
    private View error_block;
    private Button tryagain_btn;
    private TextView error_description_text;
    private TextView error_first_text;
    private ImageButton ic_back;
    private User me;
    private NewsCommentAdapter newsAdapter;
    private loadingNewsTask taskLoadingNews;
    private loadingMoreNewsTask taskLoadingMoreNews;
     /**
      * Set in each task's onPreExecute and cleared in its onPostExecute, so the scroll listener
      * does not start a second page load while one is running.
      */
     private Boolean taskCurrentlyLoading =false;
     private StaggeredGridLayoutManager mLayoutManager;

        public Activity getActivity() {
        return this;
    }

    /**
     * Rows bound to the adapter are news items interleaved with advert entries of view type 102;
     * the list's size is also the next insert index that putNewsListWithAds uses.
     */
    ArrayList<News> newsList = new ArrayList<>();
    /**
     * These are per-news scratch groups, filled by putNewsListWithAds and addSubcommentCounter and
     * read by addAllCommentsSmartly.
     */
    ArrayList<Comment> myComments = new ArrayList<>();
    ArrayList<Comment> followedComments = new ArrayList<>();
    ArrayList<Comment> myReplyComments = new ArrayList<>();
    ArrayList<Comment> topLevelComments = new ArrayList<>();
    /**
     * Result of the first page, replaced by the list DAOG2 returns in
     * loadingNewsTask.doInBackground.
     */
    ArrayList<News> loadedNews = new ArrayList<>() ;
     ArrayList<Comment> commentBuffer= new ArrayList<>();


    /**
     * Called once per advert slot with the advert row and the adapter.
     */
    adsManager advertManager = new adsManager();



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comments);

        newslistRecyclerView = findViewById(R.id.newsListRecyclerView);
        error_block = findViewById(R.id.error_block);
        error_description_text = findViewById(R.id.error_description_text);
        error_first_text = findViewById(R.id.error_first_text);
        ic_error = findViewById(R.id.ic_error);
        tryagain_btn = findViewById(R.id.tryagain_btn);
        loading = findViewById(R.id.loading);
        ic_back = findViewById(R.id.ic_back);

        try {
            // One-column vertical layout; the same manager is handed to
            // EndlessRecyclerViewScrollListener to follow scrolling.
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            newslistRecyclerView.setLayoutManager(mLayoutManager);
            newsAdapter = new NewsCommentAdapter(getActivity(), newsList, false, 0);
            newslistRecyclerView.setAdapter(newsAdapter);
        } catch (Exception e) {
        }

        try {
            // If the user lookup fails, me stays null; every later use of me sits inside a try
            // block, so comments then simply skip the own/followed grouping.
            me = User.getUser(getActivity(), true);
        } catch (Exception e) {
        }

        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCommentsActivity.this.onBackPressed();
            }
        });


        tryagain_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshAll();
            }
        });


        refreshAll();

    }

    /**
     * The rows are emptied and the adapter notified first, so no stale rows stay visible.
     * cancel(true) also requests interruption of a running fetch. The fresh load runs on the
     * thread pool rather than the default serial executor.
     */
    private void refreshAll() {
        newsList.clear();
        newsAdapter.notifyDataSetChanged();
        if (taskLoadingNews != null) {
            try {
                taskLoadingNews.cancel(true);
                taskLoadingNews = null;
            } catch (Exception e) {
            }
        }

        if (taskLoadingMoreNews != null) {
            try {
                taskLoadingMoreNews.cancel(true);
                taskLoadingMoreNews = null;
            } catch (Exception e) {
            }
        }
        taskLoadingNews = new loadingNewsTask();
        taskLoadingNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }




     /**
      * Fetches the next page, passing newsList, advert rows included, to DAOG2 as what is already
      * shown. A failed fetch leaves loadedMore empty, so nothing is appended, and the flag is
      * still cleared so further scrolling can retry.
      */
     private class loadingMoreNewsTask extends AsyncTask<String, Integer, String> {

         private ArrayList<News> loadedMore = new ArrayList<>();

         @Override
         protected void onPostExecute(String mytask) {
             super.onPostExecute(mytask);
             try {
                 putNewsListWithAds(loadedMore);
             } catch (Exception e) {
             }
             try {

                 newsAdapter.notifyDataSetChanged();
             } catch (Exception e) {
             }

             taskCurrentlyLoading = false;
         }

         @Override
         protected void onPreExecute() {
             super.onPreExecute();
             taskCurrentlyLoading = true;

         }

         @Override
        protected String doInBackground(String... params) {

            try {
                 loadedMore = DAOG2.getNewsmycomments(getActivity(), newsList);
            } catch (Exception e) {
            }

            return null;
        }
    }





    /**
     * First-page load: shows the progress bar, fetches on a pool thread, then chooses the error,
     * empty or list view; error is written only by the background fetch and read afterwards in
     * onPostExecute.
     */
    private class loadingNewsTask extends AsyncTask<String, Integer, String> {

        private Boolean error = false;

        @Override
        protected void onPostExecute(String mytask) {
            super.onPostExecute(mytask);

            try {
                if (error) {
                    displayError(getResources().getString(R.string.coudnotloadnews), getResources().getString(R.string.error_no_connexion), R.drawable.icon_bad_request);
                } else {
                    // An error-free but empty result shows the no-comment message instead of a
                    // blank list.
                    if (loadedNews.size() == 0) {
                        displayError(getResources().getString(R.string.no_comment), getResources().getString(R.string.no_comment_to_load), R.drawable.ic_no_comment);
                    } else {
                        error_block.setVisibility(View.GONE);
                        newslistRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
            }

            try {
                putNewsListWithAds(loadedNews);
            } catch (Exception e) {
            }

            try {
                newsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

            loading.setVisibility(View.GONE);
            taskCurrentlyLoading = false;
            // Paging is registered only after the first page has arrived, so scrolling cannot
            // start loadingMoreNewsTask before it.
            newslistRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {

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
            loadedNews.clear();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                loadedNews=DAOG2.getNewsmycomments(getActivity(), newsList);
            } catch (Exception e) {
                // On failure loadedNews keeps the list cleared in onPreExecute, so
                // putNewsListWithAds in onPostExecute adds nothing and the error message is shown.
                error=true;
                e.printStackTrace();
            }

            return null;
        }


    }



    /**
     * Appends newsList2 to newsList, inserting an advert row before an item whenever the next
     * index is 1, 5, or above 9 and divisible by 7. Starting from an empty list the rows become
     * news(0), ad(1), news(2), news(3), news(4), ad(5), news(6), with later ads at 14, 21, 28. For
     * each item it then groups top-level comments, attaches replies to parents and has
     * addAllCommentsSmartly reorder that item's comments.
     */
    private void putNewsListWithAds(ArrayList<News> newsList2) {

        int myposition = newsList.size();
        for (News news : newsList2) {

            // Resetting the groups per item means each item is ordered only by its own comments.
            myComments.clear();
            followedComments.clear();
            myReplyComments.clear();
            topLevelComments.clear();

            // an advert entry is inserted at fixed positions of the list
            if( myposition == 1 || myposition ==5 || ((myposition>9)&& ( myposition %7 ==0)  ) ){

                News AdvertNews = new News();
                AdvertNews.setViewType(102);
                String newsUrl="";
                // The advert is keyed to the URL of the row just before it; if that lookup throws,
                // the empty URL is passed.
                try { newsUrl = newsList.get(myposition-1).getUrl(); } catch (Exception e)  { }

                AdvertNews.setAdvert(advertManager.getNextAds(newsUrl, FirebaseValues.getValue(Tools.listRowAdvancedNative(getActivity(), ""),getActivity()), AdvertNews, getActivity(), newsAdapter));
                newsList.add(AdvertNews);
                myposition++;
            }


            try {

                newsList.add(news);
                myposition++;

            } catch (Exception e) {
            }


            // A getSubcomment value of 0 marks a top-level comment; any other value is the parent
            // id that addSubcommentCounter matches against.
            for (Comment comment : news.getComments()) {

                if (comment.getSubcomment() == 0) {

                    try {
                        // Grouping happens only when the user has a non-empty email, and a comment
                        // of the user's own never also lands in the followed group. Every
                        // top-level comment is collected either way.
                        if (!me.getEmail().isEmpty()) {

                            if (isItMyComment(me, comment)) {
                                myComments.add(comment);
                            } else if (doIFollowHem(comment)) {
                                followedComments.add(comment);
                            }
                        }
                    } catch (Exception e) {
                    }
                    topLevelComments.add(comment);
                } else {
                    addSubcommentCounter(comment, news);
                }



            }

            // The top-level comments are appended a second time to the same list;
            // addAllCommentsSmartly keeps only the first copy of each through its contains check.
            news.getComments().addAll(topLevelComments);
            addAllCommentsSmartly(news);
        }


    }

    /**
     * Orders one item's comments: the user's own, then parents of the user's replies, then
     * followed authors' comments, then all comments by score, keeping each comment at its earliest
     * place. scoreReaction is likes*3 - dislikes + replies*4, so 2 likes, 1 dislike and 3 replies
     * give 17.
     */
    private void addAllCommentsSmartly(News news) {

        ArrayList<Comment> buffer  = new ArrayList<>();

        buffer.addAll(myComments);
        buffer.addAll(myReplyComments);
        buffer.addAll(followedComments);

        // Maxima start at 1, so the divisions below cannot divide by zero even when every score is
        // 0 or negative.
        int maxScore2 = 1;
        int maxScore1 = 1;
        ArrayList<Comment> commentBuffers =news.getComments();
        for (Comment commentbuffer :commentBuffers){

            int scoreReaction = ((commentbuffer.getLikecomment()*3) - (commentbuffer.getDislikecomment()) + (commentbuffer.getSubComments().size())*4 );
            int scoreRelation = User.getUserScore(commentbuffer.getUser());


            if(maxScore2 < scoreReaction){
                maxScore2 = scoreReaction;
            }

            if(maxScore1 < scoreRelation){
                maxScore1=scoreRelation;
            }

            commentbuffer.setScoreReactions(scoreReaction);

            commentbuffer.setScoreRelations(scoreRelation);
        }

        for (Comment commentbuffer :commentBuffers){
            // Each part is scaled against the item's maximum, reactions up to 1000 and relations
            // up to 700, with integer truncation. With a top reaction score of 17 and a top
            // relation score of 10, a comment scoring 17 and 5 gets 1000 + 350 = 1350.
            int score = ( (commentbuffer.getScoreReactions()*1000/ maxScore2 ) + (commentbuffer.getScoreRelations()*700/ maxScore1) );

            commentbuffer.setScore(score);

        }

        // Sorted by getComScore descending, with ties broken by ascending id.
        Collections.sort(commentBuffers, new Comparator<Comment>() {
            @Override
            public int compare(Comment comment1, Comment comment2) {
                if (comment1.getComScore() != comment2.getComScore()) {
                    try {
                        return  comment2.getComScore()- comment1.getComScore();
                    } catch (Exception e) {
                    }
                }

                try {
                    return  comment1.getId()- comment2.getId();
                } catch (Exception e) {
                }

                return 0;
            }
        });


        // commentBuffers is the same list object as news.getComments(), so it must be copied into
        // buffer before the clear below empties it.
        buffer.addAll(commentBuffers);
         news.getComments().clear();
        for (Comment comment : buffer){
            // contains keeps the first occurrence, so a comment already placed through a priority
            // group is skipped when it reappears in the scored part.
            try{if(!news.getComments().contains(comment)){
                 news.getComments().add(comment);
            }
            }catch (Exception e){

            }
        }

     }


    /**
     * DBS.getInstance is called ahead of the static isUserfollowed lookup on the comment's author;
     * any exception yields false.
     */
    private boolean doIFollowHem(Comment comment) {
        try {
            DBS.getInstance(getActivity());
            if (DBS.isUserfollowed(comment.getUser())) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Compares the user's and the author's email; a null user, author or email throws inside the
     * try, which returns false.
     */
    private boolean isItMyComment(User me2, Comment comment) {

        try {
            if (me2.getEmail().equals(comment.getUser().getEmail())) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;

    }

    /**
     * Attaches the reply to each comment of the item whose id equals the reply's parent id. If the
     * user wrote the reply, the parent also joins myReplyComments once per such reply. If me is
     * null, the catch still attaches the reply.
     */
    private void addSubcommentCounter(Comment subcomment, News newsSpecific) {


        for (Comment comment : newsSpecific.getComments()) {

            if (comment.getId() == subcomment.getSubcomment()) {

                try {
                    if ((me.getEmail().equals(subcomment.getUser().getEmail()))) {
                        comment.addSubcomment(subcomment);
                        myReplyComments.add(comment);
                    } else {
                        comment.addSubcomment(subcomment);
                    }
                } catch (Exception e) {
                    comment.addSubcomment(subcomment);
                }
            }

        }
    }


    /**
     * Swaps the list for the error block and fills its title, message and icon.
     */
    private void displayError(String errorTitle, String errorMessage, int drawable) {
        error_block.setVisibility(View.VISIBLE);
        newslistRecyclerView.setVisibility(View.GONE);
        error_description_text.setText(errorMessage);
        error_first_text.setText(errorTitle);
        ic_error.setImageResource(drawable);
    }


}
