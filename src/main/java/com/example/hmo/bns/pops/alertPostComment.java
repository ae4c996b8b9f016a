/*
 * Bottom options sheet for a comment on a post: onCreateDialog reuses the comment-sheet layout,
 * fills a one-column list with OptionsPostComments.getOptionsComment for the comment, and wires
 * fixed rows for cancel, report and block/unblock. Callers must set comment, adaper, mDataset,
 * parentAdapter, parentdialog and isdisablesubcomment first, since they are read only when the
 * dialog is built and when its rows are clicked. Reporting here goes straight to DAOG2 with a
 * confirmation toast, and refreshBlockUserTexts keeps the block row's labels matched to the
 * author's blocked state.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.OptionsPostCommentsAdapter;
import com.example.hmo.bns.adapters.PostCommentAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.OptionsPostComments;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class alertPostComment extends DialogFragment {
    public PostComment comment;
    public ArrayList<PostComment> mDataset;
    public PostCommentAdapter adaper;
    public PostCommentAdapter parentAdapter;
    private ArrayList<OptionsPostComments> myDataset = new ArrayList<OptionsPostComments>();
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private OptionsPostCommentsAdapter mAdapter;
    public DialogFragment parentdialog;
    public LinearLayout cancelblock;
    public LinearLayout bancomment;
    public LinearLayout blockuser;
    public TextView titleBlockUser;
    public TextView descriptionBlockUser;
    public Boolean isdisablesubcomment = false;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(params);
        // requestFeature has to come before setContentView below; the window rejects feature
        // requests once content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_banne_comment);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        cancelblock = (LinearLayout) dialog.findViewById(R.id.cancelblock);
        bancomment = (LinearLayout) dialog.findViewById(R.id.bancomment);
        blockuser = (LinearLayout) dialog.findViewById(R.id.blockuser);
        titleBlockUser = (TextView) dialog.findViewById(R.id.titleBlockUser);
        descriptionBlockUser = (TextView) dialog.findViewById(R.id.descriptionBlockUser);

        // Sets the block row's labels from the current state before the sheet appears; it needs
        // the two TextViews bound just above.
        refreshBlockUserTexts();

        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.optionDialogListRecyclerView);
        // Cleared before refilling because the field outlives a single onCreateDialog call; if the
        // builder throws, the list stays empty but the fixed rows still work.
        myDataset.clear();
        try {
            myDataset.addAll(OptionsPostComments.getOptionsComment(this.comment, getActivity()));
        } catch (Exception e) {
        }
        mLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets references to this fragment, to the parent dialog and to both comment
        // adapters, plus the comment and its list.
        mAdapter = new OptionsPostCommentsAdapter(myDataset, getActivity(),this,comment,adaper,this.mDataset,0,this.parentAdapter,parentdialog,this.isdisablesubcomment);
        mRecyclerView.setAdapter(mAdapter);

        cancelblock.setOnClickListener(new View.OnClickListener() {

            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                alertPostComment.this.dismiss();
            }
        });
        bancomment.setOnClickListener(new View.OnClickListener() {

            /**
             * Called when a view has been clicked.
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                // Reports without a reason dialog: the toast appears first, then
                // DAOG2.updatecomment is called with the comment's id, then the sheet closes.
                // Nothing here catches exceptions, so a null comment or activity ends the click
                // before dismiss.
                Tools.showToast(getActivity().getResources().getString(R.string.report_comment_received),getActivity());
                DAOG2.updatecomment(comment.getId(), alertPostComment.this.getActivity(), "");
                alertPostComment.this.dismiss();
            }
        });
        blockuser.setOnClickListener(new View.OnClickListener() {

            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                try {
                    // Flips the author's blocked state, refreshes the labels and redraws adaper's
                    // list. If any step throws, for example because the comment has no user, the
                    // remaining steps are skipped and the sheet is still dismissed.
                    if (comment.getUser().isUserBlocked(getActivity())) {
                        comment.getUser().unblockUser(getActivity());
                    } else {
                        comment.getUser().blockUser(getActivity());
                    }

                    refreshBlockUserTexts();
                    adaper.notifyDataSetChanged();
                } catch (Exception e) {
                }
                alertPostComment.this.dismiss();
            }
        });

        // Shown only while the host activity is not finishing.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }


        return dialog;
    }

    /**
     * Not blocked selects the "block this user" title and hint, blocked selects the "unblock"
     * pair. A null comment, user or view throws into the empty catch and leaves the labels
     * unchanged.
     */
    public void refreshBlockUserTexts() {
        try {
            if (comment.getUser().isUserBlocked(getActivity()) == false) {
                titleBlockUser.setText(getResources().getString(R.string.blockthisuser));
                descriptionBlockUser.setText(getResources().getString(R.string.clicktoblockuser));
            } else {
                titleBlockUser.setText(getResources().getString(R.string.unblockthisuser));
                descriptionBlockUser.setText(getResources().getString(R.string.clicktounblockuser));
            }
        } catch (Exception e){}
    }
}
