/*
 * Binds friend rows to item views with Send and Unsend invite buttons, backed by one list that the
 * activity fills through load and append. A button click runs an AsyncTask that calls RoomClient
 * with the room id, the current user's private key and the friend's public key. When a task
 * finishes it finds the row again by user id, flips its sent flag and calls notifyItemChanged.
 * That rebind lets bind show the right button for the new state.
 */
package com.example.hmo.bns.rooms.presentation.manager.invites;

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

public class UserFriendsInviteAdapter
        extends RecyclerView.Adapter<UserFriendsInviteAdapter.ViewHolder> {

    private final List<RoomFriendInvite> friends = new ArrayList<>();
    private final int roomId;
    /**
     * Read once in the constructor and reused in every send and unsend request.
     */
    private final String currentUserPrivateKey;

    public UserFriendsInviteAdapter(Context context, int roomId) {
        this.roomId = roomId;
        currentUserPrivateKey =
                User.getUser(context, true).getPrivatekey();
    }

    /**
     * Linear scan by user id that returns -1 when absent; tasks use it because the list may have
     * been reloaded or extended while the request ran.
     */
    private int findByUserId(List<RoomFriendInvite> invites, String userId) {
        for (int i = 0; i < invites.size(); i++) {
            RoomFriendInvite invite = invites.get(i);
            if (invite.getUser().getId().equals(userId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only the new range is announced, e.g. 20 existing rows plus 10 new give positions 20 to 29.
     */
    public void append(List<RoomFriendInvite> list) {
        int previousSize = friends.size();
        friends.addAll(list);
        notifyItemRangeInserted(previousSize, list.size());
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    /**
     * The list is cleared and announced first, then refilled and announced as one insert starting
     * at position 0.
     */
    public void load(List<RoomFriendInvite> list) {
        friends.clear();
        notifyDataSetChanged();
        friends.addAll(list);
        notifyItemRangeInserted(0, friends.size());
    }

    @Override
    public void onBindViewHolder(@NonNull UserFriendsInviteAdapter.ViewHolder holder, int position) {
        holder.bind(friends.get(position), position);
    }

    @NonNull
    @Override
    public UserFriendsInviteAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
            int viewType) {
        return new ViewHolder(Utils.getView(parent, R.layout.item_user_friend_invite));
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final TextView textViewUserName;
        private final ImageView imageViewUser;
        private final Button buttonSend;
        private final Button buttonUnSend;
        private final ProgressBar progressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            context = itemView.getContext();
            textViewUserName = itemView.findViewById(R.id.textViewUserName);
            imageViewUser = itemView.findViewById(R.id.imageViewUser);
            buttonSend = itemView.findViewById(R.id.buttonSendInvite);
            buttonUnSend = itemView.findViewById(R.id.buttonUnSendInvite);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

        public void bind(RoomFriendInvite invite, int position) {

            // Visibility and enabled state are set together so exactly one of the two actions can
            // be used for the row.
            if (invite.isSent()) {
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

            // Listeners are reassigned on every bind because holders are reused, so each click
            // captures the invite currently shown.
            buttonUnSend.setOnClickListener(v -> new TaskRemoveRoomInvite(
                    invite.getUser()).execute(new RoomInviteRequest(roomId,
                    invite.getOwnerId(), currentUserPrivateKey, invite.getUser().getPublickey())));

            buttonSend.setOnClickListener(v -> {
                FriendInvite friendInvite = new FriendInvite(roomId, currentUserPrivateKey,
                        invite.getUser().getPublickey());
                // Send runs on the thread pool while unsend uses the default execute.
                new TaskSendFriendInvite(invite.getUser(), friendInvite).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            });

            textViewUserName.setText(invite.getUser().getName());
            Glide.with(context)
                    .load(invite.getUser().getPhoto())
                    .circleCrop()
                    .placeholder(R.drawable.ic_pic_placeholder)
                    .into(imageViewUser);
        }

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
                // The row is looked up by user id at completion rather than by the bound position.
                int posToUpdate = findByUserId(friends, user.getId());

                // A null response or a user no longer in the list shows the Send button again; a
                // non-null response only marks the row sent when its status is PENDING.
                if (inviteRequest != null && posToUpdate != -1) {
                    if (inviteRequest.getStatus() == RoomInviteStatus.PENDING) {

                        RoomFriendInvite friend = friends.get(posToUpdate);
                        friend.setSent(true);

                        friends.set(posToUpdate, friend);
                        // The rebind hides Send and shows Unsend through bind.
                        notifyItemChanged(posToUpdate);
                    }
                } else {
                    ViewUtils.showView(buttonSend);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Hides Send and shows the row spinner until the response arrives.
                ViewUtils.hideView(buttonSend);
                ViewUtils.showView(progressBar);
            }
        }

        private class TaskRemoveRoomInvite extends AsyncTask<RoomInviteRequest, Void, Boolean> {

            private final User user;

            public TaskRemoveRoomInvite(User user) {
                this.user = user;
            }

            @Override
            protected Boolean doInBackground(RoomInviteRequest... args) {
                // The server reply arrives as a Boolean that onPostExecute reads to decide whether
                // the row becomes unsent.
                return RoomClient.unSendFriendInvite(args[0]);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                ViewUtils.hideView(progressBar);
                int posToUpdate = findByUserId(friends, user.getId());

                // Only a true reply for a row still in the list marks it not sent, and the rebind
                // then brings back the Send button.
                if (success && posToUpdate != -1) {

                    RoomFriendInvite friend = friends.get(posToUpdate);
                    friend.setSent(false);

                    friends.set(posToUpdate, friend);
                    notifyItemChanged(posToUpdate);

                } else {
                    // Any other result shows Unsend again so the user can retry.
                    ViewUtils.showView(buttonUnSend);
                }

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Both buttons are hidden while the request runs, so neither action can be started
                // again.
                ViewUtils.hideView(buttonSend, buttonUnSend);
                ViewUtils.showView(progressBar);
            }
        }
    }
}
