/*
 * Shows a fully expanded bottom sheet of actions for one chat media message. The message and the
 * admin flag travel in the fragment arguments and are read back in onCreate. onViewCreated then
 * uses them to build the item list. A tap passes the message id to whichever listener the host
 * registered and then closes the sheet. With no listener set, the tap does nothing and the sheet
 * stays open. The setters are the only route back to the host.
 */
package com.example.hmo.bns.rooms.presentation.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.rooms.common.SheetMenuAdapter;
import com.example.hmo.bns.rooms.model.GroupMessage;
import com.example.hmo.bns.rooms.model.MenuItem;
import com.example.hmo.bns.util.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

/**
 * Bottom-sheet menu for a media message seen by a member; it offers reply, plus delete only when
 * isAdmin is true.
 */
public class DialogueMemberMediaMessageMenuFragment extends BottomSheetDialogFragment {

    /**
     * Local item ids; they only need to be distinct within this menu and are matched against
     * MenuItem.getId in the click handler.
     */
    private static class id {

        public static final int action_replay = 1;
        public static final int action_delete = 2;

    }
    private boolean isAdmin;
    public static final String TAG = DialogueMemberMediaMessageMenuFragment.class.getSimpleName();
    public static final String KEY_ROOM_ID = "Room ID";
    private RecyclerView recyclerView;
    private GroupMessage msgobject;
    private OnDeleteMessageListener onDeleteMessageListener;
    private OnReplayMessageListener onReplayMessageListener;

    /**
     * getString needs an attached context, so this is only called from onViewCreated, once isAdmin
     * has been read in onCreate.
     */
    private List<MenuItem> getItems() {
        List<MenuItem> items=  Utils.of(
                new MenuItem(id.action_replay, getString(R.string.text_replay), getString(R.string.text_replay_messagetext), R.drawable.ic_reply)
        );


        if (isAdmin) {

            items.add(new MenuItem(id.action_delete, getString(R.string.text_delete), getString(R.string.text_delete_messagetext), R.drawable.ic_svg_delete));
        }
        return items;
    }

    /**
     * Arguments survive recreation, so the message and flag are restored in onCreate instead of
     * being passed to a constructor.
     */
    public static DialogueMemberMediaMessageMenuFragment newInstance(GroupMessage msgobject, boolean isAdmin) {
        DialogueMemberMediaMessageMenuFragment fragment = new DialogueMemberMediaMessageMenuFragment();
        Bundle args = new Bundle();
        args.putSerializable("message", msgobject);
        // The flag is boxed to a Boolean under the key adminId; getBoolean reads it back and gives
        // false if the key is absent.
        args.putSerializable("adminId", isAdmin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the arguments set by newInstance; a fragment built any other way has none to
        // read here.
        msgobject =(GroupMessage) getArguments().getSerializable("message");
        isAdmin=getArguments().getBoolean("adminId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rooms_fragment_dialogue_menu_room_chat, container, false);
        // Cached so onViewCreated can attach the layout manager and adapter.
        recyclerView = view.findViewById(R.id.rvMenuChat);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sheet container is the parent of this fragment's view. Expanding it shows every item
        // at once instead of the collapsed peek height.
        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from((View) requireView().getParent());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SheetMenuAdapter adapter = new SheetMenuAdapter(getItems(), menuItem -> {
            int id = menuItem.getId();
            switch (id) {
                case DialogueMemberMediaMessageMenuFragment.id.action_delete: {
                    // Returning early skips dismiss, so the sheet stays open when the host
                    // registered no listener.
                    if (onDeleteMessageListener == null) return;
                    onDeleteMessageListener.onDelete(msgobject.getId());
                    break;
                }
                case DialogueMemberMediaMessageMenuFragment.id.action_replay: {
                    if (onReplayMessageListener == null) return;
                    onReplayMessageListener.onReplay(msgobject.getId());
                    break;
                }
                // Ids not in this menu leave the sheet open.
                default: {
                    return;
                }
            }
            // Reached only after a listener has been called.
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

    public void setOnDeleteMessageListener(OnDeleteMessageListener listener) {
        onDeleteMessageListener = listener;
    }

    public void setOnReplayMessageListener(OnReplayMessageListener listener) {
        onReplayMessageListener = listener;
    }

}
