/*
 * Holds the rows of the room members list in its own ArrayList and binds each User to an item
 * layout showing the name and a circular photo. The activity calls load to replace the contents
 * for a new search and append to add a further page. Each of the two sends the matching
 * RecyclerView notification.
 */
package com.example.hmo.bns.rooms.presentation.members;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class RoomSearchMembersAdapter extends RecyclerView.Adapter<RoomSearchMembersAdapter.ViewHolder> {
    private final List<User> users;
    private final int roomId;

    public RoomSearchMembersAdapter(int roomId) {
        users = new ArrayList<>();
        this.roomId = roomId;
    }

    /**
     * The parameter shadows the field: with 10 rows held and 5 passed, lastSize is 10 and rows 10
     * to 14 are reported inserted.
     */
    public void append(List<User> users) {
        int lastSize = this.users.size();
        this.users.addAll(users);
        notifyItemRangeInserted(lastSize, users.size());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Copies the references into the adapter's own list, so later changes to the caller's list do
     * not alter the rows; notifyDataSetChanged then redraws every row.
     */
    public void load(List<User> users) {
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(users.get(position), position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = Utils.getView(parent, R.layout.item_room_subscriber_member);
        return new ViewHolder(itemView);
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textViewUserName;
        private final Context context;
        private final ImageView imageViewUserImg;
        private final ProgressBar progressBar;

        public ViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            textViewUserName = itemView.findViewById(R.id.textViewUserName);
            imageViewUserImg = itemView.findViewById(R.id.imageViewUserImg);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

        public void bind(User u, int position) {

            textViewUserName.setText(u.getName());

            Glide.with(context)
                    .load(u.getPhoto())
                    .circleCrop()
                    .placeholder(R.drawable.ic_pic_placeholder)
                    .into(imageViewUserImg);
            // The listener is set on every bind, so a recycled row opens the user it now shows.
            itemView.setOnClickListener(v -> com.example.hmo.bns.rooms.Utils.onUserImageClick(u, context));
        }
    }
}
