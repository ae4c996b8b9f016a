/*
 * Shows past search entries and, when one is tapped, puts its text back into the search screen.
 * Each row shows a Searchlog's text. The click listener calls puttextsearch on the context, so the
 * adapter must be created with a MultiSearchACtivity as its context.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.MultiSearchACtivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.Searchlog;

import java.util.ArrayList;

public class SearchLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Searchlog> mDataset;
    private Context context;


    /**
     * cview is the child with id cview, which receives taps, and texte shows the search text.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder{
        public View cview;
        public TextView texte;

        public myViewHolder(View cview){
            super(cview);
            this.cview = cview.findViewById(R.id.cview);
            this.texte = cview.findViewById(R.id.texte);

        }

    }

    public SearchLogAdapter(ArrayList<Searchlog> mDataset, Context context){
        this.mDataset = mDataset;
        this.context = context;

    }



    /**
     * There is no getItemViewType override, so every row has view type 0 and uses row_search_log.
     */
    @Override
    public int getItemCount() {
        return mDataset.size();
    }



    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        try{
            final Searchlog searchlog = mDataset.get(position);
            if (holder != null){
                final myViewHolder vh = (myViewHolder) holder;
                final View cview = vh.cview;
                final TextView texte = vh.texte;
                // Setting the text has its own try, so a failure here still lets the click
                // listener be attached.
                try {
                    texte.setText(searchlog.getTexte());
                }catch(Exception e){}

                // The listener captures this bind's Searchlog. The context is cast to
                // MultiSearchACtivity at click time, not at bind time.
                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    ((MultiSearchACtivity)context).puttextsearch(searchlog.getTexte());
                    }

                });
            }
        }catch (Exception e){}

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches rows itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_search_log,parent,false);
        return new SearchLogAdapter.myViewHolder(v);
    }



}
