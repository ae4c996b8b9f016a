/*
 * Shows the editions as a list and switches the app's edition when one is tapped. Each row's view
 * type comes from its Edition, and header rows (type 1) are inflated but left unbound. A tap on a
 * normal row runs a fixed sequence: it leaves the current push topic, clears stored topics, stores
 * the new edition and marks it as chosen, clears cached news, sends the preferences to the server,
 * and then starts the dashboard. Every step except the edition update, the chosen flag, the server
 * call and the launch swallows its own failure, so the sequence carries on past them.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Edition;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

/**
 * Edition rows (a header row of view type 1 first where the list has one); choosing an edition
 * stores it the way CountryEditionAdapter stores a country, then opens the dashboard.
 */
public class LanguesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<Edition> mDataset;

    // type and sourceActivity are taken as the callers pass them; an edition choice always ends
    // on the dashboard.
    public LanguesAdapter(ArrayList<Edition> myDataset, Context context, int type, String sourceActivity) {
        mDataset = myDataset;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The Edition decides its own view type, so the caller places the header by putting a
        // type-1 edition in the list.
        return mDataset.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Both layouts use EditionAdapter's holder, so the header layout must contain the same
        // view ids, or the holder's fields for them stay null.
        if (viewType == 1) {
            return new EditionAdapter.myViewHolder(inflater.inflate(R.layout.row_block_photo_country, parent, false));
        }
        return new EditionAdapter.myViewHolder(inflater.inflate(R.layout.row_edition_langue, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final Edition edition = mDataset.get(position);
            // Header rows keep whatever their layout shows, and no click listener is attached to
            // them.
            if (holder == null || edition.getViewType() == 1) return;
            EditionAdapter.myViewHolder viewHolder = (EditionAdapter.myViewHolder) holder;
            viewHolder.edition_title.setText(edition.getName());
            viewHolder.edition_description.setText(edition.getDescription());
            try {
                // If the icon load throws, the title and description are already set and the click
                // listener is still attached.
                Glide.with(this.context).load(edition.getIcon()).into(viewHolder.edition_icon);
            } catch (Exception e) {}

            viewHolder.cview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old edition topic is left before the edition changes, as its name is
                    // built from the stored edition.
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("topic_" + Tools.defaultEdition(context) + "_" + Tools.defaultLocal(context));
                    } catch (Exception e) {}
                    try {
                        DBS.clearTopicsGo();
                    } catch (Exception e) {}
                    // The edition is written before the chosen flag, the cache clear and the
                    // server update, so those later steps all see the new edition.
                    Edition.updateEdition(context, edition.getId());
                    Tools.setOKedition(context, true);
                    try {
                        News.clearNewsCache(context);
                    } catch (Exception e) {}
                    // This runs after the local store so the server receives the new edition
                    // rather than the old one.
                    DAOG2.updateUserServerPreferences(context);
                    Intent homepage = new Intent(context, DashboardActivity.class);
                    context.startActivity(homepage);
                }
            });
        } catch (Exception ex) {
            // An exception here leaves the row partly bound, possibly with no click listener.
            ex.printStackTrace();
        }
    }
}
