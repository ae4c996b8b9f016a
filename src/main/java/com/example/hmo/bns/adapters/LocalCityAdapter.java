/*
 * Lists cities and lets the user follow or unfollow each one in place. Each bind reads the stored
 * follow state through City.isLocalCityFollowed and shows exactly one of the two buttons. Tapping
 * a button swaps the buttons at once and then writes the change through City. Tapping the row
 * opens CityActivity with the City passed as an intent extra.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.CityActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.City;

import java.util.ArrayList;

/**
 * Cities (followed ones or search results): a tap opens the city's news, the buttons follow or
 * unfollow it through City.addlocalcity / City.deletelocalcity.
 */
public class LocalCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<City> mDataset;
    private Context context;

    public LocalCityAdapter(ArrayList<City> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_local_city, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final City city = mDataset.get(position);
            final myViewHolder vh = (myViewHolder) holder;
            // The full name is preferred and the short name is the fallback, so a city with no
            // name still gets a label.
            vh.cityname.setText(city.getName() == null ? city.getShortname() : city.getName());
            // A null state is shown as an empty string so that a recycled row does not keep the
            // previous city's state.
            vh.citystate.setText(city.getState() == null ? "" : city.getState());
            // The buttons are set from storage on every bind, so a row scrolled back into view
            // shows the state the storage now holds.
            showFollow(vh, City.isLocalCityFollowed(context, city.getId()));

            vh.cview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CityActivity.class);
                    // Passing the City object as an extra requires City to be Serializable or
                    // Parcelable.
                    intent.putExtra("city", city);
                    context.startActivity(intent);
                }
            });
            vh.ic_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The buttons swap before the store call, so the row updates even if the write
                    // is slow. The stored state is only read again on the next bind.
                    showFollow(vh, true);
                    City.addlocalcity(context, city);
                }
            });
            vh.ic_unfollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFollow(vh, false);
                    City.deletelocalcity(context, city);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The two buttons always have opposite visibility, so one of them is shown and the other is
     * GONE.
     */
    private void showFollow(myViewHolder vh, boolean followed) {
        vh.ic_unfollow.setVisibility(followed ? View.VISIBLE : View.GONE);
        vh.ic_follow.setVisibility(followed ? View.GONE : View.VISIBLE);
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        View cview;
        TextView cityname, citystate;
        ImageButton ic_follow, ic_unfollow;

        public myViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.cview);
            cityname = v.findViewById(R.id.cityname);
            citystate = v.findViewById(R.id.citystate);
            ic_follow = v.findViewById(R.id.ic_follow);
            ic_unfollow = v.findViewById(R.id.ic_unfollow);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
