/*
 * Shows one weather entry of a news feed as a card: current conditions, an optional weather alert
 * and a horizontal strip of daily forecasts. The constructor finds every child view once, and the
 * static bind method fills them from the Weather held by the News item's local City, loading icons
 * with Glide and formatting numbers and dates through Tools. Most steps sit in their own try
 * block, so text that cannot be parsed or shown is skipped or printed raw without stopping the
 * rest of the card. The daily strip reuses NewsAdapter by wrapping each daily Weather in a new
 * City and News.
 */
package com.example.hmo.bns.adapters_helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Weather;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class weatherViewHolder extends RecyclerView.ViewHolder {
    public ImageView weather_icon;
public ImageView image_weather;

    public TextView weather_temperature,date_today,weather_city,weather_summary;
    public TextView weather_longsummary,weather_temperature_like;
    public TextView sunrise,sunset;
        /**
         * These four texts sit inside the cvalert card, which bind hides or shows as a whole.
         */
        public TextView alertevent,alertdescription,startdate,enddate;
        public View cvalert;
        public RecyclerView dailyListRecyclerView;

    /**
     * Each view is looked up once here so bind never searches the tree; an id absent from the
     * inflated layout leaves its field null.
     */
    public weatherViewHolder(@NonNull View itemView) {
        super(itemView);

        weather_icon = itemView.findViewById(R.id.weather_icon);
        weather_temperature = itemView.findViewById(R.id.weather_temperature);
        weather_city = itemView.findViewById(R.id.weather_city);
        weather_summary = itemView.findViewById(R.id.weather_summary);
        weather_longsummary = itemView.findViewById(R.id.weather_longsummary);
        weather_temperature_like = itemView.findViewById(R.id.weather_temperature_like);
        alertevent = itemView.findViewById(R.id.alertevent);

        alertdescription = itemView.findViewById(R.id.alertdescription);
        cvalert = itemView.findViewById(R.id.cvalert);
        startdate = itemView.findViewById(R.id.startdate);
        enddate= itemView.findViewById(R.id.enddate);
        date_today= itemView.findViewById(R.id.date_today);
        dailyListRecyclerView = itemView.findViewById(R.id.dailyListRecyclerView);
image_weather = itemView.findViewById(R.id.image_weather);
sunset = itemView.findViewById(R.id.sunset);
sunrise = itemView.findViewById(R.id.sunrise);
    }

    /**
     * The holder must have been created as a weatherViewHolder, and news.getLocal().getWeather()
     * must be non-null, since neither the cast nor these calls are guarded.
     */
    public static void bind(@NonNull NewsAdapter newsAdapter, @NonNull RecyclerView.ViewHolder holder, final News news, final int position, int wscreen) {
        weatherViewHolder myHolder = (weatherViewHolder) holder;
        final Weather weather = news.getLocal().getWeather();

        // Unlike the large image below, the small icon load has no try block, so a failure here
        // ends bind.
        Glide.with(newsAdapter.context).load(weather.getIcon()).into(myHolder.weather_icon);
       try {
           Glide.with(newsAdapter.context).load(weather.getBigIcon()).into(myHolder.image_weather);
       } catch (Exception ignored) {

       }
        try {
            myHolder.date_today.setText(Tools.getCurrentTimeDate(newsAdapter.context));
        } catch (Exception ignored) {

        }
        // A parsable value is rounded, e.g. "21.6" becomes 22 and shows "22°"; text that does not
        // parse, e.g. "N/A", is shown as-is as "N/A°".
        try {
            myHolder.weather_temperature.setText(String.format("%s°", Math.round(Float.parseFloat(weather.getTemperature()))));
        } catch (Exception exception) {
            myHolder.weather_temperature.setText(String.format("%s°", weather.getTemperature()));
        }

        try {
            // Math.round rounds halves up, so "-3.5" shows "-3°" and "4.5" shows "5°".
            myHolder.weather_temperature_like.setText(Math.round(Float.parseFloat(weather.getTemperatureLike())) + "°");
        } catch (Exception e) {
            myHolder.weather_temperature_like.setText(weather.getTemperatureLike() + "°");
        }

        // Shown as "Name - State"; there is no guard here for a missing City.
        myHolder.weather_city.setText(String.format("%s - %s", weather.getCity().getName(), weather.getCity().getState()));
        myHolder.weather_summary.setText(weather.getSummary());
        myHolder.weather_longsummary.setText(weather.getLongSummary());
        try {
            myHolder.sunrise.setText(weather.getSunrise());
        } catch (Exception ignored) {

        }
        try {
            myHolder.sunset.setText(weather.getSunset());
        } catch (Exception ignored) {

        }

        // The card is hidden when the event is the literal text "null" or empty; the "null" check
        // comes first, so a null event itself is not handled here.
        if (weather.getWeatheralert().getEvent().equals("null")||
                weather.getWeatheralert().getEvent().isEmpty()) {
                myHolder.cvalert.setVisibility(View.GONE);
        } else {
            myHolder.cvalert.setVisibility(View.VISIBLE);
            // One try covers all four texts, so if a date does not parse as epoch time, any texts
            // already set stay and the rest keep their earlier content.
            try {
                myHolder.alertevent.setText(weather.getWeatheralert().getEvent());
                myHolder.alertdescription.setText(weather.getWeatheralert().getDescription());
                myHolder.startdate.setText( newsAdapter.context.getResources().getString(R.string.from) + " " +Tools.getDateByTime(newsAdapter.context,
                        Long.parseLong(weather.getWeatheralert().getStartDate())) );
                myHolder.enddate.setText(newsAdapter.context.getResources().getString(R.string.to) + " " + Tools.getDateByTime(newsAdapter.context,
                        Long.parseLong(weather.getWeatheralert().getEndDate())));
            } catch (Exception ignored) {

            }
        }

        // Each daily Weather becomes a News of view type 14 so NewsAdapter can render it as a
        // forecast cell; an empty daily list gives an empty strip.
        try {
            ArrayList<News> tempNews = new ArrayList<>();
            for (int n=0 ;n<weather.getDaily().size();n++) {
                City city = new City();
                city.setWeather(weather.getDaily().get(n));

                News news1 = new News();
                news1.setViewType(14);
                news1.setLocal(city);
                tempNews.add(news1);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(newsAdapter.context, LinearLayoutManager.HORIZONTAL, false);
            myHolder.dailyListRecyclerView.setLayoutManager(linearLayoutManager);
            // A new adapter and layout manager are built on every bind, replacing whatever the
            // recycled holder showed before.
            NewsAdapter newsAdapter1 = new NewsAdapter(newsAdapter.context, tempNews, false, 0, 0, null);
            myHolder.dailyListRecyclerView.setAdapter(newsAdapter1);
        } catch(Exception ignored){

        }
    }
}
