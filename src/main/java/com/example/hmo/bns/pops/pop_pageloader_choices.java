/*
 * Bottom dialog of radio buttons for the default browser. It checks the button that matches the
 * stored value, and on confirm it maps the checked button back to a value and stores it with
 * Tools.updateDefaultBrowser.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.RadioGroup;

import com.example.hmo.bns.R;
import com.example.hmo.bns.tools.Tools;

/**
 * Choice of the browser that Tools.openLink prefers: 0 in-app, 1 Chrome Custom Tabs, 3 external.
 */
public class pop_pageloader_choices extends PopBase {
    private static DialogFragment dialogFragment;

    /**
     * Returns a new fragment on each call, so callers never share an instance.
     */
    public static DialogFragment getInstance() {
        return new pop_pageloader_choices();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        build(R.layout.pop_pageloader_choices, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        final RadioGroup browsers = dialog.findViewById(R.id.pops_browsers);
        int browser = Tools.getdefautBrowser(getActivity());
        // A stored 0, or any value other than 1 or 3, checks the in-app button.
        browsers.check(browser == 1 ? R.id.pops_browser_1 : browser == 3 ? R.id.pops_browser_3 : R.id.pops_browser_0);
        dialog.findViewById(R.id.pops_yes).setOnClickListener(v -> {
            int checked = browsers.getCheckedRadioButtonId();
            // This is the reverse mapping. With no button checked, getCheckedRadioButtonId returns
            // -1, which falls through to 0.
            Tools.updateDefaultBrowser(checked == R.id.pops_browser_1 ? 1 : checked == R.id.pops_browser_3 ? 3 : 0, getActivity());
            dismiss();
        });
        return dialog;
    }
}
