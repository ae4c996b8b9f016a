/*
 * RecyclerView adapter over its own list of typing members. load replaces the list and redraws
 * every row, and each row shows the member's photo cropped to a circle with a placeholder while it
 * loads.
 */
package com.example.hmo.bns.rooms.presentation.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Small avatars of the members who are typing, shown in the chat's "is typing" row.
 */
public class MemberTypingAdapter extends RecyclerView.Adapter<MemberTypingAdapter.ViewHolder> {

    /**
     * The adapter owns this list and never hands it out, so later changes to the list passed to
     * load do not reach the rows.
     */
    private final List<User> users = new ArrayList<>();

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Copies the given list, which the chat adapter clears and refills on every update.
     */
    public void load(List<User> users) {
        this.users.clear();
        this.users.addAll(users);
        // Every row is rebound, because the new list may differ from the old one at any position.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(holder.itemView.getContext()).load(users.get(position).getPhoto()).circleCrop()
                .placeholder(R.drawable.ic_pic_placeholder).into(holder.imageViewUserImg);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Utils here is com.example.hmo.bns.util.Utils, not the rooms Utils.
        return new ViewHolder(Utils.getView(parent, R.layout.rooms_item_member_typing));
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageViewUserImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewUserImg = itemView.findViewById(R.id.imageViewUserImg);
        }
    }
}
