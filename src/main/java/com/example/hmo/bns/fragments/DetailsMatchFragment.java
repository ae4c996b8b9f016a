/*
 * Shows a match's details: the stadium and weather rows come from the game inside the News passed
 * to init, and a background task fetches the match events into a list drawn by a single-column
 * RecyclerView. The adapter and the task share one list, so the task fills it and onPostExecute
 * asks the adapter to redraw, showing the error block when nothing came back. init must run before
 * the view is created, since both the rows and the task read news.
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
import com.example.hmo.bns.adapters.EventsMatchAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.EventGame;
import com.example.hmo.bns.models.News;

import java.util.ArrayList;

public class DetailsMatchFragment extends Fragment {

    /**
     * Read in onCreateView and by the task; if it is still null there, each guarded step throws
     * and is swallowed, so the rows keep their layout text and the events list stays empty.
     */
    public News news;

    private TextView text_staduim,text_weather;
    private View error_block, stade, weather;
    private RecyclerView eventslistrecyclerview;
    private StaggeredGridLayoutManager mLayoutManager;
    private EventsMatchAdapter eventAdapter;
    /**
     * The same instance is handed to EventsMatchAdapter, so filling it and calling
     * notifyDataSetChanged is how fetched events reach the screen.
     */
    private ArrayList<EventGame> eventsListData = new ArrayList<>();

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
                R.layout.fragment_details_match, container, false);

        text_staduim = rootView.findViewById(R.id.text_staduim);
        text_weather = rootView.findViewById(R.id.text_weather);
        eventslistrecyclerview = (RecyclerView) rootView.findViewById(R.id.eventslistrecyclerview);
        error_block = rootView.findViewById(R.id.error_block);
        stade = rootView.findViewById(R.id.stade);
        weather = rootView.findViewById(R.id.weather);

        /*---------------------- Details recycler------------------------*/
        try {
            // One span in vertical orientation makes the staggered grid behave as a plain
            // top-to-bottom list.
            mLayoutManager = new StaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.VERTICAL);
            eventslistrecyclerview.setLayoutManager(mLayoutManager);
            // Load the list
            eventAdapter = new EventsMatchAdapter(eventsListData, getActivity());
            eventslistrecyclerview.setAdapter(eventAdapter);
        } catch (Exception e) {

        }
        /*---------------------- /Details recycler------------------------*/

        /*---------------------- Fill stade------------------------*/
        try {
            // An empty location hides the whole stadium row; a null game or location throws inside
            // the try, which is swallowed, so the row stays visible with its layout text.
            if (!news.getGame().getLocation().isEmpty()) {
                text_staduim.setText(news.getGame().getLocation());
            }else {
                stade.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        /*---------------------- /Fill stade------------------------*/

        /*---------------------- Fill weather------------------------*/
        try {
            if (!news.getGame().getWeather().isEmpty()) {
                // Weather and temperature are joined by a dash, e.g. weather Rain with temperature
                // 12 shows Rain-12; only an empty weather string hides the row.
                text_weather.setText(news.getGame().getWeather() + "-" + news.getGame().getTemperature());
            }else {
                weather.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        /*---------------------- /Fill weather------------------------*/



        /*---------------- Load events game ------------------*/
        loadEventsGame eventsGame = new loadEventsGame();
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        eventsGame.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        /*---------------- Load events game ------------------*/

        return rootView;
    }

    //------------------------------------- get event game --------------------------------
    private class loadEventsGame extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // Appends to the list emptied in onPreExecute, so events are never doubled; if the
                // DAO call throws, the list stays empty and onPostExecute shows the error block.
                eventsListData.addAll(DAOG2.getEventsMatch(getActivity(), news.getGame()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (eventsListData.size() == 0) {
                error_block.setVisibility(View.VISIBLE);
            } else {
                error_block.setVisibility(View.GONE);
            }

            try {
                eventAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            eventsListData.clear();

        }

    }

    //-------------------------------------/ end event game --------------------------------
}
