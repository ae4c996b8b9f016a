/*
 * Shows pending room invitations as rows, each with accept and decline buttons. Every action runs
 * an AsyncTask on the shared thread pool: it swaps the buttons for a progress bar, calls
 * RoomClient off the main thread, and on success removes the row by request id. The tasks are
 * inner classes of ViewHolder, so they reach that row's views as well as the adapter's request
 * list and activity. Accepting may open the room's member chat, send a join request for the
 * current user, or do neither, depending on the room status and who sent the invite. Declining the
 * last remaining row backs out of the screen.
 */
package com.example.hmo.bns.rooms.presentation.invites;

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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.model.GroupStatus;
import com.example.hmo.bns.rooms.model.InviteRequest;
import com.example.hmo.bns.rooms.model.RoomJoinRequest;
import com.example.hmo.bns.rooms.model.RoomJoinResponse;
import com.example.hmo.bns.rooms.presentation.chat.member.RoomChatMemberActivity;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.util.Utils;
import com.example.hmo.bns.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UserJoinInviteAdapter extends RecyclerView.Adapter<UserJoinInviteAdapter.ViewHolder> {

    /**
     * Extra key used to pass the accepted room's id to RoomChatMemberActivity; the receiving
     * screen must read this exact string.
     */
    private static final String KEY_ROOM_ID = "Room ID";
    /**
     * Backing rows. Both load and the task callbacks change this list, and onPostExecute runs on
     * the main thread, so changes and their notifications never interleave with layout.
     */
    private final List<InviteRequest> requests = new ArrayList<>();
    private final Activity activity;
    /**
     * Read once when the adapter is built. It stays null if there is no user or getUser throws,
     * and it is then passed unchanged into RoomJoinRequest for private invites.
     */
    private String currentUserPrivateKey;

    public UserJoinInviteAdapter(Activity activity) {
        this.activity = activity;
        try {
            User userObj = User.getUser(activity,true);
            if(userObj != null) {
                currentUserPrivateKey = userObj.getPrivatekey();
            }
        }catch(Exception E) {

        }
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    /**
     * Linear scan that returns the position of the first row with this id, or -1. For example, ids
     * [7, 12, 9] with reqId 9 give 2.
     */
    private int indexOfRequest(int reqId) {
        for (int i = 0; i < requests.size(); i++) {
            if (requests.get(i).getId() == reqId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The old rows are replaced by the new ones and the change is announced once, so an observer
     * never sees the list empty in between.
     */
    public void load(final List<InviteRequest> list) {
        requests.clear();
        requests.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(requests.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(Utils.getView(parent, R.layout.item_room_invite));
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textViewUserName;
        private final ImageView imageViewUserPic;
        private final Context context;
        private final TextView textViewInfo;
        private final Button buttonAccept;
        private final Button buttonDecline;
        private final ProgressBar progressBar;
        private final View viewButtons;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            context = itemView.getContext();
            textViewUserName = itemView.findViewById(R.id.textViewUserName);
            imageViewUserPic = itemView.findViewById(R.id.imageViewUserImg);
            textViewInfo = itemView.findViewById(R.id.textViewInfo);
            buttonAccept = itemView.findViewById(R.id.buttonAccept);
            buttonDecline = itemView.findViewById(R.id.buttonDecline);
            progressBar = itemView.findViewById(R.id.progressBar);
            viewButtons = itemView.findViewById(R.id.viewButtons);
        }

        /**
         * Rows are recycled, so each bind resets the buttons to visible and the spinner to hidden.
         * It also sets new click listeners so they capture this request rather than one bound
         * earlier.
         */
        public void bind(final InviteRequest request) {
            ViewUtils.showView(viewButtons, buttonAccept, buttonDecline);
            ViewUtils.hideView(progressBar);
            textViewUserName.setText(context.getString(R.string.user_invite_title,
                    request.getUserSender().getName(),
                    request.getGroup().getTitle()));
            // The request time is shown as a relative "ago" string.
            textViewInfo.setText(TimeUtils.ago(request.getTimeReq(), activity, true));
            try {
                Glide.with(context)
                        .load(request.getUserSender().getPhoto())
                        .placeholder(R.drawable.ic_pic_placeholder)
                        .error(R.drawable.ic_pic_placeholder)
                        .circleCrop()
                        .into(imageViewUserPic);
            }catch(Exception E){}
            // Picks one of three paths. A non-private room, or a private room whose admin sent the
            // invite, is accepted directly. Any other private invite becomes a join request for
            // the current user. For example, with admin 42 and sender id "42" the invite is
            // accepted directly; with sender "17" a join request is sent.
            buttonAccept.setOnClickListener(view -> {
                if (request.getGroup().getGroupStatus() == GroupStatus.PRIVATE) {
                    // The admin id is turned into a String because the sender id is a String.
                    // Objects.equals returns false rather than throwing when the sender id is
                    // null.
                    if (Objects.equals(request.getUserSender().getId(), String.valueOf(request.getGroup().getAdmin()))) {
                        new TaskAcceptJoinRequest(request.getId(), request.getUserSender().getPublickey(), request.getGroup().getId())
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        RoomJoinRequest groupJoinRequest = new RoomJoinRequest(
                                request.getGroup().getId(),
                                request.getGroup().getAdmin(),
                                currentUserPrivateKey,
                                1
                        );
                        new TaskAcceptJoinPrivateRequest(groupJoinRequest, request.getGroup().getTitle(), request.getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    new TaskAcceptJoinRequest(request.getId(), request.getUserSender().getPublickey(), request.getGroup().getId())
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
            buttonDecline.setOnClickListener(view -> {
                new TaskDeclineJoinRequest(request.getId(), request.getUserSender().getPublickey(), request.getGroup().getId())
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            });
        }

        /**
         * Accepts an invite through acceptPublicRoomInvite. On success it drops the row and opens
         * the room's member chat.
         */
        private class TaskAcceptJoinRequest extends AsyncTask<Void, Void, Boolean> {

            private final int reqId, roomId;
            private final String sender;

            public TaskAcceptJoinRequest(int reqId, String sender, int roomId) {
                this.reqId = reqId;
                this.sender = sender;
                this.roomId = roomId;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the main thread before the network call. Hiding the buttons
                // here stops the same request from being tapped again while the call is in flight.
                ViewUtils.hideView(viewButtons);
                ViewUtils.showView(progressBar);
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                return RoomClient.acceptPublicRoomInvite(activity, reqId, sender, roomId);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                ViewUtils.hideView(progressBar);
                if(aBoolean) {
                    // The row is looked up by request id, since the list may have been reloaded
                    // while the call ran.
                    int position = indexOfRequest(reqId);
                    if (position != -1) {
                        requests.remove(position);
                        notifyItemRemoved(position);
                    }
                    // The chat screen opens once the server reports success, even if the row was
                    // no longer in the list.
                    Intent intent = new Intent(activity, RoomChatMemberActivity.class);
                    intent.putExtra(KEY_ROOM_ID, roomId);
                    activity.startActivity(intent);
                }
            }
        }

        /**
         * Declines an invite through declinePublicRoomInvite, and leaves the screen once no
         * requests remain.
         */
        private class TaskDeclineJoinRequest extends AsyncTask<Void, Void, Boolean>{

            private final int reqId, room;
            private final String sender;

            public TaskDeclineJoinRequest(int reqId, String sender, int room) {
                this.reqId = reqId;
                this.sender = sender;
                this.room = room;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ViewUtils.hideView(viewButtons);
                ViewUtils.showView(progressBar);
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                return RoomClient.declinePublicRoomInvite(reqId, activity, sender, room);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                ViewUtils.hideView(progressBar);
                if(aBoolean) {
                    int position = indexOfRequest(reqId);
                    if (position != -1) {
                        requests.remove(position);
                        notifyItemRemoved(position);
                    }
                    // The count is checked after the removal, so declining the last row finishes
                    // the list by calling onBackPressed.
                    if(getItemCount() == 0) {
                        activity.onBackPressed();
                    }
                }
            }
        }

        /**
         * Instead of accepting the invite itself, this sends a room join request built from the
         * current user's key. A non-null response counts as success and removes the row; a null
         * response leaves the row in place.
         */
        private class TaskAcceptJoinPrivateRequest extends AsyncTask<Void, Void, RoomJoinResponse> {

            private final RoomJoinRequest groupJoinRequest;
            private final String groupName;
            private final int reqId;

            TaskAcceptJoinPrivateRequest(RoomJoinRequest groupJoinRequest, String groupName, int reqId) {
                this.groupJoinRequest = groupJoinRequest;
                this.groupName = groupName;
                this.reqId = reqId;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ViewUtils.showView(progressBar);
            }

            @Override
            protected RoomJoinResponse doInBackground(Void... voids) {
                return RoomClient.createJoinRequest(groupJoinRequest);
            }

            @Override
            protected void onPostExecute(RoomJoinResponse groupJoinResponse) {
                super.onPostExecute(groupJoinResponse);
                if (groupJoinResponse != null) {
                    Toast.makeText(activity, activity.getString(R.string.label_toast_accept_private_invite, groupName), Toast.LENGTH_SHORT).show();
                    // The row is looked up by request id, since the list may have been reloaded
                    // while the call ran.
                    int position = indexOfRequest(reqId);
                    if (position != -1) {
                        requests.remove(position);
                        notifyItemRemoved(position);
                    }
                }
            }
        }

        /**
         * Counterpart of TaskDeclineJoinRequest that calls declinePrivateRoomInvite. It follows
         * the same row removal and empty-list exit.
         */
        private class TaskDeclineJoinPrivateRequest extends AsyncTask<Void, Void, Boolean>{

            private final int reqId, room;
            private final String sender;

            public TaskDeclineJoinPrivateRequest(int reqId, String sender, int room) {
                this.reqId = reqId;
                this.sender = sender;
                this.room = room;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ViewUtils.hideView(viewButtons);
                ViewUtils.showView(progressBar);
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                return RoomClient.declinePrivateRoomInvite(reqId, activity, sender, room);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                ViewUtils.hideView(progressBar);
                if(aBoolean) {
                    int position = indexOfRequest(reqId);
                    if (position != -1) {
                        requests.remove(position);
                        notifyItemRemoved(position);
                    }
                    if(getItemCount() == 0) {
                        activity.onBackPressed();
                    }
                }
            }
        }


    }
}
