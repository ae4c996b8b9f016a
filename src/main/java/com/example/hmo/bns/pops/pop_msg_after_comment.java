/*
 * Waits on a loading message until type leaves -1. A main-thread Runnable checks type every 300 ms
 * and calls result once it is set. result picks the message for the code, dismisses both composer
 * fragments on success, and sets an OK button that may open the suspension dialog or log out
 * before dismissing. onDismiss drops any pending check so the polling ends with the dialog.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.adapters.PostCommentAdapter;
import com.example.hmo.bns.tools.Tools;

/**
 * Outcome of publishing a comment. The composers show it before sending and set type once the
 * server answered: 0 failed, 1 banned (message, duration), 3 published, 5 bad word, 6 locked
 * account, 7 spammer, 8 wrong token, 9 too fast. Until then it waits.
 */
public class pop_msg_after_comment extends PopBase {
    /**
     * -1 means no answer yet, and any value of 0 or more ends the wait. Codes with no branch in
     * result, 0 among them, keep the failure text.
     */
    public int type = -1;
    public String duration;
    public String message;
    public CommentAdapter cmadapter;
    public PostCommentAdapter postcmadapter;
    public DialogFragment parentfrag;
    public DialogFragment publishdialog;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        build(R.layout.pops_dialog, Gravity.CENTER);
        text(R.id.pops_text, getString(R.string.wait_plz));
        part(R.id.pops_loading);
        // The first run is immediate. While type is still negative the Runnable reposts itself 300
        // ms later, and once result runs nothing is reposted, so result runs at most once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (type < 0) handler.postDelayed(this, 300);
                else result();
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        // Passing null removes every pending callback of this handler, so a check still queued
        // cannot call result on a dismissed dialog.
        handler.removeCallbacksAndMessages(null);
        super.onDismiss(d);
    }

    private void result() {
        dialog.findViewById(R.id.pops_loading).setVisibility(View.GONE);
        // The failure text is the default, and each matching branch below replaces it. Type 1 also
        // changes the title and puts message and duration on two lines.
        String text = getString(R.string.pops_comment_failed);
        if (type == 1) {
            text(R.id.pops_title, getString(R.string.you_are_banned));
            text = message + "\n" + duration;
        } else if (type == 3) {
            text = getString(R.string.pops_comment_published);
            // The comment is in the list now, so the composer closes.
            for (DialogFragment composer : new DialogFragment[]{parentfrag, publishdialog}) {
                try {
                    composer.dismiss();
                } catch (Exception e) {
                }
            }
        } else if (type == 5) {
            text = getString(R.string.pops_comment_badword);
        } else if (type == 6 || type == 7) {
            text = getString(R.string.text_suspended_account_verify);
        } else if (type == 8) {
            text = getString(R.string.pops_session_expired);
        } else if (type == 9) {
            text = getString(R.string.pops_comment_stop);
        }
        text(R.id.pops_text, text);
        button(R.id.pops_yes, R.string.ok, v -> {
            // A locked account is offered verification; a spammer or a wrong token is logged out,
            // as the account update and the post publishing do.
            if (type == 6) {
                new pop_account_suspended().show(getFragmentManager(), "");
            } else if (type == 7 || type == 8) {
                Tools.logoutUser(getActivity(), type == 7);
            }
            dismiss();
        });
    }
}
