/*
 * Shows a bottom sheet for one room, whose id comes through the arguments bundle, and lets the
 * current user ask to join it. Once the view exists, one background task fetches the room and
 * fills the name, photo and status line, then arms the join button. A click builds a join request
 * from the room and the private key read in onCreate, and a second task sends it. For a public
 * room a non-null response opens its member chat; for other statuses it dismisses the sheet.
 */
package com.example.hmo.bns.rooms.presentation.groups;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.model.Group;
import com.example.hmo.bns.rooms.model.GroupStatus;
import com.example.hmo.bns.rooms.model.RoomJoinRequest;
import com.example.hmo.bns.rooms.model.RoomJoinResponse;
import com.example.hmo.bns.rooms.presentation.chat.member.RoomChatMemberActivity;
import com.example.hmo.bns.util.Utils;
import com.example.hmo.bns.util.ViewUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class DialogueSharedRoomFragment extends BottomSheetDialogFragment {
    private int roomId;
    private TextView textViewRoomName,textViewGroupInfo;
    /**
     * Starts empty and is replaced in onCreate, before the join button can be clicked.
     */
    private String currentUserPrivateKey ="";
    private ImageView imageViewRoomPic;
    private Button buttonJoin;
    public static final String TAG= "DialogueSharedRoomFragment";
    /**
     * Holds the same value as ManageGroupsActivity's KEY_ROOM_ID, so the activity and the member
     * chat read the room id under one key.
     */
    public static final String KEY_ROOM_ID= "Room ID";
    /**
     * The id travels in the arguments bundle rather than through a constructor, so the framework
     * can recreate the fragment with it; onCreate reads it back.
     */
    public static DialogueSharedRoomFragment newInstance(int roomId){
        DialogueSharedRoomFragment fragment = new DialogueSharedRoomFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ROOM_ID, roomId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Instances built by newInstance always carry the id; Bundle.getInt returns 0 when the key
        // is absent.
        roomId = getArguments().getInt(KEY_ROOM_ID);
        currentUserPrivateKey = User.getUser(requireContext(), true).getPrivatekey();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle   savedInstanceState) {
        View view = inflater.inflate(R.layout.rooms_fragment_room_shared_page, container, false);
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        View view = requireView();
        // onStart runs after the dialog has attached the view, so its parent is the sheet
        // container, and its behavior can be forced fully open instead of peeking.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textViewRoomName= view.findViewById(R.id.textViewRoomName);
        imageViewRoomPic= view.findViewById(R.id.imageViewRoomPic);
        buttonJoin= view.findViewById(R.id.buttonJoin);
        textViewGroupInfo= view.findViewById(R.id.textViewRoomInfo);
        // The fetch runs on the thread pool, so it does not wait behind tasks on AsyncTask's
        // serial executor.
        TaskGetRoomData task= new TaskGetRoomData(roomId);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    private class TaskGetRoomData extends AsyncTask<Void, Void,Group> {
        private final int roomId;
        public TaskGetRoomData(int roomId) {
            this.roomId = roomId;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Group doInBackground(Void... voids) {
            // A null result is treated in onPostExecute as a connection error and leaves the join
            // button untouched.
            return RoomClient.getRoomById(roomId);
        }

        @Override
        protected void onPostExecute(Group groupData) {
            super.onPostExecute(groupData);
            // A sheet dismissed while the room loaded has nothing left to fill.
            if (!isAdded()) return;
            if (groupData != null){
                // The join button is made visible only here, after the room data has arrived.
                ViewUtils.showView(buttonJoin);
                buttonJoin.setOnClickListener(v -> {
                    RoomJoinRequest joinRequest;

                    // private rooms get a pending request, public ones are joined directly
                    if (groupData.getGroupStatus() == GroupStatus.PRIVATE){
                        // The last argument is 0 only for PRIVATE; any other status, including one
                        // that is neither PRIVATE nor PUBLIC, sends 1.
                        joinRequest = new RoomJoinRequest(groupData.getId(),groupData.getAdmin(),currentUserPrivateKey, 0);
                    }else {
                        joinRequest = new RoomJoinRequest(groupData.getId(),groupData.getAdmin(),currentUserPrivateKey, 1);
                    }
                    TaskCreateJoinRequest task = new TaskCreateJoinRequest(groupData);
                    // Uses the default serial executor, unlike the room fetch; each click starts
                    // its own task and sends its own request.
                    task.execute(joinRequest);
                });
                // Glide can throw if the activity is being destroyed when the task finishes; the
                // image is then left as is.
                try{
                    Glide.with(requireContext()).load(groupData.getPhoto()).circleCrop().placeholder(R.drawable.ic_svg_group).error(R.drawable.ic_svg_group).into(imageViewRoomPic);
                }catch (Exception e){}
                textViewRoomName.setText(groupData.getTitle());
                // Builds "<status label> - <formatted member count>"; both parts need a live
                // activity, which the isAdded check above ensures.
                textViewGroupInfo.setText(String.format("%s - %s",groupData.getGroupStatus().toString(getActivity()), Utils.showNumber(requireActivity(),groupData.getMembersTotal())));
            }else{
                Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_LONG).show();
            }
        }
    }
    private class TaskCreateJoinRequest extends AsyncTask<RoomJoinRequest, Void, RoomJoinResponse>{
        private final Group group;
        TaskCreateJoinRequest(Group group){
            this.group = group;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected RoomJoinResponse doInBackground(RoomJoinRequest... joinRequests) {
            return RoomClient.createJoinRequest(joinRequests[0]);
        }

        @Override
        protected void onPostExecute(RoomJoinResponse response) {
            super.onPostExecute(response);
            // A null response leaves the sheet open with no message; a sheet dismissed meanwhile
            // opens nothing.
            if (response!=null && isAdded()){
                // PUBLIC is tested here while the click handler tests PRIVATE, so a room with any
                // third status is sent with flag 1 but still only dismisses the sheet.
                if (group.getGroupStatus() == GroupStatus.PUBLIC){
                    Intent intent = new Intent (getActivity(), RoomChatMemberActivity.class);
                    // The chat is opened with the group id from the server's response, not the id
                    // the sheet was created with.
                    intent.putExtra(KEY_ROOM_ID, response.getGroupId());
                    requireActivity().startActivity(intent);
                }else{
                    dismiss();
                }
            }
        }
    }
}
