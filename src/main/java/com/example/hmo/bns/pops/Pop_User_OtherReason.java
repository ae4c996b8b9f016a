/*
 * Builds its own bottom dialog instead of a list sheet, so only the message box, cancel and send
 * of pop_other_reason act. Send checks the text, shows a thank-you toast, passes the text and user
 * to DAOG2.reportUser, and closes.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

/**
 * Collects a free-text reason for reporting a user, on the layout of the other reason dialogs.
 * Callers set user before showing it.
 */
public class Pop_User_OtherReason extends PopBase {
    public User user;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        build(R.layout.pop_other_reason, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        final EditText message = dialog.findViewById(R.id.message);
        dialog.findViewById(R.id.cancel).setOnClickListener(close);
        dialog.findViewById(R.id.send).setOnClickListener(v -> {
            // Empty text is refused with a toast, as in the other reason dialogs.
            if (message.getText().toString().isEmpty()) {
                Tools.toast(getActivity(), getString(R.string.pleasefillthefeild), Toast.LENGTH_SHORT);
                return;
            }
            // The toast comes before the report call and does not wait for its result. Only text
            // that is exactly empty is refused, so text of spaces passes.
            Tools.showToast(getString(R.string.report_ads_recieved), getActivity());
            DAOG2.reportUser(getActivity(), message.getText().toString(), user);
            dismiss();
        });
        return dialog;
    }
}
