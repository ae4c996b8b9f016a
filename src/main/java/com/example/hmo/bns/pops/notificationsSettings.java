/*
 * Shows the notification toggles in a titled bottom sheet. Its list is built on the main thread
 * when the dialog is created.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.SettingsAdapter;
import com.example.hmo.bns.models.Setting;

/**
 * Notifications manager: the notification toggles of Setting.getNotificationsSettings, shown with
 * the settings adapter.
 */
public class notificationsSettings extends PopBase {
    private static DialogFragment dialogFragment;

    /**
     * Returns a new fragment on each call, so callers never share an instance.
     */
    public static DialogFragment getInstance() {
        // No arguments are set, so the fragment carries no state of its own.
        return new notificationsSettings();
    }

    @Override
    protected RecyclerView.Adapter adapter() {
        return new SettingsAdapter(Setting.getNotificationsSettings(getActivity()), getActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Replaces PopBase's untitled default only to add a title taken from a string resource.
        return sheet(getString(R.string.Notifications_manager), false);
    }
}
