/*
 * Binds a small weather row from the weather object in the row's local data. Glide loads the icon,
 * the temperature shows rounded max and min, the day label comes from the outer adapter's getDate,
 * and the summary is copied as text.
 */
package com.example.hmo.bns.adapters_helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Weather;

public class weatherSmallViewHolder extends RecyclerView.ViewHolder{
    public ImageView weather_icon;
    public TextView weather_temperature;
    public TextView weather_day;
    public TextView weather_summary;

    public weatherSmallViewHolder(View itemView) {
        super(itemView);
        weather_icon = (ImageView) itemView.findViewById(R.id.weather_icon);
        weather_temperature = (TextView) itemView.findViewById(R.id.weather_temperature);
        weather_day = (TextView) itemView.findViewById(R.id.weather_day);
        weather_summary = (TextView) itemView.findViewById(R.id.weather_summary);
    }

    public static void binder(NewsAdapter newsAdapter, RecyclerView.ViewHolder holder, News result, final int position, int type){
        weatherSmallViewHolder holder2 = (weatherSmallViewHolder) holder;

        // Read before the guarded steps; each step after it has its own try, so one failing field
        // does not stop the others.
        Weather weather = result.getLocal().getWeather();

        try{
            Glide.with(newsAdapter.context)
                    .load(weather.getIcon())
                    .into(holder2.weather_icon);
        }catch (Exception e){

        }

        try{
            // Max and min arrive as strings and are parsed and rounded to whole degrees: "21.6"
            // and "14.2" give 22°/14°. If either fails to parse, the catch writes the raw strings
            // instead, such as 21.6°/14.2°.
            holder2.weather_temperature.setText(String.format("%s°/%s°", Math.round(Float.parseFloat(weather.getTemperatureMax())), Math.round(Float.parseFloat(weather.getTemperatureMin()))));
        }catch (Exception e){
            holder2.weather_temperature.setText(String.format("%s°/%s°", weather.getTemperatureMax(), weather.getTemperatureMin()));
        }
        try{
            // The weather time must parse as a long for getDate; otherwise the day label keeps its
            // previous text.
            holder2.weather_day.setText(newsAdapter.getDate(Long.parseLong(weather.getTime())));
        }catch (Exception w){}
        try {
            holder2.weather_summary.setText(weather.getSummary());
        } catch (Exception e) {

        }
    }
}
