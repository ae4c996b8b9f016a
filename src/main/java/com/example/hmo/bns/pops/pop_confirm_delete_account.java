/*
 * Two-button confirmation on the shared dialog layout. Cancel only closes it. Delete asks the
 * server to remove the account, then shows a toast and dismisses.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.tools.Tools;

/**
 * Asks for confirmation before the account is deleted on the server. The stored account is left
 * in place: deletemyaccount reads its key on its own thread.
 */
public class pop_confirm_delete_account extends PopBase {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        build(R.layout.pops_dialog, Gravity.CENTER);
        text(R.id.pops_title, getString(R.string.delete_myaccount));
        text(R.id.pops_text, getString(R.string.delete_my_account_desc));
        button(R.id.pops_no, R.string.cancel, close);
        // Both later calls read getActivity() before dismiss() runs, while the dialog is still
        // showing. The toast follows deletemyaccount directly, in that order.
        button(R.id.pops_yes, R.string.delete, v -> {
            DAOG2.deletemyaccount(getActivity());
            Tools.toast(getActivity(), getString(R.string.deleted_successfully), Toast.LENGTH_SHORT);
            dismiss();
        });
        return dialog;
    }
}
