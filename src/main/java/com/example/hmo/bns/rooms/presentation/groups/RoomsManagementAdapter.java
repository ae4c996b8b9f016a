/*
 * Feeds a RecyclerView with a list split into up to three sections (the user's own rooms, joined
 * rooms and rooms to explore), each led by a header row. load replaces the whole list and append
 * inserts rooms into their sections; both keep three lastIndex fields that mark where each section
 * ends, and append relies on them to place new rows. getItemViewType maps each row's
 * RoomManageType to a view type code, onCreateViewHolder picks a layout and holder for that code,
 * and onBindViewHolder fills it. Own and joined rows pass taps to the OnClickListener, while
 * explore rows send or withdraw join requests through RoomClient on AsyncTasks and then update the
 * RoomManage in place and refresh its row.
 */
package com.example.hmo.bns.rooms.presentation.groups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.model.GroupStatus;
import com.example.hmo.bns.rooms.model.RoomJoinRequest;
import com.example.hmo.bns.rooms.model.RoomJoinRequestStatus;
import com.example.hmo.bns.rooms.model.RoomJoinResponse;
import com.example.hmo.bns.rooms.presentation.chat.member.RoomChatMemberActivity;
import com.example.hmo.bns.util.FirebaseUtil;
import com.example.hmo.bns.util.Utils;
import com.example.hmo.bns.util.ViewUtils;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

