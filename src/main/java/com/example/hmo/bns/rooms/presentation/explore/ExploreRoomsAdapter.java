/*
 * Binds each GroupJoinRequest to a row that shows the room's photo, title, status text and member
 * count. The row shows either a send button or a second button labelled leave or unsend, depending
 * on whether the request was sent and accepted. Rows arrive through load, which replaces them, or
 * append, which adds after them, and getRequests hands the same list back to the activity. A
 * button press starts an AsyncTask inside the row's ViewHolder that calls RoomClient. On success
 * the task updates the request object and redraws its row, except that creating a request for a
 * public room opens RoomChatMemberActivity instead.
 */
package com.example.hmo.bns.rooms.presentation.explore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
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
import com.example.hmo.bns.rooms.model.Group;
import com.example.hmo.bns.rooms.model.GroupJoinRequest;
import com.example.hmo.bns.rooms.model.GroupStatus;
import com.example.hmo.bns.rooms.model.RoomJoinRequest;
import com.example.hmo.bns.rooms.model.RoomJoinRequestStatus;
import com.example.hmo.bns.rooms.model.RoomJoinResponse;
import com.example.hmo.bns.rooms.presentation.chat.member.RoomChatMemberActivity;
import com.example.hmo.bns.util.Utils;
import com.example.hmo.bns.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ExploreRoomsAdapter extends RecyclerView.Adapter<ExploreRoomsAdapter.ViewHolder> {

    /**
     * Extra key under which the room id from the join response is passed to
     * RoomChatMemberActivity.
     */
    private static final String KEY_ROOM_ID = "Room ID";
    private final Activity activity;
    /**
     * getRequests returns this list itself, not a copy.
     */
    private final List<GroupJoinRequest> requests = new ArrayList<>();
    /**
     * Read once in the constructor and sent with every join request created from this adapter.
     */
    private final String currentUserPrivateKey;

    public ExploreRoomsAdapter(Activity activity) {
        this.activity = activity;
        this.currentUserPrivateKey = User.getUser(activity, true).getPrivatekey();
    }

    public void append(List<GroupJoinRequest> requestsToAppend) {
        // prevSize is the index of the first new row. Adding 5 rows to 10 puts them at positions
        // 10 to 14.
        int prevSize = requests.size();
        requests.addAll(requestsToAppend);
        // The second argument is taken as an item count, so it covers more rows than were added;
        // notifyItemRangeInserted(prevSize, requestsToAppend.size()) would describe just the new
        // rows.
        notifyItemRangeChanged(prevSize, requests.size());
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final ImageView imageViewRoomImg;
        private final TextView textViewRoomName;
        private final TextView textViewRoomInfo;
        private final TextView textViewRoomMode;
        private final Button buttonSendJoinRequest;
        private final Button buttonUnSendJoinRequest;

        private final ProgressBar progressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            imageViewRoomImg = itemView.findViewById(R.id.imageViewIcCreateRoom);
            textViewRoomName = itemView.findViewById(R.id.textViewRoomName);
            textViewRoomInfo = itemView.findViewById(R.id.textViewRoomInfo);
            textViewRoomMode = itemView.findViewById(R.id.textViewRoomMode);
            buttonSendJoinRequest = itemView.findViewById(R.id.buttonSendJoinRequest);
            buttonUnSendJoinRequest = itemView.findViewById(R.id.buttonUnSendJoinRequest);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

        /**
         * Chooses the buttons from two flags. A request not sent shows only the send button. A
         * sent and accepted request shows the second button labelled leave, and a sent but
         * unaccepted one shows it labelled unsend.
         */
        public void bind(GroupJoinRequest request) {

            Group room = request.getGroup();
            // Hidden on every bind, which undoes the spinner a task showed once notifyItemChanged
            // redraws the row.
            ViewUtils.hideView(progressBar);
            if (request.isSent()) {
                if (request.isAccepted()) {
                    ViewUtils.hideView(buttonSendJoinRequest);
                    buttonUnSendJoinRequest.setText(R.string.text_leave);
                    ViewUtils.showView(buttonUnSendJoinRequest);
                } else {
                    ViewUtils.hideView(buttonSendJoinRequest);
                    buttonUnSendJoinRequest.setText(R.string.text_unsend);
                    ViewUtils.showView(buttonUnSendJoinRequest);
                }
            } else {
                ViewUtils.hideView(buttonUnSendJoinRequest);
                ViewUtils.showView(buttonSendJoinRequest);
            }


            textViewRoomName.setText(room.getTitle());

            // Gives the room's status text followed by " - ".
            textViewRoomMode.setText(String.format("%s - ", room.getGroupStatus().toString(context)));
            textViewRoomInfo.setText(Utils.showNumber(context, room.getMembersTotal()));

            try {
                // The placeholder stays while the photo loads, and any exception thrown while
                // setting up Glide is ignored.
                Glide.with(context)
                        .load(room.getPhoto())
                        .circleCrop()
                        .placeholder(R.drawable.ic_svg_group)
                        .into(imageViewRoomImg);
            } catch (Exception ignore) {
            }

            // Listeners are set again on each bind so they hold the request now shown by this
            // recycled holder.
            buttonUnSendJoinRequest.setOnClickListener(view -> {
                // Both the leave and unsend labels remove the request by its request id.
                new TaskRemoveJoinRequest(request).execute(request.getRequestId());
            });

            buttonSendJoinRequest.setOnClickListener(view -> {
                RoomJoinRequest roomJoinRequest;
                // Passes 0 as the last argument for PRIVATE rooms and 1 for every other status.
                if (room.getGroupStatus() == GroupStatus.PRIVATE) {
                    roomJoinRequest = new RoomJoinRequest(room.getId(), room.getAdmin(), currentUserPrivateKey, 0);
                } else {
                    roomJoinRequest = new RoomJoinRequest(room.getId(), room.getAdmin(), currentUserPrivateKey, 1);
                }
                new TaskCreateJoinRequest(request).execute(roomJoinRequest);
            });

        }

        private class TaskCreateJoinRequest extends AsyncTask<RoomJoinRequest, Void, RoomJoinResponse> {
            private final GroupJoinRequest groupJoinRequest;

            TaskCreateJoinRequest(GroupJoinRequest groupJoinRequest) {
                this.groupJoinRequest = groupJoinRequest;
            }

            @Override
            protected RoomJoinResponse doInBackground(RoomJoinRequest... joinRequests) {
                return RoomClient.createJoinRequest(joinRequests[0]);
            }

            @Override
            protected void onPostExecute(RoomJoinResponse response) {
                super.onPostExecute(response);
                // Only a non-null response changes the row.
                if (response != null) {
                    // A public room opens its chat using the group id from the response, and the
                    // row itself is not redrawn.
                    if (groupJoinRequest.getGroup().getGroupStatus() == GroupStatus.PUBLIC) {
                        Intent intent = new Intent(activity, RoomChatMemberActivity.class);

                        intent.putExtra(KEY_ROOM_ID, response.getGroupId());
                        activity.startActivity(intent);
                        ViewUtils.hideView(progressBar);
                    } else {
                        ViewUtils.hideView(progressBar);

                        // Sent is true for PENDING or ACCEPTED. A PENDING reply gives sent true
                        // and accepted false, so bind then shows the unsend label.
                        groupJoinRequest.setSent(response.getReqStatus() == RoomJoinRequestStatus.PENDING || response.getReqStatus() == RoomJoinRequestStatus.ACCEPTED);
                        groupJoinRequest.setAccepted(response.getReqStatus() == RoomJoinRequestStatus.ACCEPTED);
                        // Keeps the new request id, which TaskRemoveJoinRequest needs if the user
                        // later unsends or leaves.
                        groupJoinRequest.setRequestId(response.getReqId());
                        if (groupJoinRequest.getGroup().getGroupStatus() == GroupStatus.PUBLIC) {
                            Group newRoom = groupJoinRequest.getGroup();
                            newRoom.setMembersNumber(newRoom.getMembersTotal() + 1);
                            groupJoinRequest.setGroup(newRoom);
                        }

                        // getAdapterPosition() returns NO_POSITION (-1) if the row was removed or
                        // rebound before the task ended, so the list is only updated for a known row.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // Writes the request back at its current position and redraws only
                            // that row.
                            requests.set(position, groupJoinRequest);
                            notifyItemChanged(position);
                        }
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ViewUtils.hideView(buttonSendJoinRequest, buttonUnSendJoinRequest);
                ViewUtils.showView(progressBar);
            }
        }


        private class TaskRemoveJoinRequest extends AsyncTask<Integer, Void, Boolean> {
            private final GroupJoinRequest groupJoinRequest;


            TaskRemoveJoinRequest(GroupJoinRequest groupJoinRequest) {
                this.groupJoinRequest = groupJoinRequest;
            }

            @Override
            protected Boolean doInBackground(Integer... integers) {
                // Returns RoomClient's Boolean result for removing the request with this id.
                return RoomClient.removeJoinRequest(integers[0]);
            }

            @Override
            protected void onPostExecute(Boolean isSucssed) {
                ViewUtils.hideView(progressBar);
                // On success both flags are cleared, so the next bind shows the send button again.
                if (isSucssed) {
                    groupJoinRequest.setSent(false);
                    groupJoinRequest.setAccepted(false);
                    // Public rooms lose one from the shown member count, so 12 becomes 11.
                    if (groupJoinRequest.getGroup().getGroupStatus() == GroupStatus.PUBLIC) {
                        Group newRoom = groupJoinRequest.getGroup();
                        newRoom.setMembersNumber(newRoom.getMembersTotal() - 1);
                        groupJoinRequest.setGroup(newRoom);
                    }
                    // As when creating a request, the row is redrawn only if the holder still has
                    // a position.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        requests.set(position, groupJoinRequest);
                        notifyItemChanged(position);
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Hides both buttons while the request runs so the row cannot start a second task.
                ViewUtils.hideView(buttonSendJoinRequest, buttonUnSendJoinRequest);
                ViewUtils.showView(progressBar);
            }
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binds the request at this position, which also resets the row's listeners.
        holder.bind(requests.get(position));
    }

    /**
     * Replaces every row, and notifyDataSetChanged redraws the whole list.
     */
    public void load(List<GroupJoinRequest> groupJoinRequestList) {
        requests.clear();
        requests.addAll(groupJoinRequestList);
        notifyDataSetChanged();
    }

    public List<GroupJoinRequest> getRequests() {
        return requests;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes false for attachToRoot because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_room_suggestion, parent, false);
        return new ViewHolder(view);
    }

}
