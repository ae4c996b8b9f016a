/*
 * Binds a list of MenuItem entries into item_sheet_menu rows for a RecyclerView, each showing a
 * title, an optional subtitle and an icon. A tapped row's item goes to the OnMenuClickListener
 * given at construction. Views are looked up once per ViewHolder and then reused. bind resets
 * visibility, texts, icon and click target on every reuse, so a recycled row carries nothing over
 * from the item it showed before.
 */
package com.example.hmo.bns.rooms.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.rooms.model.MenuItem;
import com.example.hmo.bns.util.Utils;
import com.example.hmo.bns.util.ViewUtils;

import java.util.List;

public class SheetMenuAdapter extends RecyclerView.Adapter<SheetMenuAdapter.ViewHolder> {

    private final List<MenuItem> items;
    private final OnMenuClickListener onMenuClickListener;

    public SheetMenuAdapter(List<MenuItem> items, OnMenuClickListener onMenuClickListener) {
        this.items = items;
        this.onMenuClickListener = onMenuClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MenuItem item = items.get(position);
        holder.bind(item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = Utils.getView(parent, R.layout.item_sheet_menu);
        return new ViewHolder(view);
    }

    public interface OnMenuClickListener {
        void onMenuItemClick(MenuItem item);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textViewTitle;
        private final TextView textViewSubtitle;
        private final ImageView imageViewIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewSubtitle = itemView.findViewById(R.id.textViewSubtitle);
            imageViewIcon = itemView.findViewById(R.id.imageViewIcon);
        }

        public void bind(MenuItem item) {
            // The subtitle is hidden when empty. getSubtitle must not return null, or length()
            // throws.
            textViewSubtitle.setVisibility(ViewUtils.setVisible(item.getSubtitle().length() > 0));
            // The listener is replaced on each bind, so a recycled row reports the item it now
            // shows, not the one it first held.
            itemView.setOnClickListener(v -> onMenuClickListener.onMenuItemClick(item));

            textViewTitle.setText(item.getTitle());
            textViewSubtitle.setText(item.getSubtitle());
            imageViewIcon.setImageResource(item.getIcon());
        }
    }
}
