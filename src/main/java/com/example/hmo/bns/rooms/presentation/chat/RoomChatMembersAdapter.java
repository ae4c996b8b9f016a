/*
 * Holds the member list for a chat room's strip. load replaces the list and redraws every row,
 * while append adds a page at the end and announces only the new rows. Each row shows the first
 * word of the name and a round photo loaded with Glide, with a placeholder until the photo
 * arrives. A tap hands the user and context to the rooms Utils.
 */
package com.example.hmo.bns.rooms.presentation.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of the room's members at the top of a chat; pages are replaced in full or added
 * at the end, and a tap opens the member's profile.
 */
public class RoomChatMembersAdapter extends RecyclerView.Adapter<RoomChatMembersAdapter.ViewHolder> {

    private final List<User> users = new ArrayList<>();

    public void append(List<User> users) {
        // The size before adding, which is where the new rows begin. With 10 users and a page of
        // 5, rows 10 to 14 are announced as inserted.
        int lastSize = this.users.size();
        this.users.addAll(users);
        notifyItemRangeInserted(lastSize, users.size());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Returns the adapter's own list, not a copy. Changing it from outside skips the notify calls,
     * so the rows may not match the list until the next load.
     */
    public List<User> getUsers() {
        return users;
    }

    public void load(List<User> users) {
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(users.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(Utils.getView(parent, R.layout.rooms_item_chat_member));
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final ImageView imageViewUserImg;
        private final TextView textViewUserName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            imageViewUserImg = itemView.findViewById(R.id.imageViewUserImg);
            textViewUserName = itemView.findViewById(R.id.textViewUserName);
        }

        public void bind(User u) {
            // First name only, as in the "is typing" label.
            textViewUserName.setText(u.getName().split(" ")[0]);
            Glide.with(context).load(u.getPhoto()).circleCrop().placeholder(R.drawable.ic_pic_placeholder).into(imageViewUserImg);
            // This Utils is the rooms one, not the util.Utils used to inflate rows.
            itemView.setOnClickListener(v -> com.example.hmo.bns.rooms.Utils.onUserImageClick(u, context));
        }
    }
}
