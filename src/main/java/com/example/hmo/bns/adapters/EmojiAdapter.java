/*
 * Shows emoji images in a RecyclerView. Each row loads its Emojy's URL with Glide, with no disk
 * caching. Tapping an image sends that URL and type to both comment dialogs. Each dialog call is
 * guarded on its own, so the adapter still works when either dialog reference is null.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.Emojy;
import com.example.hmo.bns.pops.pop_addComment;
import com.example.hmo.bns.pops.pop_share_content_addComment;

import java.util.ArrayList;

public class EmojiAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<Emojy> list;
    public pop_addComment dialog;
    public pop_share_content_addComment postcommentdialog;

    /**
     * The list is kept by reference, not copied, so changes the caller makes show up only after a
     * notify call on this adapter.
     */
    public EmojiAdapter(Context context, ArrayList<Emojy> list, pop_addComment dialog,pop_share_content_addComment postcommentdialog) {
        this.context = context;
        this.list = list;
        this.dialog = dialog;
        this.postcommentdialog = postcommentdialog;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast depends on onCreateViewHolder only ever creating emojiViewholder instances.
        emojiViewholder viewholder = (emojiViewholder) holder;
        Emojy emoji = list.get(position);
        // DiskCacheStrategy.NONE stops Glide from writing or reading this image on disk, so a
        // scrolled-back row may fetch the URL again.
        Glide.with(context).load(emoji.getUrlemoji()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(viewholder.icon);
        viewholder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null dialog throws NullPointerException here, which is caught, so the second
                // call below still runs.
                try {
                    dialog.geturlemoji(emoji.getUrlemoji(),emoji.getType());
                }catch (Exception e){}
                try {
                    postcommentdialog.geturlemoji(emoji.getUrlemoji(),emoji.getType());
                }catch (Exception e){}
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false lets the row use the parent's layout params while
        // RecyclerView attaches it itself.
        return new emojiViewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_emojy, parent, false));
    }

    private class emojiViewholder extends RecyclerView.ViewHolder {

        private AppCompatImageView icon;

        public emojiViewholder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon);

        }
    }
}
