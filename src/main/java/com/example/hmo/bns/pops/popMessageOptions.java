/*
 * Shows the options for a conversation row in PopBase's default untitled sheet, built on the main
 * thread. The row, the caller's list and its adapter all go to the option adapter along with this
 * pop, so they must be set before the dialog is created.
 */
package com.example.hmo.bns.pops;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.adapters.NotifMessageAdapter;
import com.example.hmo.bns.adapters.OptionMessageAdapter;
import com.example.hmo.bns.models.NotifMessage;
import com.example.hmo.bns.models.Option_message;

import java.util.ArrayList;

/**
 * Option sheet of one row of the conversations list; the options act on the caller's list and
 * adapter.
 */
public class popMessageOptions extends PopBase {
    public NotifMessage notification;
    public ArrayList<NotifMessage> notificationDataset;
    public NotifMessageAdapter adaper;

    @Override
    protected RecyclerView.Adapter adapter() {
        return new OptionMessageAdapter(Option_message.getOptions(getActivity()), getActivity(), this, notificationDataset, adaper, notification);
    }
}
