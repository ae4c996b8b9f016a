/*
 * Shows a row of member photos. load replaces the backing list of users, and each ViewHolder draws
 * one user's photo cropped to a circle with Glide, showing ic_pic_placeholder until the image is
 * loaded.
 */
package com.example.hmo.bns.rooms.presentation.section.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;
import java.util.List;

public class MemberDemoAdapter extends RecyclerView.Adapter<MemberDemoAdapter.ViewHolder> {

    /**
     * Only load changes this list in the shown code, so the item count and positions always mirror
     * it.
     */
    private final List<User> members = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_chat_member_demo_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(members.get(position));
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * Clears the list and signals a full change so old rows are dropped, then adds the new users
     * and signals a change over positions 0 to size-1; three users give notifyItemRangeChanged(0,
     * 3).
     */
    public void load(List<User> list){
        members.clear();
        notifyDataSetChanged();
        members.addAll(list);
        notifyItemRangeChanged(0, members.size());
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder{

        private final Context context;

        private final ImageView imageViewMemberPic;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Kept so bind can start Glide requests without asking the view again.
            context = itemView.getContext();
            imageViewMemberPic = itemView.findViewById(R.id.imageViewMemberPic);
        }
        public void bind(User user) {
            Glide.with(context).load(user.getPhoto()).circleCrop().placeholder(R.drawable.ic_pic_placeholder).into(imageViewMemberPic);
        }
    }
}
