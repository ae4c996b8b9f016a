/*
 * Shows a room member's bottom sheet of room actions; the room id comes from the fragment
 * arguments set by newInstance. getItems reads DBS to label the mute and disable toggles, and
 * onViewCreated binds the list to a SheetMenuAdapter. Its click handler either performs the action
 * and falls through to dismiss(), or returns early to keep the sheet open. Leaving is confirmed in
 * a dialog and then runs TaskRemoveUser on the thread-pool executor, which calls
 * RoomClient.leaveRoom off the main thread and, on success, triggers the hosting activity's back
 * handling.
 */
package com.example.hmo.bns.rooms.presentation.chat.member;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.rooms.common.SheetMenuAdapter;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.data.RoomsPreference;
import com.example.hmo.bns.rooms.model.MenuItem;
import com.example.hmo.bns.rooms.presentation.chat.ShareRoom;
import com.example.hmo.bns.rooms.presentation.manager.invites.InviteFriendsActivity;
import com.example.hmo.bns.rooms.presentation.members.RoomMembersActivity;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.util.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

public class DialogueChatMemberMenuFragment extends BottomSheetDialogFragment {
    public static final String TAG = "DialogueChatMemberMenuFragment";
    /**
     * Used both as the fragment argument key and as the intent extra key for the activities opened
     * from the menu.
     */
    public static final String KEY_ROOM_ID = "Room ID";
    private int roomId;


    /**
     * Menu item ids.
     */
    private static class id {
        /**
         * These ids only need to be distinct within this menu, because the click handler switch
         * matches on them.
         */
        public static final int action_report = 1;
        public static final int action_mute = 2;
        public static final int action_disable = 3;
        public static final int action_invite = 4;
        public static final int action_members = 5;
        public static final int action_leave = 6;
        public static final int action_share = 7;
    }

    /**
     * An unmuted room gets the mute strings and ic_mute_24, and a muted room gets the unmute
     * strings and ic_unmute_24. A disabled room gets the enable strings and ic_bell_24. The labels
     * reflect state only at the time the list is built.
     */
    private List<MenuItem> getItems() {
        String muteItemTitle = getString(R.string.text_menu_title_unmuteroom);
        String muteItemDesc = getString(R.string.text_menu_desc_unmuteroom);
        int muteItemIcon = R.drawable.ic_mute_24;

        if (!DBS.isRoomNotificationsMuted(roomId)) {
            muteItemTitle = getString(R.string.text_menu_title_muteroom);
            muteItemDesc = getString(R.string.text_menu_desc_muteroom);
            muteItemIcon = R.drawable.ic_mute_24;
        } else {
            muteItemIcon = R.drawable.ic_unmute_24;
        }

        String disableItemTitle = getString(R.string.text_menu_title_disableroom);
        String disableItemDesc = getString(R.string.text_menu_desc_disableroom);
        int disableItemIcon = R.drawable.ic_bell_slash_24;

        if (DBS.isRoomNotificationsDisabled(roomId)) {
            disableItemTitle = getString(R.string.text_menu_title_enableroom);
            disableItemDesc = getString(R.string.text_menu_desc_enableroom);
            disableItemIcon = R.drawable.ic_bell_24;
        }

        // Display order: share, invite, members, mute, disable, report, leave. The report item
        // uses the same string for both its title and its description.
        return Utils.of(
                new MenuItem(id.action_share, getString(R.string.share), getString(R.string.share_desc), R.drawable.ic_share_msg),
                new MenuItem(id.action_invite, getString(R.string.text_menu_title_invite), getString(R.string.text_menu_desc_invite), R.drawable.ic_round_person_add),
                new MenuItem(id.action_members, getString(R.string.text_menu_title_members), getString(R.string.text_menu_desc_members), R.drawable.ic_svg_rooms),
                new MenuItem(id.action_mute, muteItemTitle, muteItemDesc, muteItemIcon),
                new MenuItem(id.action_disable, disableItemTitle, disableItemDesc, disableItemIcon),
                new MenuItem(id.action_report, getString(R.string.report), getString(R.string.report), R.drawable.ic_report),
                new MenuItem(id.action_leave, getString(R.string.text_menu_title_leaveroom), getString(R.string.text_menu_desc_leaveroom), R.drawable.ic_svg_exit)
        );
    }

