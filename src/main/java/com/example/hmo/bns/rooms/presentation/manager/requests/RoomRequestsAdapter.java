/*
 * Adapter for a room's pending join requests; each row shows the requester's name, photo and how
 * long ago they asked, plus accept and decline buttons. The activity calls load to replace the
 * whole list. Each button starts a background RoomClient call for that row's request. On success
 * the row is removed from the shared list, and when the list becomes empty the activity's back
 * action is triggered.
 */
package com.example.hmo.bns.rooms.presentation.manager.requests;

import android.app.Activity;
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
import com.example.hmo.bns.rooms.model.GroupPendingJoinRequest;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.util.Utils;
import com.example.hmo.bns.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomRequestsAdapter extends RecyclerView.Adapter<RoomRequestsAdapter.ViewHolder> {
    /**
     * Owned by the adapter and changed only by load and by the tasks' onPostExecute, both of which
     * run on the main thread.
     */
    private final List<GroupPendingJoinRequest> requests = new ArrayList<>();
    private final String currentId;
    private final Activity activity;

    public RoomRequestsAdapter(Activity activity) {
        this.activity = activity;
        this.currentId = User.getUser(activity, true).getId();
    }

    public int getItemCount() {
        return this.requests.size();
    }

    public void load(List<GroupPendingJoinRequest> list) {
        // The clear is announced before the new items are added, so the view never sees old
        // positions mapped to new data.
        this.requests.clear();
        notifyDataSetChanged();

        requests.addAll(list);
        // Example: replacing 3 rows with 5 clears them, signals a full change, then inserts
        // positions 0 to 4.
        notifyItemRangeInserted(0, requests.size());
    }

    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.bind(this.requests.get(i));
    }

    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(Utils.getView(viewGroup, R.layout.item_room_request));
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private final Context context;
        private final ProgressBar progressBar;
        private final TextView textViewInfo;
        private final Button buttonAccept;
        private final Button buttonDecline;

        private final ImageView imageViewUserPic;
        private final TextView textViewUserName;
        private final View viewButtons;

        public ViewHolder(@NonNull View view) {
            super(view);

            this.context = view.getContext();
            this.textViewUserName = view.findViewById(R.id.textViewUserName);
            this.imageViewUserPic = view.findViewById(R.id.imageViewUserImg);
            this.textViewInfo = view.findViewById(R.id.textViewInfo);
            this.buttonAccept = view.findViewById(R.id.buttonAccept);
            this.buttonDecline = view.findViewById(R.id.buttonDecline);
            this.progressBar = view.findViewById(R.id.progressBar);
            this.viewButtons = view.findViewById(R.id.viewButtons);
        }

        public void bind(GroupPendingJoinRequest request) {
            // Buttons are shown again because a recycled holder may still have them hidden from an
            // earlier task.
            ViewUtils.showView(viewButtons);
            textViewUserName.setText(request.getUser().getName());
            // Shows the request time as relative text, such as time elapsed since it was sent.
            textViewInfo.setText(TimeUtils.ago(request.getRequest().getTimeReq(), activity, true));

            // Any exception from the image request is dropped so that the rest of the row is still
            // bound.
            try {
                Glide.with(context)
                        .load(request.getUser().getPhoto())
                        .placeholder(R.drawable.ic_pic_placeholder)
                        .circleCrop()
                        .into(imageViewUserPic);
            } catch (Exception e) {}

            // The request id, sender key and group id are taken from the request bound at this
            // moment, so the task acts on that request even if the holder is later rebound.
            buttonAccept.setOnClickListener(view -> new TaskAcceptJoinRequest(request.getRequest().getIdReq(), request.getUser().getPublickey(), request.getRequest().getIdGroup()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
            buttonDecline.setOnClickListener(view -> new TaskDeclineJoinRequest(request.getRequest().getIdReq(), request.getUser().getPublickey(), request.getRequest().getIdGroup()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
        }

        /**
         * Accepts one join request off the main thread and removes its row on success.
         */
        private class TaskAcceptJoinRequest extends AsyncTask<Void, Void, Boolean> {
            private final int reqId;
            private final String sender;
            private final int room;

            public TaskAcceptJoinRequest(int reqId, String sender, int room) {
                this.reqId = reqId;
                this.sender = sender;
                this.room = room;
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                return RoomClient.acceptJoinRequest(reqId, activity, sender, room);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // The spinner is hidden on success and on failure; on failure the buttons stay
                // hidden until the row is bound again.
                ViewUtils.hideView(progressBar);
                if (aBoolean) {
                    // Position is read when the result arrives, so it follows earlier removals; if
                    // the row is no longer bound it is -1 and nothing is removed.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        requests.remove(position);
                        notifyItemRemoved(position);
                    }

                    // Once the last request is handled the screen closes through the activity's
                    // back action.
                    if (getItemCount() == 0) activity.onBackPressed();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ViewUtils.hideView(viewButtons);
                ViewUtils.showView(progressBar);
            }
        }

        /**
         * Declines one join request; after the call its handling is the same as for accept.
         */
        private class TaskDeclineJoinRequest extends AsyncTask<Integer, Void, Boolean> {
            private final int reqId;
            private final String sender;
            private final int room;

            public TaskDeclineJoinRequest(int reqId, String sender, int room) {
                this.reqId = reqId;
                this.sender = sender;
                this.room = room;
            }

            @Override
            protected Boolean doInBackground(Integer... integers) {
                return RoomClient.declineJoinRequest(activity, reqId, sender, room);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                ViewUtils.hideView(progressBar);
                if (aBoolean) {
                    // The position is read when the result arrives, so it reflects earlier
                    // removals; it is NO_POSITION when the row is no longer bound.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        requests.remove(position);
                        notifyItemRemoved(position);
                    }

                    // Closes the screen after the last remaining request is declined.
                    if (getItemCount() == 0) activity.onBackPressed();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Hiding the buttons during the call prevents another tap from starting a second
                // task for the same row.
                ViewUtils.hideView(viewButtons);
                ViewUtils.showView(progressBar);
            }
        }
    }
}
