/*
 * Lists rooms for management, one row each, showing the title, member count, mode and an
 * unread-message badge. Tapping a row passes its Group to the listener given to the constructor.
 * Rows can be replaced in full with load, or added at the end with append so paged results can
 * grow the list without redrawing the existing rows.
 */
package com.example.hmo.bns.rooms.presentation.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.rooms.model.Group;
import com.example.hmo.bns.util.Utils;
import com.example.hmo.bns.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomsManageAdapter extends RecyclerView.Adapter<RoomsManageAdapter.ViewHolder> {

    /**
     * getRooms returns this same list object, so a caller that changes it must also notify the
     * adapter.
     */
    private final List<Group> rooms = new ArrayList<>();
    private final OnClickListener onClickListener;
    private final Context context;

    public RoomsManageAdapter(OnClickListener onClickListener, Context context) {
        this.onClickListener = onClickListener;
        this.context = context;
    }

    /**
     * @param roomsToAppend list of rooms to append to the adapter's list
     */
    public void append(final List<Group> roomsToAppend) {
        // The start position is captured before addAll. For example, 20 existing rooms plus 10 new
        // ones notify an insert of 10 items at 20. Appending an empty list notifies a zero-length
        // range.
        int positionStart = rooms.size();
        rooms.addAll(roomsToAppend);
        notifyItemRangeInserted(positionStart, roomsToAppend.size());
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public List<Group> getRooms() {
        return rooms;
    }

    /**
     * @param rooms new rooms to load
     */
    public void load(final List<Group> rooms) {
        this.rooms.clear();
        this.rooms.addAll(rooms);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(rooms.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_room_joined, parent, false);
        return new ViewHolder(view);
    }

    public interface OnClickListener {
        void onClick(final Group group);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageViewRoomImg;
        private final TextView textViewRoomName;
        private final TextView textViewRoomInfo;
        private final TextView textViewRoomMode;
        private final TextView textViewRoomUnreadMessages;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewRoomImg = itemView.findViewById(R.id.imageViewRoom);
            textViewRoomName = itemView.findViewById(R.id.textViewRoomName);
            textViewRoomInfo = itemView.findViewById(R.id.textViewRoomInfo);
            textViewRoomMode = itemView.findViewById(R.id.textViewRoomMode);
            textViewRoomUnreadMessages = itemView.findViewById(R.id.textViewRoomUnreadMessages);

        }

        public void bind(final Group room) {
            textViewRoomName.setText(room.getTitle());

            // The member total is formatted by Utils.showNumber with this adapter's context.
            textViewRoomInfo.setText(Utils.showNumber(context,room.getMembersTotal()));

            // The mode label is followed by " - ", so it reads as a prefix to the member info.
            textViewRoomMode.setText(String.format("%s - ", room.getGroupStatus().toString(context)));
            int unreadMessages = room.getUnreadMessages();
            // The badge is hidden at 0. Counts from 1 to 98 are shown exactly, and 99 or more show
            // "99+", so 150 shows "99+".
            if (unreadMessages == 0) {
                ViewUtils.hideView(textViewRoomUnreadMessages);
            } else {
                ViewUtils.showView(textViewRoomUnreadMessages);
                if (unreadMessages >= 99) {
                    textViewRoomUnreadMessages.setText("99+");
                } else {
                    textViewRoomUnreadMessages.setText("" + unreadMessages);
                }
            }
            Glide.with(context)
                    .load(room.getPhoto())
                    .circleCrop()
                    .placeholder(R.drawable.ic_svg_group)
                    .into(imageViewRoomImg);
            // The listener is set again on every bind so that a recycled row reports the room it
            // currently shows.
            itemView.setOnClickListener(view -> onClickListener.onClick(room));

        }

    }
}
