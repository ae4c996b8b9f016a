/*
 * Holds a feed row that needs no data: bind only casts the holder and sets nothing, so the row
 * shows exactly what its inflated layout contains.
 */
package com.example.hmo.bns.adapters_helpers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;

public class LeagueViewHolder extends RecyclerView.ViewHolder {
    public LeagueViewHolder(View itemView){
        super(itemView);
    }

    public static void bind(NewsAdapter Nadaper, ViewHolder ViewHolder, News news, int position, int type) {
        LeagueViewHolder holder =(LeagueViewHolder)ViewHolder;
    }

}
