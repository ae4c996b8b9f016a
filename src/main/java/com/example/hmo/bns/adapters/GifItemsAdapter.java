/*
 * Shows GIF images in a RecyclerView, each loaded by Glide from a giphyItem URL with no disk
 * caching. Tapping an image hands that URL to the add-comment dialog's getgifandpublish. Unlike
 * the emoji adapters, that call is not guarded, so the dialog passed in must be non-null when a
 * user taps.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.giphyItem;
import com.example.hmo.bns.pops.pop_addComment;

import java.util.ArrayList;

public class GifItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<giphyItem> list;
    public pop_addComment dialog;

    /**
     * The list and the dialog are kept by reference; the dialog receives every tap from this
     * adapter.
     */
    public GifItemsAdapter(Context context, ArrayList<giphyItem> list, pop_addComment dialog) {
        this.context = context;
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder only creating gifViewholder.
        gifViewholder viewholder = (gifViewholder) holder;
        giphyItem gif = list.get(position);
        // With DiskCacheStrategy.NONE, Glide keeps no disk copy of each GIF, so a row that scrolls
        // back into view may download it again.
        Glide.with(context).load(gif.getUrl_gif()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(viewholder.image);
        viewholder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null dialog throws NullPointerException on tap, and nothing here catches it.
                dialog.getgifandpublish(gif.getUrl_gif());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new gifViewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gif_item, parent, false));
    }

    private class gifViewholder extends RecyclerView.ViewHolder {

        private ImageView image;

        public gifViewholder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);


        }
    }
}
