/*
 * Lists up to three group join requests, followed by a button row when there are more. loadAll
 * keeps the complete list in full and passes it to load, which copies at most three entries into
 * requests and appends a null marker that getItemViewType turns into the button row. Each item row
 * fetches member photos for its group on a background thread and offers send or unsend/leave
 * actions. These run as AsyncTasks against RoomClient and write the updated request back into
 * requests at the row's current position before asking for a rebind.
 */
package com.example.hmo.bns.rooms.presentation.section.adapter;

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
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.example.hmo.bns.rooms.presentation.explore.ExploreRoomsActivity;
import com.example.hmo.bns.util.Utils;
import com.example.hmo.bns.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomsTop3JoinRequestsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "RoomsRequestsAdapter";
    /**
     * Intent extra key under which the joined group's id is handed to RoomChatMemberActivity.
     */
    private static final String KEY_ROOM_ID = "Room ID";
    /**
     * View types from getItemViewType: a real request row, or the trailing null marker row.
     */
    private static final int INDEX_ITEM = 0;
    private static final int INDEX_BUTTON = 1;

    private final Activity activity;
    /**
     * Visible rows: the first three requests, plus one null at the end when more than three exist;
     * six requests give four rows.
     */
    private final List<GroupJoinRequest> requests = new ArrayList<>();
    /**
     * Complete list from the last loadAll, used for the count shown on the button row.
     */
    private final List<GroupJoinRequest> full = new ArrayList<>();
    private final String currentUser;
    private int nextToShow = -1;

    public RoomsTop3JoinRequestsAdapter(Activity activity) {
        this.activity = activity;
        // Private key of the signed-in user, sent as the requester in each RoomJoinRequest this
        // adapter builds.
        this.currentUser = User.getUser(activity, true).getPrivatekey();
    }

    private void load(List<GroupJoinRequest> list){
        requests.clear();
        notifyDataSetChanged();

        // More than three entries: keep indexes 0 to 2 and add null so one extra row renders as
        // the show-more button.
        if (list.size() > 3){
            requests.addAll(list.subList(0, 3));
            requests.add(null);
        }
        else{
            requests.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The null marker is the only entry mapped to the button type, and load only ever appends
        // it as the last entry.
        if (requests.get(position) == null){
            return INDEX_BUTTON;
        }
        return INDEX_ITEM;
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    /**
     * Filling full from list gives the adapter its own list, so later changes to the caller's list
     * do not alter it; load then trims it into requests.
     */
    public void loadAll(List<GroupJoinRequest> list){
        full.clear();
        full.addAll(list);
        load(full);
        nextToShow = 3;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch by holder class, which onCreateViewHolder chose from the view type at this
        // position.
        if (holder instanceof ItemViewHolder){
            ((ItemViewHolder) holder).bind(requests.get(position));
        }
        else if (holder instanceof ButtonViewHolder){
            ((ButtonViewHolder) holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == INDEX_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rooms_embedded_room, parent, false);
            return new ItemViewHolder(v);
        }
        else if (viewType == INDEX_BUTTON) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rooms_embedded_button_explore, parent, false);
            return new ButtonViewHolder(v);
        }
        return null;
    }

    protected class ButtonViewHolder extends RecyclerView.ViewHolder{

        private final Context context;

        private final Button buttonExplore;

        public ButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            buttonExplore = itemView.findViewById(R.id.buttonExplore);
            buttonExplore.setOnClickListener(this::onTapExplore);
        }

        /**
         * Hides the button when requests is empty or holds three or fewer rows; otherwise it
         * counts from full, so a full list of 7 gives 4 rows here and a label built from 7 - 3 = 4
         * more requests.
         */
        public void bind() {
            if (requests.isEmpty()) {
                ViewUtils.hideView(buttonExplore);
                return;
            }
            if (requests.size() <= 3) {
                ViewUtils.hideView(buttonExplore);
            }
            else {
                ViewUtils.showView(buttonExplore);
                buttonExplore.setText(activity.getResources().getString(R.string.text_show_more, full.size() - 3));
            }
        }

        private void onTapExplore(@NonNull View view){
            // Opens the explore screen instead of expanding this list in place.
            activity.startActivity(new Intent(activity, ExploreRoomsActivity.class));
        }

    }
    protected class ItemViewHolder extends RecyclerView.ViewHolder{

        private final Context context;
        private final ImageView imageViewRoomImg;
        private final TextView textViewRoomName, textViewRoomInfo;
        private final Button buttonSendJoinRequest, buttonUnSendJoinRequest;

        private final ProgressBar progressBar;

        /**
         * Nested list of member photos, laid out horizontally, with its own MemberDemoAdapter per
         * holder.
         */
        private final RecyclerView rvRoomMembers;
        private final MemberDemoAdapter adapter;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();

            imageViewRoomImg = itemView.findViewById(R.id.imageViewIcCreateRoom);
            textViewRoomName = itemView.findViewById(R.id.textViewRoomName);
            textViewRoomInfo = itemView.findViewById(R.id.textViewRoomInfo);
            buttonSendJoinRequest = itemView.findViewById(R.id.buttonSendJoinRequest);
            buttonUnSendJoinRequest = itemView.findViewById(R.id.buttonUnSendJoinRequest);

            progressBar = itemView.findViewById(R.id.progressBar);

            rvRoomMembers = itemView.findViewById(R.id.rvRoomMembers);
            rvRoomMembers.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            adapter = new MemberDemoAdapter();
            rvRoomMembers.setAdapter(adapter);
        }

        /**
         * Starts a member fetch for this group on the shared thread pool, so rows can fetch in
         * parallel, then sets the buttons from the request: not sent shows the send button; sent
         * and accepted shows the second button with text_leave; sent but not accepted shows it
         * with text_unsend.
         */
        public void bind(GroupJoinRequest groupJoinRequest) {
            Group group = groupJoinRequest.getGroup();
            new TaskGetRoomMembers(group.getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // The progress bar is meant to show only while a send or unsend task runs, so each
            // bind hides it.
            ViewUtils.hideView(progressBar);
            if (groupJoinRequest.isSent()) {
                if (groupJoinRequest.isAccepted()) {
                    ViewUtils.hideView(buttonSendJoinRequest);
                    buttonUnSendJoinRequest.setText(context.getString(R.string.text_leave));
                    ViewUtils.showView(buttonUnSendJoinRequest);
                }
                else {
                    ViewUtils.hideView(buttonSendJoinRequest);
                    buttonUnSendJoinRequest.setText(context.getString(R.string.text_unsend));
                    ViewUtils.showView(buttonUnSendJoinRequest);
                }
            }
            else {
                ViewUtils.hideView(buttonUnSendJoinRequest);
                ViewUtils.showView(buttonSendJoinRequest);
            }
            textViewRoomName.setText(group.getTitle());
            textViewRoomInfo.setText(Utils.showNumber(context, group.getMembersTotal()));
            Glide.with(context).load(group.getPhoto()).circleCrop().placeholder(R.drawable.ic_svg_group).into(imageViewRoomImg);

            // Listeners are reset on each bind so they capture the request this recycled holder
            // now shows.
            buttonUnSendJoinRequest.setOnClickListener(v -> {
                new TaskRemoveJoinRequest(groupJoinRequest).execute(groupJoinRequest.getRequestId());
            });
            buttonSendJoinRequest.setOnClickListener(v -> {
                RoomJoinRequest request;
                // Private groups pass 0 as the last RoomJoinRequest argument, all other groups
                // pass 1; the requester is always currentUser.
                if (group.getGroupStatus() == GroupStatus.PRIVATE) {
                    request = new RoomJoinRequest(group.getId(), group.getAdmin(),
                            currentUser, 0);
                } else {
                    request = new RoomJoinRequest(group.getId(), group.getAdmin(),
                            currentUser, 1);
                }
                new TaskCreateJoinRequest(groupJoinRequest).execute(request);
            });
        }

        /**
         * Loads member photos for one room id; the holder's member adapter receives a non-empty
         * result, and an empty one hides the nested list.
         */
        private class TaskGetRoomMembers extends AsyncTask<Integer, Void, List<User>>{

            private final int roomId;

            public TaskGetRoomMembers(int roomId) {
                this.roomId = roomId;
            }
            @Override
            protected List<User> doInBackground(Integer... args) {
                return RoomClient.getRoomDemoMembers(context, roomId);
            }

            @Override
            protected void onPostExecute(List<User> list) {
                super.onPostExecute(list);
                if (list.isEmpty()) ViewUtils.hideView(rvRoomMembers);
                else {
                    ViewUtils.showView(rvRoomMembers);
                    adapter.load(list);
                }
            }
        }

        /**
         * Deletes a join request by the id passed to execute; only a true result changes the
         * request and the row.
         */
        private class TaskRemoveJoinRequest extends AsyncTask<Integer, Void, Boolean>{

            private final GroupJoinRequest groupJoinRequest;

            TaskRemoveJoinRequest(GroupJoinRequest groupJoinRequest) {
                this.groupJoinRequest = groupJoinRequest;
            }

            @Override
            protected Boolean doInBackground(Integer... args) {
                return RoomClient.removeJoinRequest(args[0]);
            }

            @Override
            protected void onPostExecute(Boolean bool) {
                ViewUtils.hideView(progressBar);
                if (bool) {
                    // A removed request is treated as neither sent nor accepted, so the next bind
                    // shows the send button again.
                    groupJoinRequest.setSent(false);
                    groupJoinRequest.setAccepted(false);
                    // For a public group, leaving also lowers the local member total by one (12
                    // becomes 11) without fetching the group again.
                    if (groupJoinRequest.getGroup().getGroupStatus() == GroupStatus.PUBLIC){
                        Group group = groupJoinRequest.getGroup();
                        group.setMembersNumber(group.getMembersTotal() - 1);
                        groupJoinRequest.setGroup(group);
                    }
                    // The holder may have been recycled or its row removed while the task ran;
                    // NO_POSITION skips the write-back, otherwise the row is rebound from the
                    // updated request.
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
                // Both action buttons stay hidden until the row is rebound, which only
                // notifyItemChanged after a successful result triggers here.
                ViewUtils.hideView(buttonSendJoinRequest, buttonUnSendJoinRequest);
                ViewUtils.showView(progressBar);
            }
        }

        private class TaskCreateJoinRequest extends AsyncTask<RoomJoinRequest, Void, RoomJoinResponse>{

            private final GroupJoinRequest groupJoinRequest;

            TaskCreateJoinRequest(GroupJoinRequest groupJoinRequest) {
                this.groupJoinRequest = groupJoinRequest;
            }

            @Override
            protected RoomJoinResponse doInBackground(RoomJoinRequest... roomJoinRequests) {
                return RoomClient.createJoinRequest(roomJoinRequests[0]);
            }

            @Override
            protected void onPostExecute(RoomJoinResponse roomJoinResponse) {
                super.onPostExecute(roomJoinResponse);
                ViewUtils.hideView(progressBar);
                // Only a non-null response changes navigation or request state; otherwise just the
                // progress bar is hidden.
                if (roomJoinResponse != null){
                    // Joining a public group goes straight to its chat screen, passing the group
                    // id from the response under KEY_ROOM_ID.
                    if (groupJoinRequest.getGroup().getGroupStatus() == GroupStatus.PUBLIC){
                        Intent intent = new Intent(activity, RoomChatMemberActivity.class);
                        intent.putExtra(KEY_ROOM_ID, roomJoinResponse.getGroupId());
                        activity.startActivity(intent);
                    } else {
                        // For other groups the status sets the flags: PENDING gives sent but not
                        // accepted, ACCEPTED gives both, and any other status clears both.
                        groupJoinRequest.setSent(roomJoinResponse.getReqStatus() == RoomJoinRequestStatus.PENDING ||
                            roomJoinResponse.getReqStatus() == RoomJoinRequestStatus.ACCEPTED);
                        groupJoinRequest.setAccepted(roomJoinResponse.getReqStatus() == RoomJoinRequestStatus.ACCEPTED);
                        // The returned request id is stored so a later unsend can pass it to
                        // TaskRemoveJoinRequest.
                        groupJoinRequest.setRequestId(roomJoinResponse.getReqId());
                        if (groupJoinRequest.getGroup().getGroupStatus() == GroupStatus.PUBLIC){
                            Group group = groupJoinRequest.getGroup();
                            group.setMembersNumber(group.getMembersTotal() + 1);
                            groupJoinRequest.setGroup(group);
                        }
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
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
    }
}
