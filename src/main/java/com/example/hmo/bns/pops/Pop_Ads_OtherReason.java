/*
 * Collects a free-text reason and reports either a news item or an ad through DAOG2. Before
 * showing the dialog, callers set the public fields: isnews, plus news or the ad and its
 * attachment. Send checks that the text is not empty, reports it, dismisses the dialog and asks
 * the host window to hide the keyboard. Cancel only dismisses.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.Tools;
import com.google.android.gms.ads.nativead.NativeAd;

public class Pop_Ads_OtherReason extends DialogFragment {

    private EditText message;
    private Button send, cancel;


    private static DialogFragment dialogFragment = null;

    /**
     * Creates the fragment the first time and caches it in a static field, so every later call
     * returns that same instance. Public fields set by a previous caller, such as isnews = true,
     * stay set until overwritten.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new Pop_Ads_OtherReason();
        }
        return dialogFragment;
    }

    /**
     * Inputs set by the caller. report reads news when isnews is true; otherwise it reads ad and
     * attachment.
     */
    public String attachment;
    public NativeAd ad;
    public News news;
    public boolean isnews = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mydialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(mydialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimation;
        mydialog.getWindow().setAttributes(wmlp);
        mydialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mydialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mydialog.setContentView(R.layout.pop_other_reason);
        mydialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mydialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mydialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        message = (EditText) mydialog.findViewById(R.id.message);
        send = (Button) mydialog.findViewById(R.id.send);
        cancel = (Button) mydialog.findViewById(R.id.cancel);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // No trimming is done, so a reason made only of spaces counts as filled and is
                    // sent.
                    if (!message.getText().toString().isEmpty()) {
                        report(message.getText().toString());
                        dismiss();
                        // Runs after dismiss, so it sets the soft-input state of the host
                        // activity's window, not the dialog's.
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } else {
                        Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    // Any exception in the send path lands here. A duration of 1 equals
                    // Toast.LENGTH_LONG.
                    Tools.toast(getActivity(), getActivity().getString(R.string.Failed_please_contact_us_later_Thank_you), 1);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        if (!getActivity().isFinishing()) {
            mydialog.show();
        }
        return mydialog;
    }

    /**
     * The confirmation toast is shown before the DAOG2 call, and that call's exceptions are
     * caught, so the user sees the same toast whether the report succeeds or fails.
     */
    private void report(String reason) {
        Tools.showToast(getActivity().getResources().getString(R.string.report_ads_recieved), getActivity());
        if (isnews) {
            try {
                DAOG2.reportNews(getActivity(), reason, news);
            } catch (Exception e) {
            }
        } else {
            try {
                DAOG2.reportAds(getActivity(), reason, ad, attachment);
            } catch (Exception e) {
            }
        }
    }
}
