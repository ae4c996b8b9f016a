/*
 * Shows a create-room tile followed by topic tiles. The topics list keeps null at index 0 for the
 * create tile, and getItemViewType decides by position 0 alone, so each rebuild must put that null
 * back before the topics. Taps leave through the two listener interfaces: topic tiles pass their
 * Topic, the create tile passes the tapped View.
 */
package com.example.hmo.bns.rooms.presentation.section.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.rooms.model.Topic;
import com.example.hmo.bns.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TopicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int INDEX_TOPIC = 0;
    private static final int INDEX_CREATE_ROOM = 1;

    private final RoomOnClickListener onClickListener;
    private final CreateNewRoomListener onCreateNewRoomListener;

    private final List<Topic> topics = new ArrayList<>();

    public TopicsAdapter(RoomOnClickListener roomOnClickListener, CreateNewRoomListener onCreateNewRoomListener) {
        this.onClickListener = roomOnClickListener;
        this.onCreateNewRoomListener = onCreateNewRoomListener;
        topics.add(null); // null to indicate CREATE NEW ROOM
    }

    @Override
    public int getItemViewType(int position) {
        // Decided by position, not by the null entry, so topic data must always start at index 1.
        if (position == 0) return INDEX_CREATE_ROOM;
        return INDEX_TOPIC;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == INDEX_CREATE_ROOM) {
            // The create tile has no per-item data, so its holder is never bound.
            return new AddNewRoomViewHolder(Utils.getView(parent, R.layout.item_room_create_button));
        }
        return new TopicViewHolder(Utils.getView(parent, R.layout.item_rooms_topic));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The create tile needs no binding because its click listener is set once in its
        // constructor.
        if (holder instanceof TopicViewHolder) {
            ((TopicViewHolder)holder).bind(topics.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    /**
     * Clears and signals a full change, then rebuilds with the null first, so 5 topics give 6 rows
     * and notifyItemRangeChanged(0, 6).
     */
    public void load(List<Topic> list){
        topics.clear();
        notifyDataSetChanged();
        topics.add(null);
        topics.addAll(list);
        notifyItemRangeChanged(0, topics.size());
    }

    protected class TopicViewHolder extends RecyclerView.ViewHolder {

        private final Context context;

        private final ImageView imageViewRoomImg;
        private final TextView textViewRoomNickName;

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            imageViewRoomImg = itemView.findViewById(R.id.imageViewIcCreateRoom);
            textViewRoomNickName = itemView.findViewById(R.id.textViewCreateNewRoom);
        }
        public void bind(Topic topic) {
            // Set on each bind so a recycled holder reports the topic it now shows.
            itemView.setOnClickListener(v -> {
                onClickListener.onClick(topic);
            });
            textViewRoomNickName.setText(topic.getTopicName());
            Glide.with(context).load(topic.getTopicImgUrl()).circleCrop().into(imageViewRoomImg);
        }
    }
    protected class AddNewRoomViewHolder extends RecyclerView.ViewHolder {

        public AddNewRoomViewHolder(@NonNull View itemView) {
            super(itemView);
            // Forwards the tapped view to the listener given at construction.
            itemView.setOnClickListener(onCreateNewRoomListener::onCreateNewRoom);
        }

    }

    public interface CreateNewRoomListener{
        void onCreateNewRoom(View view);
    }

    public interface RoomOnClickListener{
        void onClick(Topic topic);
    }
}
