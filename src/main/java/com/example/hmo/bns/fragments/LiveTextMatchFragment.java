/*
 * Shows the live text commentary for the game in the News given to init. onCreateView sets up a
 * reversed single-column RecyclerView over a list shared with its adapter, then starts a
 * background task that appends the fetched entries. When the task finishes it redraws the list,
 * hides the progress bar and shows the error block if nothing came back.
 */
package com.example.hmo.bns.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.LiveTextAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.LiveTextMatch;
import com.example.hmo.bns.models.News;

import java.util.ArrayList;

public class LiveTextMatchFragment extends Fragment {

    /**
     * Must be set through init before the view is created; the task reads its game, and if news is
     * null the fetch throws, is swallowed and leaves the list empty.
     */
    public News news;

    private View error_block;
    private ProgressBar loading;
    private RecyclerView livetextlistrecyclerview;
    private StaggeredGridLayoutManager mLayoutManager;
    private LiveTextAdapter livetextAdapter;
    private ArrayList<LiveTextMatch> livetextListData = new ArrayList<>();

    public void init(News news) {
        this.news = news;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_livetext_match, container, false);

        livetextlistrecyclerview = (RecyclerView) rootView.findViewById(R.id.livetextlistrecyclerview);
        error_block = rootView.findViewById(R.id.error_block);
        loading = rootView.findViewById(R.id.loading);

        /*---------------------- livetext recycler------------------------*/
        try {
            mLayoutManager = new StaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.VERTICAL);
            // Reverse layout draws the list's first entry at the bottom and stacks later entries
            // above it, so the screen shows the fetched order upside down.
            mLayoutManager.setReverseLayout(true);
            livetextlistrecyclerview.setLayoutManager(mLayoutManager);
            // Load the list
            livetextListData.clear();
            livetextAdapter = new LiveTextAdapter(livetextListData, getActivity());
            livetextlistrecyclerview.setAdapter(livetextAdapter);
        } catch (Exception e) {

        }
        /*---------------------- /livetext recycler------------------------*/




        /*---------------- Load livetext game ------------------*/
        loadLiveTextsGame livetextGame = new loadLiveTextsGame();
        // THREAD_POOL_EXECUTOR runs the fetch alongside other AsyncTasks rather than queuing it on
        // the default serial executor.
        livetextGame.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        /*---------------- Load livetext game ------------------*/

        return rootView;
    }

    //------------------------------------- get livetext game --------------------------------
    private class loadLiveTextsGame extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // The list is only appended to here; it is cleared when the view is created, before
                // this task runs.
                livetextListData.addAll(DAOG2.getLiveTextMatch(getActivity(), news.getGame()));
            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // An empty list, including after a fetch that threw, shows the error block; the
            // progress bar is hidden either way.
            if (livetextListData.size() == 0) {
                error_block.setVisibility(View.VISIBLE);
            }

            try {
                livetextAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
            loading.setVisibility(View.GONE);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the fetch starts and hidden in onPostExecute once the list is redrawn.
            loading.setVisibility(View.VISIBLE);

        }

    }

    //-------------------------------------/ end livetext game --------------------------------
}
