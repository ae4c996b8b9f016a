/*
 * Binds a feed row that shows the followed cities as a horizontal list. bind loads the cities
 * through DBS, puts a header entry first when there is at least one, and attaches a new horizontal
 * layout manager and LocalFollowedCityAdapter to the nested RecyclerView.
 */
package com.example.hmo.bns.adapters_helpers;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.LocalFollowedCityAdapter;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.News;

import java.util.ArrayList;

public class FollowedCitiesViewHolder extends RecyclerView.ViewHolder {
    RecyclerView citiesList;



    public FollowedCitiesViewHolder(View itemView) {
        super(itemView);
        citiesList = itemView.findViewById(R.id.cities_list);
    }




    public static void bind(final NewsAdapter adapter, RecyclerView.ViewHolder _holder, final News news, int position, int viewType) {
        FollowedCitiesViewHolder holder = (FollowedCitiesViewHolder) _holder;
        ArrayList<City> follwedCities = null;
        try {
            // If the lookup throws, follwedCities may still be null when the adapter is built
            // below. The header is added only to a non-empty list, so an empty result stays empty
            // and gets no header.
            follwedCities =  DBS.getAllFollowedLocal(0,adapter.context);
            // header item shown before the followed cities
            City cityHeader = new City();
            cityHeader.setViewType(1);
            if (follwedCities.size() > 0) {
                follwedCities.add(0, cityHeader);
            }
        } catch (Exception e) {
        }

        try {

                //////////////////////////////////////
                //////////////////////////////////////
                LinearLayoutManager HorizontalLayout
                        = new LinearLayoutManager(
                        adapter.context,
                        LinearLayoutManager.HORIZONTAL,
                        false);
                // A fresh layout manager and adapter are created on every bind and replace those
                // from the row's previous binding.
                holder.citiesList.setLayoutManager(HorizontalLayout);
                //////////////////////////////////////
                //////////////////////////////////////
                LocalFollowedCityAdapter myHorizontalAdapter = new LocalFollowedCityAdapter(follwedCities, adapter.context, adapter);

                holder.citiesList.setAdapter(myHorizontalAdapter);
                //////////////////////////////////////
                //////////////////////////////////////


        } catch (Exception e) {
        }


    }
}
