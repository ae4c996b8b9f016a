/*
 * RecyclerView adapter listing friends, each with a send or cancel invite button for one room.
 * load replaces the whole list. bind shows either Send or UnSend depending on whether the invite
 * has been sent, and a click runs an AsyncTask that calls RoomClient off the main thread. When a
 * task finishes, it finds the row again by user id rather than by the bound position, flips the
 * sent flag and calls notifyItemChanged, so bind redraws the row; on failure it shows the button
 * again. Each request carries the room id and the current user's private key, both fixed in the
 * constructor.
 */
package com.example.hmo.bns.rooms.presentation.form.create;

import android.content.Context;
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
import com.example.hmo.bns.rooms.model.FriendInvite;
import com.example.hmo.bns.rooms.model.InviteRequest;
import com.example.hmo.bns.rooms.model.RoomFriendInvite;
import com.example.hmo.bns.rooms.model.RoomInviteRequest;
import com.example.hmo.bns.rooms.model.RoomInviteStatus;
import com.example.hmo.bns.util.Utils;
import com.example.hmo.bns.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomCreateInviteAdapter extends RecyclerView.Adapter<RoomCreateInviteAdapter.ViewHolder> {

    /**
     * The adapter's own list; load copies the given elements into it, so later changes to the
     * caller's list are not seen here.
     */
    private final List<RoomFriendInvite> friendInviteList = new ArrayList<>();
    private final String currentUserPrivateKey;
    private final int roomId;

    public RoomCreateInviteAdapter(Context context, int roomId) {
        this.roomId = roomId;
        // Read once here and sent with every invite and cancel request made from this adapter.
        currentUserPrivateKey = User.getUser(context, true).getPrivatekey();
    }

    /**
     * Returns the row index for a user id, or -1 when the user is absent. Tasks use it because
     * load may have replaced the list while a request was running.
     */
    private int findByUserId(List<RoomFriendInvite> list, String userId) {
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).getUser().getId().equals(userId)) return i;
        return -1;
    }

    @Override
    public int getItemCount() {
        return friendInviteList.size();
    }

    public void load(List<RoomFriendInvite> friendInviteList) {
        this.friendInviteList.clear();
        this.friendInviteList.addAll(friendInviteList);
        // A full reload, so every visible row is rebound.
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(friendInviteList.get(position), position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(Utils.getView(parent, R.layout.item_room_create_invite));
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageViewUser;
        private final TextView textViewUserName;
        private final Button buttonSend,
                buttonUnSend;
        private final ProgressBar progressBar;
        private final Context context;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            textViewUserName = itemView.findViewById(R.id.textViewUserName);
            imageViewUser = itemView.findViewById(R.id.imageViewUser);
            buttonSend = itemView.findViewById(R.id.buttonSendInvite);
            buttonUnSend = itemView.findViewById(R.id.buttonUnSendInvite);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

        /**
         * Only one of the two buttons is visible and enabled at a time, chosen by isSent.
         */
        public void bind(RoomFriendInvite friendInvite, int position) {
            if (friendInvite.isSent()) {
                buttonUnSend.setEnabled(true);
                buttonSend.setEnabled(false);
                ViewUtils.hideView(buttonSend);
                ViewUtils.showView(buttonUnSend);
            } else {
                buttonUnSend.setEnabled(false);
                buttonSend.setEnabled(true);
                ViewUtils.hideView(buttonUnSend);
                ViewUtils.showView(buttonSend);
            }


            buttonUnSend.setOnClickListener(view -> {
                // A cancel needs the invite owner's id as well as the friend's public key, unlike
                // the send request.
                RoomInviteRequest inviteRequest = new RoomInviteRequest(roomId,
                        friendInvite.getOwnerId(),
                        currentUserPrivateKey,
                        friendInvite.getUser().getPublickey()
                );
                // execute uses AsyncTask's serial executor, so cancels run one at a time, while
                // sends below use THREAD_POOL_EXECUTOR and may run in parallel.
                new TaskRemoveRoomInvite(friendInvite.getUser()).execute(inviteRequest);
            });

            buttonSend.setOnClickListener(view -> {
                FriendInvite friendInviteRequest = new FriendInvite(roomId,
                        currentUserPrivateKey,
                        friendInvite.getUser().getPublickey()
                );

                new TaskSendFriendInvite(friendInvite.getUser(), friendInviteRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            });

            textViewUserName.setText(friendInvite.getUser().getName());
            // Any exception from the image load is ignored, so the row still shows the name.
            try {
                Glide
                        .with(context)
                        .load(friendInvite.getUser().getPhoto())
                        .circleCrop()
                        .placeholder(R.drawable.ic_pic_placeholder)
                        .into(imageViewUser);
            } catch (Exception ignored) {
            }
        }

        /**
         * onPreExecute hides both buttons and shows the spinner on the UI thread, doInBackground
         * calls RoomClient, and onPostExecute updates the row back on the UI thread.
         */
        private class TaskRemoveRoomInvite extends AsyncTask<RoomInviteRequest, Void, Boolean> {

            private final User user;

            public TaskRemoveRoomInvite(User user) {
                this.user = user;
            }

            @Override
            protected Boolean doInBackground(RoomInviteRequest... roomInviteRequests) {
                return RoomClient.unSendFriendInvite(roomInviteRequests[0]);
            }

            @Override
            protected void onPostExecute(Boolean removed) {
                ViewUtils.hideView(progressBar);
                int userPosition = findByUserId(friendInviteList, user.getId());
                // On success the sent flag is cleared and notifyItemChanged rebinds the row, which
                // then shows Send; otherwise UnSend is shown again on this holder.
                if (removed && userPosition != -1) {
                    RoomFriendInvite friendInviteSent = friendInviteList.get(userPosition);
                    friendInviteSent.setSent(false);
                    friendInviteList.set(userPosition, friendInviteSent);
                    notifyItemChanged(userPosition);
                } else {
                    ViewUtils.showView(buttonUnSend);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ViewUtils.hideView(buttonSend, buttonUnSend);
                ViewUtils.showView(progressBar);
            }
        }

        /**
         * Same flow as the removal task, but the result is an InviteRequest whose status decides
         * whether the row is marked as sent.
         */
        private class TaskSendFriendInvite extends AsyncTask<Void, Void, InviteRequest> {
            private final User user;
            private final FriendInvite friendInvite;

            public TaskSendFriendInvite(User user, FriendInvite friendInvite) {
                this.user = user;
                this.friendInvite = friendInvite;
            }

            @Override
            protected InviteRequest doInBackground(Void... voids) {
                return RoomClient.sendFriendInvite(friendInvite);
            }

            @Override
            protected void onPostExecute(InviteRequest inviteRequest) {
                super.onPostExecute(inviteRequest);
                ViewUtils.hideView(progressBar);
                int userPosition = findByUserId(friendInviteList, user.getId());
                if (inviteRequest != null && userPosition != -1) {
                    // Only a PENDING status marks the row as sent and rebinds it; a non-null reply
                    // with any other status leaves the buttons as onPreExecute left them.
                    if (inviteRequest.getStatus() == RoomInviteStatus.PENDING) {
                        RoomFriendInvite friendInviteSent = friendInviteList.get(userPosition);
                        friendInviteSent.setSent(true);
                        friendInviteList.set(userPosition, friendInviteSent);
                        notifyItemChanged(userPosition);
                    }
                } else {
                    // Reached when the reply is null or the user is no longer in the list; Send is
                    // shown again on this holder.
                    ViewUtils.showView(buttonSend);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Only Send is hidden here, because bind has already hidden UnSend for an invite
                // that has not been sent.
                ViewUtils.hideView(buttonSend);
                ViewUtils.showView(progressBar);
            }
        }
    }
}
