/*
 * Shows a notification's options in PopBase's default untitled sheet, built on the main thread.
 * The notification, the caller's list and its adapter go to the option adapter with this pop, read
 * when the dialog is created.
 */
package com.example.hmo.bns.pops;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.adapters.NotificationAdapter;
import com.example.hmo.bns.adapters.OptionsNotifAdapter;
import com.example.hmo.bns.models.Notification;
import com.example.hmo.bns.models.Option_notification;

import java.util.ArrayList;

/**
 * Option sheet of one notification; the options act on the caller's list and adapter.
 */
public class popNotifOptions extends PopBase {
    public Notification notification;
    public ArrayList<Notification> notificationDataset;
    public NotificationAdapter adaper;

    @Override
    protected RecyclerView.Adapter adapter() {
        return new OptionsNotifAdapter(Option_notification.getOptions(getActivity()), getActivity(), this, notificationDataset, adaper, notification);
    }
}
