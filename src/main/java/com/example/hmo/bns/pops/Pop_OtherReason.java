package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.adapters.PostCommentAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * Bottom sheet for typing a free-text reason when reporting a comment (type 1) or a post comment
 * (any other type value).
 */
public class Pop_OtherReason extends DialogFragment {
    private static DialogFragment dialogFragment;
    public PostComment postComment;
    public Comment comment;
    public ArrayList<Comment> listComments;
    public ArrayList<PostComment> listPostComment;
    public PostCommentAdapter cpAdapter;
    public CommentAdapter cnAdapter;
    public int type = 0;
    private Button cancel;
    // button to send data
    private Button send;
    // edit text to enter the report reason
    private EditText message;

    /**
     * This creates a contactUs dialog, not a Pop_OtherReason, and caches it in the static field
     * for later calls.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new contactUs();
        }
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.windowAnimations = R.style.DialogAnimation;

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen Mode for dialog
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.pop_other_reason);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // place the view at the bottom, horizontally centered
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The window resizes above the keyboard, so the message field and the buttons stay visible
        // while typing.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as soon as the dialog is built, so the user can type
        // straight away.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        // cast the edit text view
        message = dialog.findViewById(R.id.message);
        // cast the send button
        send = dialog.findViewById(R.id.send);
        // cast the cancel button
        cancel = dialog.findViewById(R.id.cancel);
        //setting focus
        message.requestFocus();

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    boolean isEmpty = message.getText().toString().isEmpty();
                    // "isEmpty ^ true" is the negation of isEmpty: the report is sent only when the text
                    // is not empty. Text made only of spaces still counts as filled in.
                    if (isEmpty ^ true) {
                        report(message.getText().toString(), type);
                        Pop_OtherReason.this.dismiss();
                        // Always hidden, so the keyboard opened above
                        // does not stay on the host activity after dismissal.
                        Pop_OtherReason.this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } else {
                        // if this field is empty
                        Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild), 0);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // failed due to any reason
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
        // The dialog is not shown on an activity that is finishing, because that would fail with a
        // window error.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }

        return dialog;
    }


    /**
     * Rule: when reportType is 1, comment, listComments and cnAdapter must be set, otherwise postComment,
     * listPostComment and cpAdapter must be. Errors from the unguarded calls end up in the send
     * listener's catch, which shows the failure toast.
     */
    private void report(String reason, int reportType) {
        Tools.showToast(getActivity().getResources().getString(R.string.report_comment_received), this.getActivity());
        if (reportType == 1) {
            DAOG2.updatecomment(this.comment.getId(), this.getActivity(), reason);
            // The reported comment's author is charged -5 engagement through DBS, and
            // Comment.trackengagement records the value 3 for the same user.
            DBS.trackengagement(this.comment.getUser(), -5);
            Comment.trackengagement((Context) getActivity(), this.comment.getUser(), 3);
            try {
                DBS.addReportedContent(this.comment.getId(), 1);
            } catch (Exception ignored) {
            }
            try {
                // The comment is removed from the shared list and the adapter is refreshed so the
                // reported item disappears from the list on screen. A missing list or adapter is
                // only logged.
                listComments.remove(comment);
                cnAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DAOG2.updatepostcomment(this.postComment.getId(), this.getActivity(), reason);
            DBS.trackengagement(this.postComment.getUser(), -5);
            Comment.trackengagement((Context) getActivity(), this.postComment.getUser(), 3);
            try {
                DBS.addReportedContent(this.postComment.getId(), 2);
            } catch (Exception ignored) {
            }
            try {
                listPostComment.remove(postComment);
                cpAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        }
    }

    // Méthode pour s'assurer que le clavier est masqué quand l'activity devient du fond
    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the activity moves to the background, so it does not stay open
        // over the next screen. Nothing is done when there is no focused view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive() && getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }
    }
}
