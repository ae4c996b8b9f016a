/*
 * Renders the rooms section of the feed: a horizontal strip of topics, a vertical list of rooms
 * with join requests, and a menu button that opens a topics sheet. binder creates both adapters
 * anew on each call and stores them in static fields. Those fields are therefore shared by all
 * instances and always hold the adapters of the most recently bound row.
 */
package com.example.hmo.bns.adapters_helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.rooms.model.Topic;
import com.example.hmo.bns.rooms.presentation.form.create.RoomCreateActivity;
import com.example.hmo.bns.rooms.presentation.section.SheetMenuTopicsFragment;
import com.example.hmo.bns.rooms.presentation.section.TopicRoomsActivity;
import com.example.hmo.bns.rooms.presentation.section.adapter.RoomsTop3JoinRequestsAdapter;
import com.example.hmo.bns.rooms.presentation.section.adapter.TopicsAdapter;

import java.util.ArrayList;

public class RoomsViewHolder extends RecyclerView.ViewHolder {
    /**
     * Extra key under which the chosen Topic is passed to TopicRoomsActivity.
     */
    public static final String KEY_TOPIC_ID = "Topic ID";
    public static TopicsAdapter adapterTopics;
    public static RoomsTop3JoinRequestsAdapter adapterRoomsExplore;

    public RecyclerView rvTopics;
    public RecyclerView recyclerViewEmbedded;
    public ImageView imageViewMenu;
    public RoomsViewHolder(View itemView){
        super(itemView);
        rvTopics = itemView.findViewById(R.id.rvTopics);
        recyclerViewEmbedded = itemView.findViewById(R.id.rvExploreRooms);
        imageViewMenu = itemView.findViewById(R.id.imageViewMenu);
    }

    /**
     * position, type and mDataset are not read here.
     */
    public static void binder(NewsAdapter Nadaper, ViewHolder ViewHolder, News news, int position, int type,ArrayList<News> mDataset) {
        RoomsViewHolder holder=(RoomsViewHolder)ViewHolder;
        // This sheet uses the support fragment manager, so the adapter's context must be an
        // AppCompatActivity.
        holder.imageViewMenu.setOnClickListener(view -> {
                    SheetMenuTopicsFragment sheetMenuTopicsFragment = SheetMenuTopicsFragment.newInstance();
                    sheetMenuTopicsFragment.show(((AppCompatActivity) Nadaper.context).getSupportFragmentManager(), "SheetEmbeddedRoomExploreFragment");
                }
        );
        try {
            // The first callback opens the rooms of the tapped topic; the second opens the
            // room-creation screen.
            adapterTopics = new TopicsAdapter(
                    (Topic topic) -> {
                        Intent intent = new Intent( Nadaper.context, TopicRoomsActivity.class);
                        intent.putExtra(KEY_TOPIC_ID, topic);
                        Nadaper.context.startActivity(intent);
                    },
                    view -> {
                            Nadaper.context.startActivity(new Intent(Nadaper.context,RoomCreateActivity.class));
                    }
            );
            holder.rvTopics.setLayoutManager(new LinearLayoutManager(Nadaper.context, LinearLayoutManager.HORIZONTAL, false));
            holder.rvTopics.setAdapter(adapterTopics);
            // Topics are loaded after the adapter is attached. If the load throws, the strip stays
            // with the new adapter's initial contents.
            adapterTopics.load(news.getRoomTopics());
        } catch (Exception e) {     }

        try{
            adapterRoomsExplore = new RoomsTop3JoinRequestsAdapter((Activity) Nadaper.context);
            // Nested scrolling is off, so the embedded list moves with the outer feed instead of
            // scrolling on its own.
            holder.recyclerViewEmbedded.setNestedScrollingEnabled(false);
            holder.recyclerViewEmbedded.setLayoutManager(new LinearLayoutManager( Nadaper.context));

            holder.recyclerViewEmbedded.setAdapter(adapterRoomsExplore);
            // The room list needs the adapter's context to be an Activity for the constructor cast
            // above; a failure anywhere in this block leaves the list as far as it got.
            adapterRoomsExplore.loadAll(news.getEmbdedrequests());
        }catch (Exception e){
        }

    }
}
