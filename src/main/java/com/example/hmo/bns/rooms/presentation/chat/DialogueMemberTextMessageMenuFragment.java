/*
 * Shows a fully expanded bottom sheet of actions for one chat text message: reply, copy, share,
 * forward to a friend, report, and delete for admins. newInstance puts the message and the admin
 * flag into the arguments, and onCreate reads them back. onViewCreated then builds the item list
 * and a click handler that dispatches on the item id. Copy, share, forward and report are carried
 * out inside the fragment through the hosting activity. Reply and delete hand the message id to
 * listeners set by the host. After any handled action the sheet dismisses itself, while a missing
 * listener or an unknown id leaves it open.
 */
package com.example.hmo.bns.rooms.presentation.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.pop_list_friends;
import com.example.hmo.bns.rooms.common.SheetMenuAdapter;
import com.example.hmo.bns.rooms.data.RoomClient;
import com.example.hmo.bns.rooms.model.GroupMessage;
import com.example.hmo.bns.rooms.model.MenuItem;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.util.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class DialogueMemberTextMessageMenuFragment extends BottomSheetDialogFragment {

    /**
     * Item ids matched in the click handler. Values only need to be unique within this menu, and
     * they do not decide the on-screen order.
     */
    private static class id {

        public static final int action_copy = 1;
        public static final int action_share = 2;
        public static final int action_report = 3;
        public static final int action_transfert = 4;
        public static final int action_delete = 5;
        public static final int action_replay = 6;

    }
    private boolean isAdmin;
    public static final String TAG = DialogueMemberTextMessageMenuFragment.class.getSimpleName();
    public static final String KEY_ROOM_ID = "Room ID";
    private RecyclerView recyclerView;
    private GroupMessage msgobject;
    private OnDeleteMessageListener onDeleteMessageListener;
    private OnReplayMessageListener onReplayMessageListener;

    /**
     * Puts the text on the system clipboard as plain text and shows a success toast. Any
     * exception, such as the fragment having no activity, is caught here, so nothing propagates to
     * the click handler.
     */
    private void copyText(String textMessage){
        try {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", textMessage);
            clipboard.setPrimaryClip(clip);
            Tools.showToast(getActivity().getResources().getString(R.string.success),getActivity());
        }catch (Exception e){


        }

    }
    private List<MenuItem> getItems() {
        // The order here is the on-screen order; delete is appended last when isAdmin is set.
        List<MenuItem> items=  Utils.of(
                new MenuItem(id.action_replay, getString(R.string.text_replay), getString(R.string.text_replay_messagetext), R.drawable.ic_reply),
                new MenuItem(id.action_copy, getString(R.string.text_copy), getString(R.string.text_copy_messagetext), R.drawable.ic_copy),
                new MenuItem(id.action_share, getString(R.string.share), getString(R.string.text_share_messagetext), R.drawable.ic_share_msg),
                new MenuItem(id.action_transfert, getString(R.string.transfert), getString(R.string.text_transfert_message), R.drawable.ic_transfert),
                new MenuItem(id.action_report, getString(R.string.report), getString(R.string.text_report_message), R.drawable.ic_report)

        );


        if (isAdmin) {

            items.add(new MenuItem(id.action_delete, getString(R.string.text_delete), getString(R.string.text_delete_messagetext), R.drawable.ic_svg_delete));
        }
        return items;
    }

    /**
     * The flag is boxed into the arguments under adminId and read back with getBoolean in
     * onCreate, which gives false if the key is absent.
     */
    public static DialogueMemberTextMessageMenuFragment newInstance(GroupMessage msgobject, boolean isAdmin) {
        DialogueMemberTextMessageMenuFragment fragment = new DialogueMemberTextMessageMenuFragment();
        Bundle args = new Bundle();
        args.putSerializable("message", msgobject);
        args.putSerializable("adminId", isAdmin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends the text through an ACTION_SEND chooser so the user picks the target app. Exceptions,
     * including having no activity to start from, are caught and dropped.
     */
    private void shareMessage(String text){
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            getActivity().startActivity(
                    Intent.createChooser(sendIntent,getActivity().getResources().getString(R.string.share))
            );
        }catch (Exception e){

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reading both values here means they are set before onViewCreated builds the menu from
        // isAdmin.
        msgobject =(GroupMessage) getArguments().getSerializable("message");
        isAdmin=getArguments().getBoolean("adminId");
    }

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
        // Expands the parent sheet container so every item shows instead of the collapsed peek
        // height. This needs the view, so it relies on onCreateView having run.
        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from((View) requireView().getParent());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SheetMenuAdapter adapter = new SheetMenuAdapter(getItems(), menuItem -> {
            int id = menuItem.getId();
            switch (id) {
                // The acknowledgement toast is shown before the report call is made, so it appears
                // whatever that call does.
                case DialogueMemberTextMessageMenuFragment.id.action_report: {
                    Tools.showToast(getActivity().getResources().getString(R.string.report_ads_recieved),getActivity());
                    RoomClient.ReportRoomMessage(getActivity(),msgobject);
                    break;
                }
                case DialogueMemberTextMessageMenuFragment.id.action_copy: {
                    Tools.showToast(getActivity().getResources().getString(R.string.success),getActivity());
                    // copyText shows its own success toast after writing to the clipboard.
                    copyText(msgobject.getTextMessage());
                    break;
                }
                case DialogueMemberTextMessageMenuFragment.id.action_share: {
                    shareMessage(msgobject.getTextMessage());
                    break;
                }
                case DialogueMemberTextMessageMenuFragment.id.action_transfert:{
                    try {
                        // Gets the current user, then gives the friend-list dialog that user, a
                        // type code and the message. The dialog is shown through the activity's
                        // framework FragmentManager. Exceptions here are caught, and the sheet
                        // still dismisses.
                        User currentUser=User.getUser(getActivity(),true);
                        pop_list_friends friendsDialog = new pop_list_friends();
                        friendsDialog.user=currentUser;
                        friendsDialog.type=8;
                        friendsDialog.roommessage=msgobject;
                        friendsDialog.show(getActivity().getFragmentManager(), "");
                    }catch (Exception e ){

                    }
                    break;

                }
                case DialogueMemberTextMessageMenuFragment.id.action_delete: {
                    // With no listener registered this returns before dismiss, leaving the sheet
                    // open.
                    if (onDeleteMessageListener == null) return;
                    onDeleteMessageListener.onDelete(msgobject.getId());
                    break;
                }
                case DialogueMemberTextMessageMenuFragment.id.action_replay: {
                    if (onReplayMessageListener == null) return;
                    onReplayMessageListener.onReplay(msgobject.getId());
                    break;
                }
                // Ids not in this menu return without dismissing.
                default: {
                    return;
                }
            }
            // Runs after every handled case, including copy, share, forward and report, whether or
            // not their own work raised an exception.
            dismiss();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setAdapter(adapter);
    }

    public interface OnDeleteMessageListener {

        void onDelete(int messageId);
    }

    public interface OnReplayMessageListener {

        void onReplay(int messageId);
    }

    /**
     * Should be called right after newInstance, before the user can tap an item.
     */
    public void setOnDeleteMessageListener(OnDeleteMessageListener listener) {
        onDeleteMessageListener = listener;
    }

    public void setOnReplayMessageListener(OnReplayMessageListener listener) {
        onReplayMessageListener = listener;
    }

}
