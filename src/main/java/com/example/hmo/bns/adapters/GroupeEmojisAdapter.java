/*
 * Shows emoji groups as tiles, each with a name, an icon and a background colour. Tapping a tile
 * passes the group's id to loademojis on both comment dialogs. Every field is set in its own try
 * block, so one failing value does not stop the others. Each dialog call is guarded on its own, so
 * either dialog may be null.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.GroupeEmoji;
import com.example.hmo.bns.pops.pop_addComment;
import com.example.hmo.bns.pops.pop_share_content_addComment;

import java.util.ArrayList;

public class GroupeEmojisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<GroupeEmoji> list;
    public pop_addComment dialog;
    public pop_share_content_addComment postcommentdialog;

    /**
     * Both dialog references are stored as given; the click handler calls whichever of them is
     * non-null without failing.
     */
    public GroupeEmojisAdapter(Context context, ArrayList<GroupeEmoji> list, pop_addComment dialog,pop_share_content_addComment postcommentdialog) {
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
        // The cast relies on onCreateViewHolder only creating groupeemojiViewholder.
        groupeemojiViewholder viewholder = (groupeemojiViewholder) holder;
        GroupeEmoji groupe = list.get(position);
        try {
            viewholder.namegroupe.setText(groupe.getNamegroupe());
        }catch (Exception e){}
        try {
            // Glide loads the icon source into the ImageView; any exception from the load is
            // caught.
            Glide.with(context).load(groupe.getIcongroupe()).into(viewholder.icon_groupe);
        }catch (Exception e){}
        try {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // otherwise. The catch then leaves the tile's old background, which on a recycled tile
            // is the previous group's colour.
            viewholder.cview.setBackgroundColor(Color.parseColor(groupe.getColorgroupe()));
        }catch (Exception e){}
        viewholder.cview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A null dialog throws NullPointerException here, which is caught, so the
                    // second dialog is still asked to load the group.
                    dialog.loademojis(groupe.getId());
                }catch (Exception e){}
                try {
                    postcommentdialog.loademojis(groupe.getId());
                }catch (Exception e){}
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new groupeemojiViewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_groupe_emoji, parent, false));
    }

    /**
     * Holds the tile's click area, label and icon, looked up once when the row is inflated.
     */
    private class groupeemojiViewholder extends RecyclerView.ViewHolder {

        private TextView namegroupe;
        private ImageView icon_groupe;
        private View cview;

        public groupeemojiViewholder(@NonNull View itemView) {
            super(itemView);

            cview = itemView.findViewById(R.id.cview);
            namegroupe = itemView.findViewById(R.id.namegroupe);
            icon_groupe = itemView.findViewById(R.id.icon_groupe);

        }
    }
}
