/*
 * Shows share targets as circle-cropped icons and passes the tapped ShareItem to the
 * OnShareClickListener given to the constructor. load replaces the whole list, and ViewHolder.bind
 * loads each icon with Glide and sets its click handler.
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
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.ShareItem;

import java.util.ArrayList;
import java.util.List;

public class ShareIconsAdapter extends RecyclerView.Adapter<ShareIconsAdapter.ViewHolder> {

    private final List<ShareItem> items = new ArrayList<>();
    /**
     * Receives the ShareItem of whichever row is tapped.
     */
    private final OnShareClickListener onShareClickListener;

    public ShareIconsAdapter(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    public static View getView(ViewGroup parent, int layoutId) {
        return LayoutInflater
                .from(parent.getContext())
                .inflate(layoutId, parent, false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clearing and notifying first, then adding and reporting an insert from position 0, makes the
     * view see a full removal followed by a fresh range. The entries are added to the adapter's
     * own list, so later changes to socialMedia's membership do not reach the adapter.
     */
    public void load(List<ShareItem> socialMedia) {
        items.clear();
        notifyDataSetChanged();

        items.addAll(socialMedia);
        notifyItemRangeInserted(0, items.size());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(getView(parent, R.layout.item_social_media));
    }

    public interface OnShareClickListener {

        void onShare(ShareItem shareItem);

    }

    /**
     * The class is not static, so bind can reach the enclosing adapter's onShareClickListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final ImageView iconSocialMedia;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            context = itemView.getContext();
            iconSocialMedia = itemView.findViewById(R.id.iconSocialMedia);
        }

        public void bind(ShareItem shareItem) {
            // The listener is set again on every bind, so a recycled holder reports the item it
            // shows now.
            itemView.setOnClickListener(v -> onShareClickListener.onShare(shareItem));

            try {
                // Failures when starting the icon load are ignored, and the view keeps whatever it
                // showed before.
                Glide.with(context)
                        .load(shareItem.getIcon())
                        .circleCrop()
                        .into(iconSocialMedia);
            } catch (Exception ignored) { }
        }

    }

}
