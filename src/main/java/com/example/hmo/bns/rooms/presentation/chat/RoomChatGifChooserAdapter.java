/*
 * Keeps a list of BnEmoji items and shows each one's image from its URL with Glide. A tap reports
 * the tapped item to the listener passed at construction. load swaps the whole list and redraws
 * every row, and each bind points its row at that row's current item.
 */
package com.example.hmo.bns.rooms.presentation.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.rooms.model.BnEmoji;
import com.example.hmo.bns.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal chooser of GIFs, big emojis or stickers; a tap hands the item to the listener.
 */
public class RoomChatGifChooserAdapter extends RecyclerView.Adapter<RoomChatGifChooserAdapter.ViewHolder> {

    /**
     * Owned by the adapter: load copies the caller's items into it, so later changes to the
     * caller's list are not seen here.
     */
    private final List<BnEmoji> emojis = new ArrayList<>();
    private final OnEmojiClickListener onEmojiClickListener;

    public RoomChatGifChooserAdapter(OnEmojiClickListener onEmojiClickListener) {
        this.onEmojiClickListener = onEmojiClickListener;
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    /**
     * Replaces every item, so a search result takes the place of the list shown before.
     */
    public void load(List<BnEmoji> emojis) {
        this.emojis.clear();
        this.emojis.addAll(emojis);
        // Every row is rebound, because the old and new lists are never compared.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(emojis.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(Utils.getView(parent, R.layout.rooms_item_gif_chooser));
    }

    public interface OnEmojiClickListener {
        void onEmojiClick(BnEmoji emoji);
    }

    /**
     * An inner class, not a static one, so a row's click can reach the adapter's listener.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageViewGif;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewGif = itemView.findViewById(R.id.imageViewGif);
        }

        public void bind(BnEmoji emoji) {
            Glide.with(itemView.getContext()).load(emoji.getUrl()).into(imageViewGif);
            // Set again on every bind because recycled rows are reused for other positions. The
            // lambda captures the item from this bind.
            itemView.setOnClickListener(v -> onEmojiClickListener.onEmojiClick(emoji));
        }
    }
}
