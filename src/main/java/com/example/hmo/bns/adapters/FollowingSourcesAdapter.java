/*
 * Lists news sources and lets the user open one or toggle following it. The row layout is chosen
 * by each Source's type. Follow state is read from DBS.isSourceFollowedOrUnfollowed(id, true),
 * both when a row is bound and again when its button is tapped. A tap writes the opposite state
 * through Source.insertSource and then calls notifyDataSetChanged, so every visible row re-reads
 * its state from DBS.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.NewsSourceActivityGo;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Source;

import java.util.ArrayList;

public class FollowingSourcesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Source> mDataset;
    private Context context;

    public FollowingSourcesAdapter(ArrayList<Source> dataset, Context context) {
        mDataset = dataset;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // The view type comes from Source.getType(): 1 inflates row_recommandation and 0 inflates
        // row_source. Both layouts are read through myViewHolder, so both need the same view ids.
        switch (viewType){
            case 1:
                return new myViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recommandation, parent, false));
            case 0:
                return new myViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_source, parent, false));
                default:
                    return null;
        }

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The outer catch swallows any failure in binding, which leaves a recycled row showing
        // whatever its previous bind set.
        try {
            final Source data = mDataset.get(position);
            if (holder != null) {
                final myViewHolder cholder = (myViewHolder) holder;
                View cview = cholder.cview;
                TextView sourceName = cholder.SourceANme;


                try {
                    sourceName.setText(data.getName());
                } catch (Exception e) {
                }


                // A true result shows ic_follow and false shows ic_follow_red; the click handler
                // below swaps these icons.
                if (DBS.isSourceFollowedOrUnfollowed(data.getId(), true)) {
                    cholder.ic_follow.setImageResource(R.drawable.ic_follow);
                } else {
                    cholder.ic_follow.setImageResource(R.drawable.ic_follow_red);
                }

                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewsSourceActivityGo.class);
                        // The whole Source is put in the Intent extra, which the putExtra
                        // overloads allow only for Serializable or Parcelable values.
                        intent.putExtra("source", data);
                        context.startActivity(intent);
                    }
                });
                cholder.ic_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // State is checked again at tap time rather than taken from bind time, so
                        // the toggle acts on what DBS holds now.
                        if (DBS.isSourceFollowedOrUnfollowed(data.getId(), true)) {
                            cholder.ic_follow.setImageResource(R.drawable.ic_follow_red);
                            // Source.insertSource is called with false when the check above was
                            // true, and with true otherwise.
                            Source.insertSource(context, data, false);
                        } else {
                            cholder.ic_follow.setImageResource(R.drawable.ic_follow);
                            Source.insertSource(context, data, true);
                        }
                        // Rebinding every row makes each one re-query DBS, so icons stay
                        // consistent after the write.
                        notifyadapter();

                    }
                });

            }
        }catch (Exception e){}
    }

    private void notifyadapter(){
        notifyDataSetChanged();
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each source's type selects the layout in onCreateViewHolder; only 0 and 1 map to a
        // layout there.
        return mDataset.get(position).getType();
    }

    /**
     * Caches the row's click area, name, photo and follow button, which onBindViewHolder reads on
     * each bind.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public TextView SourceANme;
        public AppCompatImageButton ic_follow;
        public ImageView sourcephoto;

        public myViewHolder(View itemView) {
            super(itemView);
            cview = itemView.findViewById(R.id.cview);
            SourceANme = (TextView) itemView.findViewById(R.id.SourceName);
            sourcephoto = (ImageView) itemView.findViewById(R.id.sourcephoto);
            ic_follow = (AppCompatImageButton) itemView.findViewById(R.id.ic_follow);
        }
    }
}
