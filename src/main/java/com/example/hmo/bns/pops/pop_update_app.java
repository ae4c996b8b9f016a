/*
 * Two-button update prompt. Both buttons record the click with putclickupdate before acting, and
 * Update also opens the store listing.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;

import com.example.hmo.bns.R;
import com.example.hmo.bns.tools.Tools;

/**
 * Tells that a newer version is out and opens its store page. Either answer is recorded with
 * putclickupdate, so the dashboard asks again after 24 hours at the soonest.
 */
public class pop_update_app extends PopBase {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        build(R.layout.pops_dialog, Gravity.CENTER);
        text(R.id.pops_title, getString(R.string.pops_update_title));
        text(R.id.pops_text, getString(R.string.pops_update_text));
        button(R.id.pops_no, R.string.pops_later, v -> {
            Tools.putclickupdate(getActivity());
            dismiss();
        });
        button(R.id.pops_yes, R.string.pops_update, v -> {
            // The click is recorded before OpenAppInStore, so it is saved even though the store
            // then takes the user out of the app.
            Tools.putclickupdate(getActivity());
            Tools.OpenAppInStore(getActivity(), false);
            dismiss();
        });
        return dialog;
    }
}
