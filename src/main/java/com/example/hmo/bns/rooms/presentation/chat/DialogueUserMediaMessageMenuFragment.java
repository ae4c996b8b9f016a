/*
 * Shows a fully expanded bottom sheet with a single delete action for one media message. The
 * message comes in through the arguments set by newInstance and is read in onCreate. Tapping
 * delete hands the message id to the listener set by the host, then dismisses the sheet. With no
 * listener registered, the tap leaves the sheet open and does nothing.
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

public class DialogueUserMediaMessageMenuFragment extends BottomSheetDialogFragment {

    /**
     * Id of the single entry, compared with MenuItem.getId in the click handler.
     */
    private static class id {
        public static final int action_delete = 1;
    }
    public static final String TAG = DialogueUserMediaMessageMenuFragment.class.getSimpleName();
    public static final String KEY_ID_MESSAGE = "KEY ID MESSAGE";
    private RecyclerView recyclerView;
    private GroupMessage msgobject;
    private OnDeleteMessageListener onDeleteMessageListener;

    /**
     * A fixed one-item list; no flag changes what is shown.
     */
    private List<MenuItem> getItems() {
        return Utils.of(
                new MenuItem(id.action_delete, getString(R.string.text_delete), getString(R.string.text_delete_messagetext), R.drawable.ic_svg_delete)

        );
    }

    /**
     * Stores the message in the arguments so it is restored when the fragment is recreated.
     */
    public static DialogueUserMediaMessageMenuFragment newInstance(GroupMessage msgobject) {
        DialogueUserMediaMessageMenuFragment fragment = new DialogueUserMediaMessageMenuFragment();
        Bundle args = new Bundle();
        args.putSerializable("message", msgobject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the arguments set by newInstance.
        msgobject =(GroupMessage) getArguments().getSerializable("message");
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
        // The sheet container is the parent of this view; setting it expanded shows the item
        // straight away rather than at peek height.
        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from((View) requireView().getParent());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SheetMenuAdapter adapter = new SheetMenuAdapter(getItems(), menuItem -> {
            int id = menuItem.getId();
            switch (id) {

                case DialogueUserMediaMessageMenuFragment.id.action_delete: {
                    // Returning here skips dismiss, so without a listener the sheet stays up.
                    if (onDeleteMessageListener == null) return;
                    onDeleteMessageListener.onDelete(msgobject.getId());
                    break;
                }

                default: {
                    return;
                }
            }
            // Only reached after the listener has been given the id of the message to delete.
            dismiss();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setAdapter(adapter);
    }

    public interface OnDeleteMessageListener {
        void onDelete(int idmessage);
    }

    /**
     * Should be set right after newInstance, before the sheet can be tapped.
     */
    public void setOnDeleteMessageListener(OnDeleteMessageListener listener) {
        onDeleteMessageListener = listener;
    }

}
