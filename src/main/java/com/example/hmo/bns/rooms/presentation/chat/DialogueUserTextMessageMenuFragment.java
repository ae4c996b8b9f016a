/*
 * Shows a fully expanded bottom sheet with copy and delete actions for one text message. The
 * message arrives through the arguments set by newInstance and is read back in onCreate.
 * onViewCreated then builds the two items and a click handler keyed on their ids. Copy is done
 * here through the system clipboard, while delete passes the message id to the listener registered
 * by the host. The sheet dismisses after either handled action, but stays open if delete is tapped
 * with no listener.
 */
package com.example.hmo.bns.rooms.presentation.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.util.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class DialogueUserTextMessageMenuFragment extends BottomSheetDialogFragment {

    /**
     * Ids compared against MenuItem.getId in the click handler; they only need to be distinct
     * here.
     */
    private static class id {
        public static final int action_copy = 1;
		public static final int action_delete = 2;
    }
    public static final String TAG = DialogueUserTextMessageMenuFragment.class.getSimpleName();
    public static final String KEY_ROOM_ID = "Room ID";
    private RecyclerView recyclerView;
    private GroupMessage msgobject;
    private OnDeleteMessageListener onDeleteMessageListener;
    /**
     * Writes the text to the clipboard as plain text and toasts success. Any exception, such as no
     * attached activity, is caught here and nothing is reported back.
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

    /**
     * Copy is listed first and delete second. Unlike the member menus there is no admin flag, so
     * delete is always offered.
     */
    private List<MenuItem> getItems() {
        return Utils.of(
                new MenuItem(id.action_copy, getString(R.string.text_copy), getString(R.string.text_copy_messagetext), R.drawable.ic_copy),
                new MenuItem(id.action_delete, getString(R.string.text_delete), getString(R.string.text_delete_messagetext), R.drawable.ic_svg_delete)

        );
    }

    /**
     * Keeps the message in the arguments so it survives recreation of the fragment.
     */
    public static DialogueUserTextMessageMenuFragment newInstance(GroupMessage msgobject) {
        DialogueUserTextMessageMenuFragment fragment = new DialogueUserTextMessageMenuFragment();
        Bundle args = new Bundle();
        args.putSerializable("message", msgobject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the arguments set by newInstance.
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
        // Expands the parent sheet container so both items show at once instead of the collapsed
        // peek height.
        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from((View) requireView().getParent());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SheetMenuAdapter adapter = new SheetMenuAdapter(getItems(), menuItem -> {
            int id = menuItem.getId();
            switch (id) {

                case DialogueUserTextMessageMenuFragment.id.action_copy: {
                    // The sheet dismisses afterwards in every case, because copyText catches its
                    // own exceptions.
                    copyText(msgobject.getTextMessage());
                    break;
                }

                case DialogueUserTextMessageMenuFragment.id.action_delete: {
                    // Without a registered listener this returns before dismiss, and the sheet
                    // stays open.
                    if (onDeleteMessageListener == null) return;
                    onDeleteMessageListener.onDelete(msgobject.getId());
                    break;
                }
                // Ids not listed here return without dismissing.
                default: {
                    return;
                }
            }
            dismiss();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setAdapter(adapter);
    }

    public interface OnDeleteMessageListener {
        void onDelete(int idmessage);
    }

    /**
     * The only route back to the host; set it right after newInstance, before the user can tap
     * delete.
     */
    public void setOnDeleteMessageListener(OnDeleteMessageListener listener) {
        onDeleteMessageListener = listener;
    }

}
