/*
 * Shows a match's statistics for one news item in a single-column list: init supplies the News,
 * onCreateView builds the list around the shared statsListData and starts a background load, and
 * the load's completion either refreshes the adapter or reveals an error block when nothing came
 * back. init must run before the view is created, since the load reads news.getGame().
 */
package com.example.hmo.bns.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.StatsMatchAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.StatsGame;

import java.util.ArrayList;

public class StatsMatchFragment extends Fragment {

    public News news;
    private StatsMatchAdapter statAdapter;
    private RecyclerView statslistrecyclerview;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Shared between the adapter and the load task; the adapter reads this same instance, so the
     * task fills it in place instead of replacing it.
     */
    private ArrayList<StatsGame> statsListData = new ArrayList<StatsGame>();
    private View error_block;
    /**
     * Initialisation de l'objet.
     *
     * @param news
     */
    public void init(News news) {
        this.news = news;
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
                R.layout.fragment_stats_match, container, false);

        statslistrecyclerview = (RecyclerView) rootView.findViewById(R.id.statslistrecyclerview);
        error_block =  rootView.findViewById(R.id.error_block);
        // Emptied each time the view is rebuilt, so a recreated view does not show the previous
        // load's rows ahead of the new ones.
        statsListData.clear();
        try {
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            statslistrecyclerview.setLayoutManager(mLayoutManager);
            statAdapter = new StatsMatchAdapter(statsListData, getActivity());
            statslistrecyclerview.setAdapter(statAdapter);
        } catch (Exception e) {
        }
        // Started after the adapter is attached, so its completion can refresh the list; the
        // thread-pool executor lets it run alongside other AsyncTasks.
        new loadStatsGame().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return rootView;
    }



    private class loadStatsGame extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                statsListData.addAll(DAOG2.getStatsMatch(getActivity(),news.getGame()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // An exception in the fetch is only logged and leaves the list empty, so a failed call
            // and a match with no stats both show the error block.
            if(statsListData.size()==0){
                error_block.setVisibility(View.VISIBLE);
            }

            try {
                statAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }

    }
}
