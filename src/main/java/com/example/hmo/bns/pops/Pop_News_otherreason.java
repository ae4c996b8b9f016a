/*
 * Collects a free-text reason for reporting a news item and sends it through DAOG2. It then
 * records the item in DBS and removes it from the caller's list. Callers set news, newslist and
 * newsadapter on the shared instance before showing it. The keyboard is forced open as the dialog
 * is built, and the host window is set to hide it whenever the dialog is dismissed. Send works
 * only with non-empty text; Cancel simply dismisses.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class Pop_News_otherreason extends DialogFragment {


    private EditText message;
    private Button send, cancel;

    /**
     * The item being reported. report uses it for the DAOG2 call, its id for DBS, and as the
     * element to remove from newslist.
     */
    public News news;

    public NewsAdapter newsadapter;


    /**
     * The caller's list. report removes news from it and then tells newsadapter to redraw.
     */
    public ArrayList<News> newslist;

    private static DialogFragment dialogFragment = null; // Initialise with null

    /**
     * Lazily creates and caches one instance in a static field. The news, newslist and newsadapter
     * fields keep their last values between uses.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new Pop_News_otherreason();
        }
        return dialogFragment;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }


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
        // With ADJUST_RESIZE, the dialog window resizes so the input stays above the keyboard when
        // it opens.
        mydialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state: it opens the keyboard if it is hidden and
        // closes it if it is already showing.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        message = (EditText) mydialog.findViewById(R.id.message);

        send = (Button) mydialog.findViewById(R.id.send);
        cancel = (Button) mydialog.findViewById(R.id.cancel);
        // Focusing the input means the forced keyboard types straight into it.
        message.requestFocus();
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Text is not trimmed, so whitespace-only text passes this check.
                    if (!message.getText().toString().isEmpty()) {
                        report(message.getText().toString());
                        dismiss();
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    } else {
                        Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    Tools.toast(getActivity(), getActivity().getString(R.string.Failed_please_contact_us_later_Thank_you), Toast.LENGTH_LONG);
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


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        hideKeyBoard();
    }

    public void hideKeyBoard() {
        try {
            // If the fragment is no longer attached, getActivity() returns null and the exception
            // is swallowed.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }
    }

    private void report(String reason) {
        Tools.showToast(getActivity().getResources().getString(R.string.report_ads_recieved), getActivity());
        // Both calls share one try block, so if reportNews throws, addReportedContent is skipped.
        try {
            DAOG2.reportNews(getActivity(), reason, news);
            DBS.addReportedContent(news.getId(), 4);
        } catch (Exception e) {
        }
        // This is a separate try block, so the list is updated even when the report step failed.
        // ArrayList.remove drops only the first element equal to news, and the adapter is notified
        // even if nothing was removed. If newslist is null, the exception skips the notify call.
        try {
            newslist.remove(news);
            newsadapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
