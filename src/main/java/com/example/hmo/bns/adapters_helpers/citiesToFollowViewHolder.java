/*
 * Binds a row whose inner horizontal list shows cities to follow, taken from the item's attached
 * object. On each bind the inner RecyclerView gets a horizontal LinearLayoutManager and a new
 * LocalCityAdapter over that list; the outer adapter supplies only the context.
 */
package com.example.hmo.bns.adapters_helpers;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.LocalCityAdapter;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;

import java.util.ArrayList;

public class citiesToFollowViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView citiesusertofollow;
    public LinearLayout rootrow;

    public citiesToFollowViewHolder(View view) {
        super(view);
        citiesusertofollow = view.findViewById(R.id.citiesusertofollow);
        rootrow=view.findViewById(R.id.rootrow);
    }

    public static void bind(NewsAdapter adapter, RecyclerView.ViewHolder holder, News news, int viewType, int cardWidth) {

        citiesToFollowViewHolder recHolder = (citiesToFollowViewHolder) holder;


        // Any failure here is swallowed, leaving the inner list with whatever adapter it had
        // before.
        try {
            // Raw cast: the attached object must be an ArrayList, otherwise a ClassCastException
            // is thrown and caught.
            ArrayList citiestofollow = (ArrayList) news.getAttached();

            LinearLayoutManager layoutManager = new LinearLayoutManager(adapter.context, LinearLayoutManager.HORIZONTAL, false);
            recHolder.citiesusertofollow.setLayoutManager(layoutManager);

            LocalCityAdapter adpt = new LocalCityAdapter(citiestofollow, adapter.context);
            recHolder.citiesusertofollow.setAdapter(adpt);

        } catch (Exception e) {
        }


    }

}
