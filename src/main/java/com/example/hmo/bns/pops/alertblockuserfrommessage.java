/*
 * Shows the conversation options from Optionchat in PopBase's default untitled sheet, built on the
 * main thread. It hands this pop and chatUser to the adapter as they stand when the dialog is
 * created.
 */
package com.example.hmo.bns.pops;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.adapters.OptionBlockUserMessageAdapter;
import com.example.hmo.bns.models.Optionchat;
import com.example.hmo.bns.models.User;

/**
 * Option sheet of a conversation (block the other user and the like). Callers set chatUser.
 */
public class alertblockuserfrommessage extends PopBase {
    public User chatUser;

    @Override
    protected RecyclerView.Adapter adapter() {
        return new OptionBlockUserMessageAdapter(Optionchat.getOptionsBlockUser(getActivity()), getActivity(), this, chatUser);
    }
}
