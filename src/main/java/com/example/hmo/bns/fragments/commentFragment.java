/*
 * Lists the comments of one news item: init hands over the News and the shared comment input box,
 * onCreateView wires a single-column list and its adapter, then a background task fetches the
 * comments and swaps them into the adapter's list. Two zones alternate depending on whether any
 * comment exists, first judged from the comments already on the News, then from the fetched
 * result. updateListView appends a comment the user just posted without refetching.
 */
package com.example.hmo.bns.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

public class commentFragment extends Fragment {

    public News news = new News();
    public com.example.hmo.bns.adapters.CommentAdapter cmAdapter;
    private EditText addCommentTxt;
    private RecyclerView cmRecyclerView;
    private StaggeredGridLayoutManager cmLayoutManager;
    /**
     * The adapter's backing list; it is only ever changed in place, because the adapter holds this
     * same instance.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    private View CommentYouTooZone, beTheFirstToCommentZone, pointer;
    private ProgressBar loading;
    private TextView CommentYouTooBtn, beTheFirstToCommentBtn;


    /**
     * Must be called before the fragment's view is created; otherwise the adapter gets the default
     * empty News and a null input box.
     */
    public void init(News news, EditText addCommentTxt) {
            this.news = news;
            this.addCommentTxt = addCommentTxt;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                R.layout.fragment_video_comment, container, false);
        CommentYouTooZone = rootView.findViewById(R.id.CommentYouTooZone);
        CommentYouTooBtn = (TextView) rootView.findViewById(R.id.CommentYouTooBtn);
        beTheFirstToCommentZone = rootView.findViewById(R.id.beTheFirstToCommentZone);
        beTheFirstToCommentBtn = (TextView) rootView.findViewById(R.id.beTheFirstToCommentBtn);
        pointer = rootView.findViewById(R.id.pointer);
        loading = (ProgressBar) rootView.findViewById(R.id.loading);
        cmRecyclerView = (RecyclerView) rootView.findViewById(R.id.commentsList);
        cmLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        cmRecyclerView.setLayoutManager(cmLayoutManager);
        cmAdapter = new CommentAdapter(comments, getActivity(), addCommentTxt, true, null, null, null, false, false, news);

        cmRecyclerView.setAdapter(cmAdapter);

        // Early choice from the comments already carried by the News, so a zone shows while the
        // fetch runs; onPostExecute settles it from the fetched list.
        if (news.getComments().size() > 0) {
            CommentYouTooZone.setVisibility(View.VISIBLE);
            beTheFirstToCommentZone.setVisibility(View.GONE);
        }

        new loadingCommentsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return rootView;
    }

    /**
     * Appends at the end of the list and redraws every row; it does not place a reply under its
     * parent comment.
     */
    public void updateListView(Comment comment) {
        comments.add(comment);
        cmAdapter.notifyDataSetChanged();
    }

    private class loadingCommentsTask extends AsyncTask<String, Integer, String> {

        private final ArrayList<Comment> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner stays up until onPostExecute hides it, whether or not the fetch failed.
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // The comments are fetched off the main thread into a separate list and swapped
                // into the adapter's list on the main thread; a failed fetch leaves it empty.
                loaded.addAll(DAOG2.getNewsComments(news.getId(),
                        getActivity(), false, false));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Clearing and refilling the same list, rather than assigning a new one, keeps the
            // adapter's reference valid.
            comments.clear();
            comments.addAll(loaded);

            // Drops pooled row views so rows built for the previous contents are not reused for
            // the new list.
            cmRecyclerView.getRecycledViewPool().clear();

            cmAdapter.notifyDataSetChanged();

            // Exactly one of the two zones ends visible: no fetched comments shows the
            // be-the-first zone, one or more show the comment-too zone.
            if (comments.size() == 0) {

                beTheFirstToCommentZone.setVisibility(View.VISIBLE);
                CommentYouTooZone.setVisibility(View.GONE);
            }

            if (comments.size() > 0) {

                CommentYouTooZone.setVisibility(View.VISIBLE);
                beTheFirstToCommentZone.setVisibility(View.GONE);
            }



            // The threshold 7 is handed to EndlessRecyclerViewScrollListener together with the
            // same layout manager the list uses.
            cmRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(cmLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // Triggered only when new data needs to be appended to the list
                }
            });

            loading.setVisibility(View.GONE);


        }

    }
}
