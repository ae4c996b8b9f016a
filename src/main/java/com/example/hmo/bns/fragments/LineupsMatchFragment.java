/*
 * Shows the starting lineups and substitutes of both teams side by side for the game in the News
 * given to init, plus each team's formation. Two tasks run in parallel: one fetches the starters,
 * the other the substitutes, and each turns the home and away player lists into rows of
 * LineupMatch pairs in its own list, which its adapter shares. Only the starters task shows the
 * error block when it produced no rows.
 */
package com.example.hmo.bns.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.LineupsMatchAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.LineupMatch;
import com.example.hmo.bns.models.LineupPlayer;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Schedule;

import java.util.ArrayList;

public class LineupsMatchFragment extends Fragment {

    public News news;

    private TextView hometeamFormation, awayteamFormation;
    private View error_block;
    private RecyclerView lineupslistrecyclerview, backupslistrecyclerview;
    private StaggeredGridLayoutManager mLayoutManager;
    private LineupsMatchAdapter lineupAdapter, backupAdapter;
    /**
     * Each row pairs the home and away players at the same index of their team's list; the two
     * lists are filled independently by the two tasks.
     */
    private ArrayList<LineupMatch> lineupsListData = new ArrayList<>();
    private ArrayList<LineupMatch> backupsListData = new ArrayList<>();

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
                R.layout.fragment_lineups_match, container, false);

        lineupslistrecyclerview = (RecyclerView) rootView.findViewById(R.id.lineupslistrecyclerview);
        backupslistrecyclerview = (RecyclerView) rootView.findViewById(R.id.backupslistrecyclerview);
        hometeamFormation = rootView.findViewById(R.id.hometeamFormation);
        awayteamFormation = rootView.findViewById(R.id.awayteamFormation);
        error_block = rootView.findViewById(R.id.error_block);

        /*---------------------- Lineup recycler------------------------*/
        try {
            // One span in vertical orientation makes the staggered grid a plain top-to-bottom
            // list.
            mLayoutManager = new StaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.VERTICAL);
            lineupslistrecyclerview.setLayoutManager(mLayoutManager);
            // Load the list
            lineupAdapter = new LineupsMatchAdapter(lineupsListData, getActivity());
            lineupslistrecyclerview.setAdapter(lineupAdapter);
        } catch (Exception e) {

        }
        /*---------------------- /Lineup recycler------------------------*/


        /*---------------------- Backup recycler------------------------*/
        try {
            // A RecyclerView needs its own LayoutManager, so a fresh one is built here; afterwards
            // the field refers to the substitutes list's manager.
            mLayoutManager = new StaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.VERTICAL);
            backupslistrecyclerview.setLayoutManager(mLayoutManager);
            // Load the list
            backupAdapter = new LineupsMatchAdapter(backupsListData, getActivity());
            backupslistrecyclerview.setAdapter(backupAdapter);
        } catch (Exception e) {

        }
        /*---------------------- /backup recycler------------------------*/


        /*---------------------- Formation------------------------*/
        try {
            // Each formation has its own try so a failure reading one side does not stop the
            // other; a null news or game leaves both at their layout text.
            hometeamFormation.setText(news.getGame().getHomeFormation());
        } catch (Exception e) {

        }
        try {
            awayteamFormation.setText(news.getGame().getAwayFormation());
        } catch (Exception e) {

        }
        /*---------------------- /Formation------------------------*/



        /*---------------- Load lineups game ------------------*/
        loadLineupsGame lineupsGame = new loadLineupsGame();
        // Both tasks go to the thread pool, so starters and substitutes load concurrently and may
        // finish in either order.
        lineupsGame.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        /*---------------- Load lineups game ------------------*/



        /*---------------- Load backups game ------------------*/
        loadBackupsGame backupsGame = new loadBackupsGame();
        backupsGame.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        /*---------------- Load backups game ------------------*/

        return rootView;
    }


    //------------------------------------- get lineup game --------------------------------
    private class loadLineupsGame extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {

                Schedule schedule = DAOG2.getLineupsMatch(getActivity(), news.getGame());

                // The row count is the larger of the two squads, e.g. 11 home and 10 away players
                // give 11 rows.
                int size = schedule.getHometeam().getPlayersList().size();

                if (size < schedule.getAwayteam().getPlayersList().size()){
                    size = schedule.getAwayteam().getPlayersList().size();
                }

                lineupsListData.clear();
                for (int i = 0; i< size ; i++){

                    LineupMatch lineupMatch = new LineupMatch();

                    // For a shorter squad, get throws IndexOutOfBoundsException at the missing
                    // indexes and it is swallowed, so in the example above the row at index 10
                    // holds only the home player.
                    try {
                        lineupMatch.setHomeplayer(schedule.getHometeam().getPlayersList().get(i));
                    } catch (Exception e) {

                    }

                    try {
                        lineupMatch.setAwayplayer(schedule.getAwayteam().getPlayersList().get(i));
                    } catch (Exception e) {

                    }

                    lineupsListData.add(lineupMatch);

                }

            } catch (Exception e) {
                // A failure fetching the schedule or reading a squad size leaves the list empty,
                // which onPostExecute shows as the error block.
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The block is only ever made visible here; a non-empty result leaves it as it was.
            if (lineupsListData.size() == 0) {
                error_block.setVisibility(View.VISIBLE);
            }

            try {
                lineupAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lineupsListData.clear();

        }

    }

    //-------------------------------------/ end lineups game --------------------------------

    //------------------------------------- get Backup game --------------------------------
    private class loadBackupsGame extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {

                // Same pairing as the starters task, applied to the substitutes; e.g. 7 home and 5
                // away give 7 rows, the last two with no away player.
                Schedule schedule = DAOG2.getBackupsMatch(getActivity(), news.getGame());

                int size = schedule.getHometeam().getPlayersList().size();

                if (size < schedule.getAwayteam().getPlayersList().size()){
                    size = schedule.getAwayteam().getPlayersList().size();
                }

                // This list is emptied only here, since this task's onPreExecute leaves it
                // untouched.
                backupsListData.clear();
                for (int i = 0; i< size ; i++){

                    LineupMatch lineupMatch = new LineupMatch();

                    try {
                        lineupMatch.setHomeplayer(schedule.getHometeam().getPlayersList().get(i));
                    } catch (Exception e) {

                    }

                    try {
                        lineupMatch.setAwayplayer(schedule.getAwayteam().getPlayersList().get(i));
                    } catch (Exception e) {

                    }

                    backupsListData.add(lineupMatch);

                }

            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Only the adapter is refreshed here; the error block is left as the starters task set
            // it.
            try {
                backupAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

    }

    //-------------------------------------/ end backups game --------------------------------
}