public class RoomsManagementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Intent extra key under which the joined room's group id is passed when a public room's chat
     * screen is opened after joining.
     */
    private static final String KEY_ROOM_ID = "Room ID";

    /**
     * View type codes returned by getItemViewType; any row type not listed falls back to 0, which
     * onCreateViewHolder turns into an empty view.
     */
    private static final int ITEM_MY_ROOM = 1;
    private static final int ITEM_JOIN_ROOM = 2;
    private static final int ITEM_EXPLORE_ROOM = 3;
    private static final int ITEM_HEADER_MY_ROOM = 4;
    private static final int ITEM_HEADER_JOIN_ROOM = 5;
    private static final int ITEM_HEADER_EXPLORE_ROOM = 6;

    private final Activity activity;

    private final OnClickListener onClickListener;

    /**
     * Mixes header rows, built with three null fields and only a type, with room rows, in the
     * order they are shown.
     */
    private final List<RoomManage> rooms = new ArrayList<>();

    /**
     * Position in rooms of the last row of each section, or -1 while that section has no rows;
     * append uses these to find insertion points.
     */
    private int lastIndexMyRooms = -1;
    private int lastIndexJoinedRooms = -1;
    private int lastIndexExploreRooms = -1;

    /**
     * Sent as the user key in every join request built by ExploreRoomViewHolder.
     */
    private String currentUserPrivateKey;

    /**
     * Called only from SimpleRoomViewHolder, with the group of a tapped own or joined room row.
     */
    public interface OnClickListener {
        void onClick(RoomManageGroup group);
    }

    /**
     * currentUserPrivateKey stays null if there is no stored user or if reading it throws. In that case join
     * requests are sent with a null user key.
     */
    public RoomsManagementAdapter(Activity activity, OnClickListener onClickListener) {
        this.activity = activity;
        try {
            User user = User.getUser(activity, true);
            if (user != null)
                currentUserPrivateKey = user.getPrivatekey();
        } catch (Exception ignored) {
        }

        this.onClickListener = onClickListener;
    }


    // Inserts each room after the last room of its section, adding the section header first if missing
    public void append(List<RoomManage> requests){

        for (int i = 0; i < requests.size(); i++) {

            RoomManage currentItem = requests.get(i);
            // Lets the end of the loop count how many rows this item added: 2 when a header was
            // created, 1 otherwise.
            int sizeBefore = rooms.size();

            // Header types in the input match no case, so they add nothing and the index shift
            // below adds 0.
            switch (currentItem.getType()) {
                case MY:
                    // The first own room always opens the list: header at 0 and room at 1, since
                    // this section is placed above the other two.
                    if (lastIndexMyRooms == -1) {
                        rooms.add(0,
                                new RoomManage(
                                        null,
                                        null,
                                        null,
                                        RoomManageType.HEADER_MY_ROOM));
                        rooms.add(1, currentItem);
                        notifyItemRangeInserted(0, 2);
                        lastIndexMyRooms = 1;
                    } else {
                        // The room goes right after the section's current last row, and that
                        // position becomes the new end.
                        rooms.add(lastIndexMyRooms + 1, currentItem);
                        notifyItemInserted(lastIndexMyRooms + 1);
                        lastIndexMyRooms = lastIndexMyRooms + 1;
                    }
                    break;
                case JOIN:

                    // The JOIN header goes after the last own room; with no own rooms
                    // lastIndexMyRooms is -1, so the header lands at 0 and the room at 1. If the
                    // last own room is at 2, the header goes to 3, the room to 4, and
                    // lastIndexJoinedRooms becomes 4.
                    if(lastIndexJoinedRooms == -1){
                        rooms.add(lastIndexMyRooms + 1,
                                new RoomManage(
                                        null,
                                        null,
                                        null,
                                        RoomManageType.HEADER_JOIN_ROOM));
                        rooms.add(lastIndexMyRooms + 2, currentItem);
                        notifyItemRangeInserted(lastIndexMyRooms + 1, 2);
                        lastIndexJoinedRooms = lastIndexMyRooms + 2;
                    }else{
                        rooms.add(lastIndexJoinedRooms + 1, currentItem);
                        notifyItemInserted(lastIndexJoinedRooms + 1);
                        lastIndexJoinedRooms = lastIndexJoinedRooms + 1;
                    }
                    break;
                case EXPLORE:

                    // The EXPLORE header goes right after the last JOIN row, or after the last MY
                    // row when there are no joined rooms. For example, if that row is at 5, the
                    // header goes to 6 and the room to 7. With neither, the header goes to 0.
                    if(lastIndexExploreRooms == -1){
                        int lastIndexAbove = lastIndexJoinedRooms != -1 ? lastIndexJoinedRooms : lastIndexMyRooms;
                        rooms.add(lastIndexAbove + 1,
                                new RoomManage(
                                        null,
                                        null,
                                        null,
                                        RoomManageType.HEADER_EXPLORE_ROOM));
                        rooms.add(lastIndexAbove + 2, currentItem);
                        notifyItemRangeInserted(lastIndexAbove + 1, 2);
                        lastIndexExploreRooms = lastIndexAbove + 2;
                    }else{
                        rooms.add(lastIndexExploreRooms + 1, currentItem);
                        notifyItemInserted(lastIndexExploreRooms + 1);
                        lastIndexExploreRooms = lastIndexExploreRooms + 1;
                    }
                    break;
            }
            // Rows added above a later section move that section's last index down with them.
            int added = rooms.size() - sizeBefore;
            // Example: joined rooms end at 3 and the first own room adds a header and a room
            // (added = 2), so they now end at 5; a later own room adds 1 and moves them to 6.
            if (currentItem.getType() == RoomManageType.MY && lastIndexJoinedRooms != -1) lastIndexJoinedRooms += added;
            // Own and joined rooms both sit above the explore section, so either kind of addition
            // shifts its end.
            if (currentItem.getType() != RoomManageType.EXPLORE && lastIndexExploreRooms != -1) lastIndexExploreRooms += added;
        }

    }

    @Override
    public int getItemCount() {
        return this.rooms.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Throws if position is outside the list; RecyclerView only asks for positions below
        // getItemCount.
        RoomManage roomManage = this.rooms.get(position);

        switch (roomManage.getType()) {
            case HEADER_MY_ROOM:
                return ITEM_HEADER_MY_ROOM;
            case HEADER_JOIN_ROOM:
                return ITEM_HEADER_JOIN_ROOM;
            case HEADER_EXPLORE_ROOM:
                return ITEM_HEADER_EXPLORE_ROOM;
            case MY:
                return ITEM_MY_ROOM;
            case JOIN:
                return ITEM_JOIN_ROOM;
            case EXPLORE:
                return ITEM_EXPLORE_ROOM;
            default:
                // Reached only for types not listed above; code 0 gets the empty view holder.
                return 0;
        }
    }

    /**
     * Returns the adapter's own list, not a copy; adding or removing rows through it does not
     * update the lastIndex fields or notify the RecyclerView.
     */
    public List<RoomManage> getRooms() {
        return this.rooms;
    }

    /**
     * Replaces every row at once. requests must not be empty, because get(0) throws otherwise. A
     * header is added before the first item and again each time an item's type differs from the
     * one before it, so input of one type is expected in one run. Example: [MY, MY, EXPLORE]
     * becomes [header, MY, MY, header, EXPLORE], with lastIndexMyRooms 2, lastIndexExploreRooms 4
     * and lastIndexJoinedRooms left at -1.
     */
    public void load(List<RoomManage> requests) {

        this.rooms.clear();
        // Reset so that indexes from the old list cannot point into the new one.
        lastIndexMyRooms = -1;
        lastIndexJoinedRooms = -1;
        lastIndexExploreRooms = -1;

        RoomManage item = requests.get(0);

        // Stays HEADER_MY_ROOM when the first item is an own room, or of any type not matched
        // below.
        RoomManageType roomManageType = RoomManageType.HEADER_MY_ROOM;

        switch (item.getType()) {
            case JOIN: roomManageType = RoomManageType.HEADER_JOIN_ROOM; break;
            case EXPLORE: roomManageType = RoomManageType.HEADER_EXPLORE_ROOM; break;
        }

        this.rooms.add(
                new RoomManage(
                        null,
                        null,
                        null,
                        roomManageType));
        this.rooms.add(item);

        // The first item always sits at 1, right after its header.
        switch (item.getType()) {
            case MY: lastIndexMyRooms = 1; break;
            case JOIN: lastIndexJoinedRooms = 1; break;
            case EXPLORE: lastIndexExploreRooms = 1; break;
        }

        for (int i = 1; i < requests.size(); i++) {

            RoomManage previous = requests.get(i - 1);
            RoomManage current = requests.get(i);

            if (previous.getType() != current.getType()) {

                RoomManageType newHeaderType = RoomManageType.HEADER_MY_ROOM;

                switch (current.getType()) {
                    case JOIN: newHeaderType = RoomManageType.HEADER_JOIN_ROOM; break;
                    case EXPLORE: newHeaderType = RoomManageType.HEADER_EXPLORE_ROOM; break;
                }

                this.rooms.add(
                        new RoomManage(
                                null,
                                null,
                                null,
                                newHeaderType));
            }

            this.rooms.add(current);

            // Each added room moves its section's end to the current last position, so after the
            // loop every field holds that section's final row.
            switch (current.getType()) {
                case MY: lastIndexMyRooms = this.rooms.size() - 1; break;
                case JOIN: lastIndexJoinedRooms = this.rooms.size() - 1; break;
                case EXPLORE: lastIndexExploreRooms = this.rooms.size() - 1; break;
            }
        }

        // A full refresh, since every row may have changed and no per-row insert calls were made.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Holders are checked by class rather than by view type; EmptyRoomViewHolder has nothing
        // to bind.
        if (holder instanceof SimpleRoomViewHolder) {
            ((SimpleRoomViewHolder) holder).bind(this.rooms.get(position));
        } else if (holder instanceof ExploreRoomViewHolder) {
            ((ExploreRoomViewHolder) holder).bind(this.rooms.get(position));
        } else if (holder instanceof HeaderRoomViewHolder){

            // The header's title comes from a string resource chosen by the row's header type.
            switch (this.rooms.get(position).getType()) {
                case HEADER_MY_ROOM:
                    ((HeaderRoomViewHolder) holder).bind(this.activity.getString(R.string.label_my_rooms)); break;
                case HEADER_JOIN_ROOM:
                    ((HeaderRoomViewHolder) holder).bind(this.activity.getString(R.string.label_joined_rooms)); break;
                case HEADER_EXPLORE_ROOM:
                    ((HeaderRoomViewHolder) holder).bind(this.activity.getString(R.string.label_explore)); break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Own and joined rooms share one layout and holder; the three header codes also share one,
        // so the separate codes only keep recycling pools apart.
        if (viewType == ITEM_MY_ROOM) {

            View v = Utils.getView(parent, R.layout.item_user_room_joined);
            return new SimpleRoomViewHolder(v);

        } else if (viewType == ITEM_JOIN_ROOM) {

            View v = Utils.getView(parent, R.layout.item_user_room_joined);
            return new SimpleRoomViewHolder(v);

        } else if (viewType == ITEM_EXPLORE_ROOM) {

            View v = Utils.getView(parent, R.layout.item_user_room_suggestion);
            return new ExploreRoomViewHolder(v);

        } else if (viewType == ITEM_HEADER_MY_ROOM) {

            View v = Utils.getView(parent, R.layout.item_room_manage_header);
            return new HeaderRoomViewHolder(v);

        } else if (viewType == ITEM_HEADER_JOIN_ROOM) {

            View v = Utils.getView(parent, R.layout.item_room_manage_header);
            return new HeaderRoomViewHolder(v);

        } else if (viewType == ITEM_HEADER_EXPLORE_ROOM) {

            View v = Utils.getView(parent, R.layout.item_room_manage_header);
            return new HeaderRoomViewHolder(v);

        } else {
            // Any other code, including the 0 fallback, gets an empty view.
            View view = Utils.getView(parent, R.layout.view_empty);
            return new EmptyRoomViewHolder(view);
        }
    }

    protected class EmptyRoomViewHolder extends RecyclerView.ViewHolder {

        public EmptyRoomViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    protected class HeaderRoomViewHolder extends RecyclerView.ViewHolder {

        public HeaderRoomViewHolder(@NonNull View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.tvTitle);
        }

        private final TextView textView;

        public void bind(String item) {

            this.textView.setText(item);
        }

    }

    /**
     * Shows an own or joined room: name, member count, status, unread badge and photo, and
     * forwards taps to onClickListener.
     */
    protected class SimpleRoomViewHolder extends RecyclerView.ViewHolder {

        public SimpleRoomViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageViewRoomImg = itemView.findViewById(R.id.imageViewRoom);
            this.textViewRoomName = itemView.findViewById(R.id.textViewRoomName);
            this.textViewRoomInfo = itemView.findViewById(R.id.textViewRoomInfo);
            this.textViewRoomMode = itemView.findViewById(R.id.textViewRoomMode);
            this.textViewRoomUnreadMessages = itemView.findViewById(R.id.textViewRoomUnreadMessages);
        }

        private final ImageView imageViewRoomImg;
        private final TextView textViewRoomName;
        private final TextView textViewRoomInfo;
        private final TextView textViewRoomMode;
        private final TextView textViewRoomUnreadMessages;

        public void bind(RoomManage roomManage) {
            RoomManageGroup group = roomManage.getGroup();
            // The unread count drives the badge: 0 hides it, 42 shows "42", and 99 or more, such
            // as 150, shows "99+".
            int roomUnreadMessages = group.getMessagesNum();

            this.textViewRoomName.setText(group.getTitleGroup());
            this.textViewRoomInfo.setText(Utils.showNumber(activity, group.getMembersTotal()));
            // The status text gets a " - " suffix so it reads as a prefix to the member count next
            // to it.
            this.textViewRoomMode.setText(String.format("%s - ", group.getStatusGroup().toString(activity)));
            if(roomUnreadMessages == 0) {
                ViewUtils.hideView(this.textViewRoomUnreadMessages);
            } else {

                // Shown again explicitly because a recycled holder may have hidden the badge for a
                // previous room.
                ViewUtils.showView(this.textViewRoomUnreadMessages);

                if(roomUnreadMessages >= 99) {
                    this.textViewRoomUnreadMessages.setText("99+");
                } else {
                    this.textViewRoomUnreadMessages.setText("" + roomUnreadMessages);
                }
            }


            // The placeholder group icon shows until the photo loads, and stays if the photo
            // cannot be loaded.
            Glide.with(activity)
                    .load(group.getPhotoGroup())
                    .circleCrop()
                    .placeholder(R.drawable.ic_svg_group)
                    .into(this.imageViewRoomImg);

            // Set on every bind because holders are reused, so the listener must capture this
            // row's group.
            this.itemView.setOnClickListener(v -> onClickListener.onClick(group));
        }
    }

    /**
     * Shows a room to explore, with a button that sends a join request and a second button that
     * withdraws the request or leaves the room; both start AsyncTasks that show the progress bar
     * while they run.
     */
    protected class ExploreRoomViewHolder extends RecyclerView.ViewHolder {

        public ExploreRoomViewHolder(@NonNull View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            this.imageViewRoomImg = itemView.findViewById(R.id.imageViewIcCreateRoom);
            this.textViewRoomName = itemView.findViewById(R.id.textViewRoomName);
            this.textViewRoomInfo = itemView.findViewById(R.id.textViewRoomInfo);
            this.textViewRoomMode = itemView.findViewById(R.id.textViewRoomMode);
            this.buttonSendJoinRequest = itemView.findViewById(R.id.buttonSendJoinRequest);
            this.buttonUnSendJoinRequest = itemView.findViewById(R.id.buttonUnSendJoinRequest);
            this.progressBar = itemView.findViewById(R.id.progressBar);
        }

        private final Context context;
        private final ImageView imageViewRoomImg;
        private final TextView textViewRoomName;
        private final TextView textViewRoomInfo;
        private final TextView textViewRoomMode;
        private final Button buttonSendJoinRequest;
        private final Button buttonUnSendJoinRequest;
        private final ProgressBar progressBar;

        public void bind(RoomManage roomManage) {
            RoomManageGroup group = roomManage.getGroup();
            RoomManageRequest request = roomManage.getRequest();

            // Hidden on each bind because a task started from this holder shows the bar and a
            // reused holder may still show it.
            ViewUtils.hideView(this.progressBar);

            // Three states: never sent shows only Send; sent and accepted shows the second button
            // as Leave; sent but not accepted shows it as Unsend.
            if (request.isSent()) {
                if (request.isAccepted()) {
                    // buttonUnSendJoinRequest will be text: Leave
                    ViewUtils.hideView(this.buttonSendJoinRequest);
                    this.buttonUnSendJoinRequest.setText(R.string.text_leave);
                    ViewUtils.showView(this.buttonUnSendJoinRequest);
                } else {
                    // buttonUnSendJoinRequest will be text: Unsend
                    ViewUtils.hideView(this.buttonSendJoinRequest);
                    this.buttonUnSendJoinRequest.setText(R.string.text_unsend);
                    ViewUtils.showView(this.buttonUnSendJoinRequest);
                }
            } else {
                ViewUtils.hideView(this.buttonUnSendJoinRequest);
                ViewUtils.showView(this.buttonSendJoinRequest);
            }

            this.textViewRoomName.setText(group.getTitleGroup());
            this.textViewRoomMode.setText(String.format("%s - ", group.getStatusGroup().toString(activity)));
            this.textViewRoomInfo.setText(Utils.showNumber(this.context, group.getMembersTotal()));

            // Any exception while setting up the image load is ignored so the rest of the row
            // stays bound.
            try {
                Glide.with(this.context)
                        .load(group.getPhotoGroup())
                        .circleCrop()
                        .placeholder(R.drawable.ic_svg_group)
                        .into(this.imageViewRoomImg);
            } catch (Exception ignored) { }


            // Unsend and Leave both remove the request by its stored id, which is narrowed to int
            // because the task takes Integer parameters.
            this.buttonUnSendJoinRequest.setOnClickListener(v ->
                    new TaskRemoveJoinRequest(roomManage).execute((int) roomManage.getRequest().getIdReq()));

            // The request is built at tap time from the group's fields; its last argument is 0 for
            // private rooms and 1 for any other status.
            this.buttonSendJoinRequest.setOnClickListener(v -> {
                RoomJoinRequest joinRequest =
                        group.getStatusGroup() == GroupStatus.PRIVATE?
                                new RoomJoinRequest(group.getIdGroup(), group.getAdminGroup(), currentUserPrivateKey, 0):
                                new RoomJoinRequest(group.getIdGroup(), group.getAdminGroup(), currentUserPrivateKey, 1);
                new TaskCreateJoinRequest(roomManage).execute(joinRequest);
            });
        }

        /**
         * Removes a join request on a background thread; the result tells whether the server call
         * reported success.
         */
        private class TaskRemoveJoinRequest extends AsyncTask<Integer, Void, Boolean> {

            private final RoomManage groupJoinRequest;

            TaskRemoveJoinRequest(RoomManage groupJoinRequest) {
                this.groupJoinRequest = groupJoinRequest;
            }

            @Override
            protected Boolean doInBackground(Integer... requestIds) {
                return RoomClient.removeJoinRequest(requestIds[0]);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Both buttons are hidden during the call so the request cannot be sent or removed
                // twice while this task runs.
                ViewUtils.hideView(buttonSendJoinRequest, buttonUnSendJoinRequest);
                ViewUtils.showView(progressBar);
            }

            @Override
            protected void onPostExecute(Boolean isRemoved) {

                ViewUtils.hideView(progressBar);
                // On success the room goes back to the never-sent state, so a rebind shows only
                // the Send button.
                if (isRemoved) {
                    this.groupJoinRequest.getRequest().setSent(false);
                    this.groupJoinRequest.getRequest().setAccepted(false);

                    // Public rooms also lose one member from the shown count, for example 10
                    // becomes 9.
                    if (this.groupJoinRequest.getGroup().getStatusGroup() == GroupStatus.PUBLIC) {
                        RoomManageGroup newGroup = this.groupJoinRequest.getGroup();
                        newGroup.setMembersTotal(newGroup.getMembersTotal() - 1);
                        this.groupJoinRequest.setGroup(newGroup);
                    }

                    // The room was changed in place; its current row is looked up by the room
                    // itself, so the update lands there even if this holder now shows another.
                    int position = rooms.indexOf(this.groupJoinRequest);
                    if (position != RecyclerView.NO_POSITION) {
                        notifyItemChanged(position);
                    }
                }
            }

        }

        /**
         * Sends a join request on a background thread and then either opens the room or records
         * the request's new state.
         */
        private class TaskCreateJoinRequest extends AsyncTask<RoomJoinRequest, Void, RoomJoinResponse> {

            private final RoomManage groupJoinRequest;

            TaskCreateJoinRequest(RoomManage groupJoinRequest) {
                this.groupJoinRequest = groupJoinRequest;
            }

            @Override
            protected RoomJoinResponse doInBackground(RoomJoinRequest... requests) {

                // Subscribes to the group's messaging topic before the request is sent, whatever
                // the request's outcome.
                FirebaseMessaging.getInstance().subscribeToTopic(FirebaseUtil.getTopicId(this.groupJoinRequest.getGroup().getIdGroup()));
                return RoomClient.createJoinRequest(requests[0]);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ViewUtils.hideView(buttonSendJoinRequest, buttonUnSendJoinRequest);
                ViewUtils.showView(progressBar);
            }

            @Override
            protected void onPostExecute(RoomJoinResponse response) {
                super.onPostExecute(response);

                if (response != null) {

                    // For a public room the join opens its chat screen at once, and the row's
                    // request state is not updated here.
                    if(this.groupJoinRequest.getGroup().getStatusGroup() == GroupStatus.PUBLIC) {
                        Intent intent = new Intent(activity, RoomChatMemberActivity.class);
                        intent.putExtra(KEY_ROOM_ID, response.getGroupId());
                        activity.startActivity(intent);

                        ViewUtils.hideView(progressBar);
                    } else {
                        ViewUtils.hideView(progressBar);

                        // Sent is true for a pending or accepted request, and accepted only for an
                        // accepted one. Example: PENDING gives sent true and accepted false, so
                        // the row shows Unsend; ACCEPTED shows Leave; any other status shows Send
                        // again.
                        this.groupJoinRequest.getRequest()
                                .setSent(
                                        response.getReqStatus() == RoomJoinRequestStatus.PENDING ||
                                        response.getReqStatus() == RoomJoinRequestStatus.ACCEPTED
                                );

                        this.groupJoinRequest.getRequest()
                                .setAccepted(response.getReqStatus() == RoomJoinRequestStatus.ACCEPTED);

                        // The new id is stored so that a later Unsend or Leave can remove this
                        // request.
                        this.groupJoinRequest.getRequest()
                                .setIdReq(response.getReqId());

                        if (this.groupJoinRequest.getGroup().getStatusGroup() == GroupStatus.PUBLIC) {
                            RoomManageGroup newGroup = this.groupJoinRequest.getGroup();
                            newGroup.setMembersTotal(newGroup.getMembersTotal() + 1);
                            this.groupJoinRequest.setGroup(newGroup);
                        }

                        // As in removal, the row is found by the room object rather than by this
                        // holder's position, since the holder may be showing another room by now.
                        int position = rooms.indexOf(this.groupJoinRequest);
                        if (position != RecyclerView.NO_POSITION) {
                            notifyItemChanged(position);
                        }
                    }
                }
            }
        }
    }
}
