/*
 * Shows the followed cities as tappable chips. A City with view type 1 becomes a "+" chip that
 * opens Favorite_locale for a result with request code 1991. Every other City chip shows its name
 * and opens CityActivity. Both kinds share one layout and one holder, and the view type only
 * changes how the row is bound.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.CityActivity;
import com.example.hmo.bns.Favorite_locale;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.City;

import java.util.ArrayList;

/**
 * Horizontal chips of the followed cities in the feed. The header entry (view type 1) opens
 * Favorite_locale with request code 1991, which the dashboard reloads on; a city opens its news.
 */
public class LocalFollowedCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<City> mDataset;
    private Context context;

    public LocalFollowedCityAdapter(ArrayList<City> myDataset, Context context, NewsAdapter adapter) {
        mDataset = myDataset;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from each City, so the caller adds the "+" entry by putting a type-1
        // City in the list.
        return mDataset.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same chip layout serves both view types, and only the binding tells them apart.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_followed_city_chip, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final City city = mDataset.get(position);
            myViewHolder vh = (myViewHolder) holder;
            if (city.getViewType() == 1) {
                vh.cityname.setText("+");
                // The listener casts the context to Activity when tapped. That cast sits outside
                // the bind's try, so the adapter must be built with an Activity.
                vh.cityname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) context).startActivityForResult(new Intent(context, Favorite_locale.class), 1991);
                    }
                });
                // The early return keeps the header chip from getting the city-opening listener
                // and having its "+" replaced by a name.
                return;
            }
            // A recycled header chip gets its text and its listener replaced here, because both
            // are set on every bind.
            vh.cityname.setText(city.getName());
            vh.cityname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CityActivity.class);
                    intent.putExtra("city", city);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
        }
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        TextView cityname;

        public myViewHolder(View v) {
            super(v);
            cityname = v.findViewById(R.id.cityname);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
