/*
 * Shows a bottom dialog with a JavaScript-enabled WebView that loads the privacy page and a close
 * button that dismisses the dialog. Unless the caller has set link beforehand, the address is
 * built from the values returned by Tools.defaultLocal and Tools.defaultEdition, passed as the
 * country and langue parameters.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.example.hmo.bns.R;
import com.example.hmo.bns.tools.Tools;

public class privacyPolicy extends DialogFragment {

    /**
     * The link is built when the dialog is created, once the fragment is attached to its
     * activity, so getActivity() is available at that point.
     */
    public String link;

    private Button close;
    private WebView webview;
    /**
     * The instance returned by getInstance; onCreateDialog also checks it before showing.
     */
    private static DialogFragment dialogFragment;

    /**
     * Creates the fragment on the first call and returns that same instance on every later call.
     */
    public static DialogFragment getInstance()
    {
        if(dialogFragment==null)
        {
            dialogFragment=new privacyPolicy();
        }
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimation; //Apply Style here====
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.pop_privacy_policy);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);


        webview =dialog.findViewById(R.id.webview);
        close =dialog.findViewById(R.id.close);

            webview.setVisibility(View.VISIBLE);
            webview.getSettings().setJavaScriptEnabled(true);
            // Only a null link is replaced, so a caller-supplied link is kept. Once built, the
            // default stays in the field for later creations of this instance.
            if (link == null) {
                link ="https://news-app.example/privacy/?country="+ Tools.defaultLocal(getActivity())+"&langue="+Tools.defaultEdition(getActivity());
            }
            webview.loadUrl(link);
            webview.setHorizontalScrollBarEnabled(false);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // This checks the static instance, not this fragment, so a fragment created with new is
        // shown here only if the static one is also added.
        if(dialogFragment != null && dialogFragment.isAdded())
        {
            dialog.show();
        }

        return dialog;
    }
}
