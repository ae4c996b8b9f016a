/*
 * Shows a confirmation dialog for deleting one room and, on confirm, removes it off the main
 * thread and then goes back to the groups screen. The room id goes in through the arguments bundle
 * that newInstance builds and is read back in onCreate, so the fragment has to be created with
 * newInstance. The delete button runs TaskDeleteRoom. That task unsubscribes from the room's
 * messaging topic, asks RoomClient to remove the room and, on success, opens ManageGroupsActivity.
 */
package com.example.hmo.bns.rooms.presentation.manager.group;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.hmo.bns.R;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.presentation.groups.ManageGroupsActivity;
import com.example.hmo.bns.util.FirebaseUtil;
import com.google.firebase.messaging.FirebaseMessaging;

public class DialogueDeleteRoomFragment extends DialogFragment {
        /**
         * Tag under which ManageRoomActivity shows this dialog in its fragment manager.
         */
        public static final String TAG = "DialogueDeleteRoomFragment";
    /**
     * Arguments key for the room id; the fragment framework keeps the arguments bundle, so the id
     * survives recreation of the dialog.
     */
    public static final String KEY_ROOM_ID = "Room ID";
    private int roomId;

    public static DialogueDeleteRoomFragment newInstance(int roomId) {
        DialogueDeleteRoomFragment fragment = new DialogueDeleteRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ROOM_ID, roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment came from newInstance, so any other
        // construction fails here.
        roomId = getArguments().getInt(KEY_ROOM_ID);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout draw its own shape, and
        // dimAmount 1.0 fully darkens the screen behind the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
        windowParams.dimAmount = 1.0f;
        getDialog().getWindow().setAttributes(windowParams);
        return inflater.inflate(R.layout.rooms_fragment_dialogue_delete_room, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button button = view.findViewById(R.id.buttonDelete);
        // Runs on the thread pool rather than AsyncTask's serial default executor, so it does not
        // queue behind other AsyncTasks in the app.
        button.setOnClickListener( v -> new TaskDeleteRoom().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) );
    }

    private class TaskDeleteRoom extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... objects) {
            // The topic unsubscribe happens before the removal call and runs even when removeRoom
            // then returns false.
            FirebaseMessaging.getInstance().unsubscribeFromTopic(FirebaseUtil.getTopicId(roomId));
            return RoomClient.removeRoom(getActivity(), roomId);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A dialog dismissed while the task ran has no activity left to navigate from.
            if ( result && isAdded() ) {
                Intent intent = new Intent(requireActivity(), ManageGroupsActivity.class);
                // CLEAR_TOP returns to an existing ManageGroupsActivity in the back stack and
                // finishes the screens above it, such as the room manager.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity( intent );
            }
        }
    }
}
