/*
 * Binds a feed card that shows the user's city, the current date or a weather alert, and the
 * temperature and icon. It also wires taps to a weather bottom sheet, the city screen, location
 * settings or an options menu. The constructor looks up the card's child views once, and the
 * static bind fills them from the News item's local weather and the stored primary city. Nearly
 * every step of bind sits in its own try block, so a step that fails leaves its view as it was
 * while later steps still run. Later steps overwrite earlier ones: the weather's city name
 * replaces the short name, and an alert replaces the date text.
 */
package com.example.hmo.bns.adapters_helpers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.CityActivity;
import com.example.hmo.bns.Favorite_locale;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Weather;
import com.example.hmo.bns.pops.popOptionMoreWeather;
import com.example.hmo.bns.pops.popbottomweather;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class ForyouwatherViewHolder extends RecyclerView.ViewHolder{
    public ImageView weather_icon;
    public TextView city;
    public TextView date;
    public TextView weather_degree;
    public ImageView pinlocation;
    public ImageView warningicon;
    /**
     * Hidden by bind once a temperature state is known, or when no temperature could be read.
     */
    public ProgressBar loading_degree;
    /**
     * Shown instead of a number when a city is known but the temperature is the text "null".
     */
    public ImageView degree_warning;
    public ImageButton ic_more;
    public View cview;
    public View weather_block;

    public ForyouwatherViewHolder(View itemView){
        super(itemView);
        weather_icon= (ImageView) itemView.findViewById(R.id.weather_icon);
        city= (TextView) itemView.findViewById(R.id.city);
        date= (TextView) itemView.findViewById(R.id.date);
        weather_degree= (TextView) itemView.findViewById(R.id.weather_degree);
        cview = itemView.findViewById(R.id.cview);
        ic_more=itemView.findViewById(R.id.ic_more);
        pinlocation=itemView.findViewById(R.id.pinlocation);
        warningicon=itemView.findViewById(R.id.warningicon);
        loading_degree=itemView.findViewById(R.id.loading_degree);
        degree_warning=itemView.findViewById(R.id.degree_warning);
        weather_block=itemView.findViewById(R.id.weather_block);

    }
    /**
     * The holder must be a ForyouwatherViewHolder, or the cast throws before any try block runs.
     * position and type are not read; mDataset is only handed to the options menu.
     */
    public static void bind(NewsAdapter Nadaper, ViewHolder ViewHolder, News news, int position, int type, ArrayList<News> mDataset) {
        ForyouwatherViewHolder holder=(ForyouwatherViewHolder)ViewHolder;


        try {
            // The setting is read with false as its default, so the weather block is hidden unless
            // the setting is on. If the read throws, the block keeps whatever visibility it had
            // from a previous bind.
            if (Setting.checkSetting(888,Nadaper.context, false)) {
                holder.weather_block.setVisibility(View.VISIBLE);
            } else {
                holder.weather_block.setVisibility(View.GONE);
            }
        }catch (Exception e){}
        City primary=null;
        // Stays 0 when the lookup throws, which sends the code to the followed-cities fallback
        // below.
        int primary_id=0;
        try{
            primary_id = Tools.getPrimaryCity(Nadaper.context);
        }catch (Exception e){}

        String city_shortname = "";
        try {
            if (primary_id > 0) {
                primary = City.getPrimaryCity(primary_id, Nadaper.context);
            } else {
                // With no stored primary id, the first followed local city is used. An empty list
                // makes get(0) throw, so city_shortname stays empty.
                ArrayList<City> cities = City.getfollowedLocalCities(Nadaper.context, 1);
                primary = cities.get(0);
            }
            city_shortname = primary.getShortname();
        }catch(Exception e){}
        // weather stays null when the News has no local part or that part has no weather. Every
        // later step that reads it then throws and is skipped.
        Weather weather=null; try{
       weather =news.getLocal().getWeather();   }catch(Exception e){}

        try {
            // An empty short name means no city is known, so the card shows the choose-your-city
            // prompt at 16sp; otherwise it shows the short name at 22sp.
            if (city_shortname.isEmpty()) {
                try {
                    holder.city.setText(Nadaper. context.getResources().getString(R.string.choose_your_city));
                    holder.city.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } catch (Exception e){
                                e.printStackTrace();
                    }
                        } else {
                                holder.city.setText(city_shortname);
                                        holder.city.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

                } }catch (Exception e){
                }
try{

holder.date.setText(Tools.getCurrentTimeDate(  Nadaper.context));}catch(Exception e){}


       // On an alert, the date line becomes red and bold and shows the event, the in-alert text
       // and the relative start time. The start date is a string parsed as a long. If that parse
       // throws, the colour, bold style and warning icon are already applied, but the text remains
       // the plain date.
       try{ if (weather.isHasAlert()){
            holder.date.setTextColor(Color.RED);
            holder.date.setTypeface(null, Typeface.BOLD);
            holder.warningicon.setVisibility(View.VISIBLE);
            holder.date.setText(weather.getWeatheralert().getEvent()+" "+Nadaper. context.getResources().getString(R.string.in_alert) + " " + TimeUtils.inTime(Long.parseLong(weather.getWeatheralert().getStartDate()), Nadaper.context,true));
      }



        }catch (Exception e){}
        try {
            // The icon is loaded only when the weather exists and its icon string is not the
            // literal text "null".
            if (weather!=null&&!weather.getIcon().equals("null")) {
                Glide.with(Nadaper.context).load(weather.getIcon()).into(holder.weather_icon);
            }
    }catch (Exception e){}

        // The weather's own city name takes precedence over the stored short name, at the same
        // 22sp size.
        try{  holder.city.setText(weather.getCity().getName());
            holder.city.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }catch (Exception e){}
        String weatherDegree = "";
        try {
            weatherDegree = weather.getTemperature();
        } catch (Exception e) {
        }
try{

    // With a known city, a temperature of "null" shows the warning marker. Otherwise the value is
    // parsed as a float and rounded: for example, "21.6" becomes 22 and is shown as "22°". With no
    // city, both markers are hidden and the generic weather drawable becomes the icon background.
    if(!city_shortname.isEmpty()){
        if (weather.getTemperature().equals("null")) {
            holder.loading_degree.setVisibility(View.GONE);
            holder.degree_warning.setVisibility(View.VISIBLE);
        } else {
            holder.loading_degree.setVisibility(View.GONE);
            holder.degree_warning.setVisibility(View.GONE);
            String degree = String.format("%s\u00b0", Math.round(Float.parseFloat((weather.getTemperature()))));
            holder.weather_degree.setText(degree);
            holder.weather_icon.setVisibility(View.VISIBLE);
        }
    }else{
        holder.weather_icon.setVisibility(View.VISIBLE);

        holder.loading_degree.setVisibility(View.GONE);
        holder.degree_warning.setVisibility(View.GONE);
        holder.weather_icon.setBackgroundResource(R.drawable.ic_weather);
    }

}catch (Exception e){}
try{

        // Hides the spinner when reading the temperature threw and left this empty, covering the
        // case where the branch above was skipped by an exception.
        if (weatherDegree.isEmpty()) {
    holder.loading_degree.setVisibility(View.GONE);
        }}catch (Exception e){}

        View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            displaybottompop(news,Nadaper);
        }
        };
                     // The anonymous listener can only capture an effectively final local, and
                     // weather is reassigned above, so it is copied here.
                     Weather finalWeather = weather;
        View.OnClickListener gotoCity = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                Intent intent = new Intent(Nadaper. context, CityActivity. class);
                // The weather is attached to its City before the City goes into the intent, so
                // CityActivity receives the city with its current weather. A null weather throws,
                // and the tap then does nothing.
                finalWeather.getCity().setWeather(finalWeather);
                intent.putExtra("city", finalWeather.getCity());
               Nadaper.context.startActivity(intent);
            } catch (Exception e) {
            }
        }
        };
        View.OnClickListener settings = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        Intent intent = new Intent(Nadaper. context, Favorite_locale. class);
        Nadaper.context.startActivity(intent);
        }
        };
        ( holder.cview).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press opens the same bottom sheet as a temperature tap. Returning true
                // consumes the event, so no click follows it.
                displaybottompop(news, Nadaper);
                return true;
            }
        });

        View.OnClickListener moreOption = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    popOptionMoreWeather popOptionMoreWeather = new popOptionMoreWeather();
                    popOptionMoreWeather.adaper =Nadaper;
                    popOptionMoreWeather.news = news;
                    popOptionMoreWeather.mDataset = mDataset;
                    // The options sheet gets the outer adapter, the item and the whole dataset. It
                    // is shown only while the activity is not finishing, and the cast requires the
                    // adapter's context to be an Activity.
                    if (!((Activity) Nadaper. context).isFinishing())
                        popOptionMoreWeather.show(((Activity) Nadaper.context).getFragmentManager(), "");
                } catch (Exception e) {
                }
            }
        };
        String cityName = "";
        try {
            cityName = weather.getCity().getName();
        } catch (Exception e) {
        }
        try {
            // The listeners depend on whether the weather has a city name. With one, the
            // temperature and icon open the bottom sheet, and the city and date open the city
            // screen. Without one, the city, date and icon open location settings. The more button
            // is wired in both cases.
            if (!cityName.isEmpty()) {
                holder.weather_degree.setOnClickListener(click);
                holder.weather_icon.setOnClickListener(click);
                holder.city.setOnClickListener(gotoCity);
                holder.date.setOnClickListener(gotoCity);
            } else {
                holder.city.setOnClickListener(settings);
                holder.date.setOnClickListener(settings);
                holder.weather_icon.setOnClickListener(settings);
            }
        } catch (Exception e) {
        }
        holder.ic_more.setOnClickListener(moreOption);

}
    /**
     * Shows the weather bottom sheet for this item through the framework fragment manager, so the
     * adapter's context must be an Activity.
     */
    private static void displaybottompop(News news, NewsAdapter Nadaper) {
        popbottomweather popbottomweather = new popbottomweather();
        popbottomweather.news = news;
        popbottomweather.show(((Activity) Nadaper.context).getFragmentManager(), "");

    }


}
