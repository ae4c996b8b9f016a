/*
 * Backs the member list of the room manager, binding each user's name and round photo and offering
 * a remove button on every row. The activity fills it with load for a fresh search and with append
 * for further pages. A remove tap runs TaskRemoveUser, which asks RoomClient to drop the member by
 * public key. On success that user is deleted from the list and the row is removed; on failure the
 * button comes back.
 */
package com.example.hmo.bns.rooms.presentation.manager.group;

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
import com.example.hmo.bns.util.Utils;
import com.example.hmo.bns.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RoomManageMembersAdapter extends RecyclerView.Adapter<RoomManageMembersAdapter.ViewHolder> {
    private final int roomId;
    /**
     * Backing list owned by the adapter; load and append add elements to it, and TaskRemoveUser
     * removes from it on the main thread.
     */
    private final List<User> users = new ArrayList<>();

    public RoomManageMembersAdapter(int roomId) {
        this.roomId = roomId;
    }

    public void append( List<User> nextSet ) {
        // New rows start at the old size: with 10 users and 5 more, positions 10 to 14 are
        // announced as inserted.
        int dataStartPos = users.size();
        users.addAll( nextSet );
        notifyItemRangeInserted(dataStartPos, nextSet.size());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Replaces all rows and redraws the whole list with notifyDataSetChanged.
     */
    public void load(List<User> users) {
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        holder.bind(users.get(i), i );
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = Utils.getView(viewGroup, R.layout.item_room_subscriber);
        return new ViewHolder( v );
    }

    /**
     * Holds one row's views; its inner task reaches the adapter's users list and roomId through
     * the enclosing instances.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private final Context context;
        private final TextView textViewUserName;
        private final ImageView imageViewUserImg;
        private final Button buttonRemove;
        private final ProgressBar progressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            textViewUserName = itemView.findViewById(R.id.textViewUserName);
            imageViewUserImg = itemView.findViewById(R.id.imageViewUserImg);
            buttonRemove = itemView.findViewById(R.id.buttonRemove);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

        public void bind(User user, int p) {
            // Rows are reused, so a button hidden during an earlier removal on this view is shown
            // again on every bind.
            ViewUtils.showView(buttonRemove);
            textViewUserName.setText(user.getName());
            Glide.with(context)
                    .load(user.getPhoto())
                    .circleCrop()
                    .placeholder(R.drawable.ic_pic_placeholder)
                    .into(imageViewUserImg);
            // Row taps go to the shared user-click handler in the rooms Utils class.
            itemView.setOnClickListener( v -> com.example.hmo.bns.rooms.Utils.onUserImageClick(user, context));
            // The member is identified by public key, not by position, so the request still names
            // the right user if the row moves before it returns.
            buttonRemove.setOnClickListener( v-> new TaskRemoveUser(user.getPublickey())
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
        }

        private class TaskRemoveUser extends AsyncTask<Void, Void, Boolean> {
            private final String userToken;

            public TaskRemoveUser(String userToken) {
                this.userToken = userToken;
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // Runs on a worker thread with the adapter's room id.
                return RoomClient.removeMember(roomId, userToken);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // The spinner goes away whatever the outcome.
                ViewUtils.hideView(progressBar);
                if ( result ) {
                    // The member is looked up by key after the server call, since earlier
                    // removals may have shifted it and the row may have been rebound or unbound.
                    for (int i = 0; i < users.size(); i++) {
                        if (Objects.equals(userToken, users.get(i).getPublickey())) {
                            users.remove(i);
                            notifyItemRemoved(i);
                            break;
                        }
                    }
                } else {
                    // On failure the user stays listed and the button is back for a retry.
                    ViewUtils.showView(buttonRemove);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The button is swapped for the row's spinner while the request runs.
                ViewUtils.hideView(buttonRemove);
                ViewUtils.showView(progressBar);
            }
        }
    }
}
