/*
 * Shows a bottom sheet of room actions for one room. The room id arrives through the fragment
 * arguments set by newInstance and is read in onCreate. onViewCreated builds the item list with
 * getItems, which reads the room's current mute and disable flags from DBS to pick each toggle's
 * text and icon, and binds that list to a SheetMenuAdapter. A tapped item does one of two things:
 * it opens another activity with the room id as an extra and leaves the sheet open, or it toggles
 * a notification setting or shares the room and then dismisses the sheet.
 */
package com.example.hmo.bns.rooms.presentation.chat.admin;

import android.content.Intent;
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
import com.example.hmo.bns.rooms.common.SheetMenuAdapter;
import com.example.hmo.bns.rooms.data.RoomsPreference;
import com.example.hmo.bns.rooms.model.MenuItem;
import com.example.hmo.bns.rooms.presentation.chat.ShareRoom;
import com.example.hmo.bns.rooms.presentation.form.update.RoomUpdateActivity;
import com.example.hmo.bns.rooms.presentation.manager.group.ManageRoomActivity;
import com.example.hmo.bns.rooms.presentation.manager.invites.InviteFriendsActivity;
import com.example.hmo.bns.util.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class DialogueChatMenuFragment extends BottomSheetDialogFragment {
    public static final String TAG = "DialogueChatMenuFragment";
    /**
     * Used both as the fragment argument key and as the intent extra key for the activities opened
     * from the menu.
     */
    public static final String KEY_ROOM_ID = "Room ID";
    /**
     * Set once in onCreate from the arguments, then read by getItems and the click handler.
     */
    private int roomId;


    /**
     * Menu item ids.
     */
    private static class id {
        /**
         * These ids only need to differ from each other within this menu, because the switch in
         * onViewCreated matches on them.
         */
        public static final int action_edit = 1;
        public static final int action_mute = 2;
        public static final int action_disable = 3;
        public static final int action_manage = 4;
        public static final int action_invite = 5;
        public static final int action_share = 6;
    }

    /**
     * The list is built once, when the view is created, so the toggle labels show the state at the
     * moment the sheet opens. The toggle actions dismiss the sheet, so a reopened menu reads fresh
     * state. Example: a room that is not muted gets the mute title and ic_mute_24, while a muted
     * room keeps the unmute strings and gets ic_unmute_24.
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

        // A disabled room shows the enable strings and ic_bell_24; otherwise the disable strings
        // and ic_bell_slash_24 set above stay.
        if (DBS.isRoomNotificationsDisabled(roomId)) {
            disableItemTitle = getString(R.string.text_menu_title_enableroom);
            disableItemDesc = getString(R.string.text_menu_desc_enableroom);
            disableItemIcon = R.drawable.ic_bell_24;
        }

        // List order is display order: edit, manage, share, invite, mute, disable.
        return Utils.of(
                new MenuItem(id.action_edit, getString(R.string.text_menu_title_editroom), getString(R.string.text_menu_desc_editroom), R.drawable.ic_svg_edit),
                new MenuItem(id.action_manage, getString(R.string.text_menu_title_roommanage), getString(R.string.text_menu_desc_roommanage), R.drawable.ic_svg_rooms),
                new MenuItem(id.action_share, getString(R.string.share), getString(R.string.share_desc), R.drawable.ic_share_msg),
                new MenuItem(id.action_invite, getString(R.string.text_menu_title_invite), getString(R.string.text_menu_desc_invite), R.drawable.ic_round_person_add),
                new MenuItem(id.action_mute, muteItemTitle, muteItemDesc, muteItemIcon),
                new MenuItem(id.action_disable, disableItemTitle, disableItemDesc, disableItemIcon)
        );
    }

    private RoomsPreference roomsPreference;

    /**
     * The empty public constructor lets the framework recreate the fragment, after which the
     * arguments come back from saved state.
     */
    public DialogueChatMenuFragment() {
    }

    public static DialogueChatMenuFragment newInstance(int roomId) {
        DialogueChatMenuFragment fragment = new DialogueChatMenuFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ROOM_ID, roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by newInstance; getArguments() is null when the fragment is
        // created without them.
        roomId = getArguments().getInt(KEY_ROOM_ID);
        roomsPreference = RoomsPreference.getInstance(requireActivity());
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
        // The fragment's root view sits inside the bottom sheet container, so its parent is the
        // view BottomSheetBehavior controls. Expanding it shows every item without dragging.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) requireView().getParent());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final SheetMenuAdapter menuAdapter = new SheetMenuAdapter(getItems(), item -> {

            Intent intent;
            // Edit, manage and invite start activities and leave the sheet open; mute, disable and
            // share dismiss it afterwards.
            switch (item.getId()) {
                case id.action_edit:
                    intent = new Intent(requireActivity(), RoomUpdateActivity.class);
                    intent.putExtra(KEY_ROOM_ID, roomId);
                    startActivity(intent);
                    break;

                case id.action_mute:
                    // Flips the stored sound setting for this room, so the next getItems call
                    // shows the opposite label and icon.
                    DBS.toggleRoomsMessagesNotificationsSound(roomId);
                    dismiss();
                    break;

                case id.action_disable:
                    DBS.toggleRoomsMessagesNotifications(roomId);
                    dismiss();
                    break;

                case id.action_manage:
                    intent = new Intent(requireActivity(), ManageRoomActivity.class);
                    intent.putExtra(KEY_ROOM_ID, roomId);
                    startActivity(intent);
                    break;

                case id.action_invite:
                    intent = new Intent(requireActivity(), InviteFriendsActivity.class);
                    intent.putExtra(KEY_ROOM_ID, roomId);
                    startActivity(intent);
                    break;

                case id.action_share:
                    ShareRoom.shareRoom(requireActivity(), roomId);
                    dismiss();
                    break;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setAdapter(menuAdapter);
    }


}