    public DialogueChatMemberMenuFragment() {
    }

    public static DialogueChatMemberMenuFragment newInstance(int roomId) {
        DialogueChatMemberMenuFragment fragment = new DialogueChatMemberMenuFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ROOM_ID, roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User.getUser(getContext(), true).getId();
        // Expects arguments set by newInstance; without them getArguments() returns null.
        roomId = getArguments().getInt(KEY_ROOM_ID);
        RoomsPreference.getInstance(requireActivity());
    }

    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rooms_fragment_dialogue_menu_room_chat, container, false);

        recyclerView = view.findViewById(R.id.rvMenuChat);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The root view's parent is the bottom sheet container, so expanding it shows all seven
        // items without dragging.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) requireView().getParent());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final SheetMenuAdapter menuAdapter = new SheetMenuAdapter(getItems(), item -> {
            // Cases that break fall through to dismiss() below, while cases that return keep the
            // sheet open. That means leave (while its dialog shows), invite, members and any
            // unknown id do not close the sheet.
            switch (item.getId()) {
                case id.action_leave:
                    // Cancel only closes the dialog. Leave starts TaskRemoveUser on the thread
                    // pool rather than on the default serial executor.
                    new MaterialAlertDialogBuilder(requireActivity())
                            .setTitle(getString(R.string.title_leave_confirm))
                            .setMessage(getString(R.string.message_leave_confirm))
                            .setNeutralButton(getString(R.string.text_cancel), (dialog, which) -> dialog.dismiss())
                            .setPositiveButton(getString(R.string.text_leave), (dialog, which) -> new TaskRemoveUser(requireActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
                            .show();
                    return;

                case id.action_mute:
                    DBS.toggleRoomsMessagesNotificationsSound(roomId);
                    break;

                case id.action_disable:
                    DBS.toggleRoomsMessagesNotifications(roomId);
                    break;

                case id.action_report:
                    // The toast appears before the report call is made, so it shows whatever the
                    // call's outcome.
                    Tools.showToast(getActivity().getResources().getString(R.string.report_ads_recieved), getActivity());
                    RoomClient.ReportRoom(getActivity(), roomId);
                    break;

                case id.action_invite:
                    // The variable is declared in this case but its scope is the whole switch,
                    // which is why the members case can assign it without declaring it again.
                    Intent intent = new Intent(requireActivity(), InviteFriendsActivity.class);
                    intent.putExtra(KEY_ROOM_ID, roomId);
                    startActivity(intent);
                    return;

                case id.action_share:
                    ShareRoom.shareRoom(requireActivity(), roomId);
                    break;

                case id.action_members:
                    intent = new Intent(requireActivity(), RoomMembersActivity.class);
                    intent.putExtra(KEY_ROOM_ID, roomId);
                    startActivity(intent);
                    return;

                default:
                    return;
            }
            // Reached only by the cases that break: mute, disable, report and share.
            dismiss();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setAdapter(menuAdapter);

    }

    /**
     * A non-static inner task, so it can read roomId and getActivity() of the enclosing fragment;
     * the lint warning about holding the activity is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class TaskRemoveUser extends AsyncTask<Void, Void, Boolean> {
        private final Activity activity;

        private TaskRemoveUser(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Runs on a background thread. The current user's private key is sent with roomId to
            // RoomClient.leaveRoom, and its Boolean becomes the task result.
            String privateKey = User.getUser(getActivity(), true).getPrivatekey();
            return RoomClient.leaveRoom(roomId, privateKey);
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            // Runs on the main thread. On success it triggers back handling on the activity that
            // was captured when leave was tapped.
            if (isSuccess) activity.onBackPressed();
        }
    }
}
