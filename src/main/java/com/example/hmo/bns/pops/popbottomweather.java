/*
 * Shows a bottom sheet with the weather for a news item's locality and up to six news items for
 * that city. onCreateDialog fills the header synchronously from news.getLocal().getWeather(). Each
 * header step sits in its own try, so one missing value does not stop the rest. It then starts
 * loadingWeatherTask, which fetches the city's news into newslist in the background. On the main
 * thread the task copies the first six items into topNews, the list the adapter was bound to at
 * creation, and notifies the adapter.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Weather;

import java.util.ArrayList;

public class popbottomweather extends DialogFragment {
    private RecyclerView newsListRecyclerView;
    public NewsAdapter newsAdapter;
    private ProgressBar loading;
    /**
     * Receives everything DAOG2.getWeatherCity returns; only its first six entries reach the
     * screen.
     */
    private ArrayList<News> newslist =new ArrayList<>();
    /**
     * Backing list shared with newsAdapter; it is filled in place, so the adapter sees the new
     * items once notified.
     */
    ArrayList<News>topNews=new ArrayList<>();
    /**
     * Must be set before the dialog is created; if it is null or has no local weather, the lookup
     * throws, the exception is swallowed and weather keeps its default.
     */
    public News news;
    /**
     * Starts as a fresh object so the header calls and the background fetch have an instance even
     * when the lookup fails.
     */
    private Weather weather=new Weather();
    private ImageView weather_icon;
    private TextView city;
    private TextView weather_degree;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());

        lp.windowAnimations=R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_bottom_weather);
        // The height wraps the content and the gravity below anchors it, so the sheet rises only
        // as far as its contents need.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        weather_degree=(TextView) dialog.findViewById(R.id.weather_degree);
        city=(TextView) dialog.findViewById(R.id.city);
        weather_icon=(ImageView) dialog.findViewById(R.id.weather_icon);
        newsListRecyclerView=dialog.findViewById(R.id.newsListRecyclerView);
        loading=dialog.findViewById(R.id.loading);

        try {
            StaggeredGridLayoutManager mLayoutManager1;// set our adapter
            // Six vertical spans, so the six items are laid out side by side in one row.
            mLayoutManager1 = new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);
            newsListRecyclerView.setLayoutManager(mLayoutManager1);
            // Bound while topNews is still empty; onPostExecute fills that same list and calls
            // notifyDataSetChanged.
            newsAdapter=new NewsAdapter(getActivity(),topNews,false,0,0,null);
            newsListRecyclerView.setAdapter(newsAdapter);
        }catch (Exception e){}
        try {
            // Everything below reads this value, so it must be assigned before the header is
            // filled and before the task starts.
            weather=news.getLocal().getWeather();
        }catch (Exception e){}
        try {
            Glide.with(getActivity())
                    .load(weather.getIcon())
                    .into(weather_icon);
        }catch (Exception e){}
        try {
            // The header reads city name, a dash, then state; name Lyon and state Rhône give "Lyon
            // - Rhône".
            city.setText(String.format("%s - %s",weather.getCity().getName(),weather.getCity().getState()));
        }catch (Exception e){}
        try {
            // Parses the temperature text, rounds it to the nearest whole degree and appends the
            // degree sign, so "21.6" shows as "22°"; text that is not a number reaches the
            // fallback and is shown unchanged, so "abc" gives "abc°".
            weather_degree.setText(String.format("%s°",Integer.valueOf(Math.round(Float.parseFloat(weather.getTemperature())))));
        }catch (Exception e){
            try {
                weather_degree.setText(String.format("%s°",weather.getTemperature()));
            }catch (Exception e2){}
        }
        // Started after weather is assigned, because the background fetch reads weather.getCity().
        new loadingWeatherTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if(!getActivity().isFinishing())
            dialog.show();
        return dialog;
    }
    private class  loadingWeatherTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                // A failed fetch leaves newslist empty, so onPostExecute adds nothing and the row
                // stays blank.
                newslist.addAll(DAOG2.getWeatherCity(getActivity(),weather.getCity(),true));
            }catch (Exception e){}
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Copies at most six items, matching the six spans; get throws past the end and break
            // stops the loop, so four results add indices 0 to 3 and stop at 4.
            for(int i=0;i<6;i++){
                try {
                    topNews.add(newslist.get(i));
                }catch (Exception e){break;}
            }
            try {
                // Needed because topNews was changed in place after the adapter was created;
                // without it the row would not redraw.
                newsAdapter.notifyDataSetChanged();
            }catch (Exception e){}

            // The spinner is hidden whether or not any items arrived.
            loading.setVisibility(View.GONE);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner shows for the length of the fetch and is hidden in onPostExecute.
            loading.setVisibility(View.VISIBLE);
        }
    }
}
