/*
 * Bottom-anchored options sheet for one news comment: onCreateDialog builds a title-less,
 * transparent, full-width dialog, fills a one-column list with the options
 * OptionsComment.getOptionsComment returns for the comment, and wires three fixed rows for cancel,
 * report and block/unblock. Callers must set the public fields (comment, adaper, mDataset,
 * parentAdapter, parentdialog, news, isdisablesubcomment) before the dialog is created, because
 * they are read only inside onCreateDialog and its click handlers. refreshBlockUserTexts keeps the
 * block row's labels matched to the author's blocked state, both when the sheet opens and after
 * each toggle.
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
import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.adapters.OptionCommentAdapter;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.OptionsComment;

import java.util.ArrayList;

public class alertComment extends DialogFragment {
    public News news;
    /**
     * Comment list forwarded to OptionCommentAdapter together with adaper, the adapter that the
     * block toggle later tells to redraw.
     */
    public ArrayList<Comment> mDataset;
    public CommentAdapter adaper;
    public CommentAdapter parentAdapter;
    private ArrayList<OptionsComment> myDataset = new ArrayList<OptionsComment>();
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private OptionCommentAdapter mAdapter;
    public Comment comment;
    public DialogFragment parentdialog;
    public LinearLayout cancelblock;
    public LinearLayout bancomment;
    public LinearLayout blockuser;
    public TextView titleBlockUser;
    public TextView descriptionBlockUser;
    /**
     * Boxed flag that is only forwarded to the options adapter unchanged; it defaults to false.
     */
    public Boolean isdisablesubcomment = false;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(params);
        // requestFeature must run before setContentView below, because the window refuses feature
        // requests once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_banne_comment);
        // Applied after setContentView so it overrides the layout's size: full screen width and
        // content height, which together with the bottom gravity below makes the dialog sit at the
        // foot of the screen as a sheet.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        cancelblock = (LinearLayout) dialog.findViewById(R.id.cancelblock);
        bancomment = (LinearLayout) dialog.findViewById(R.id.bancomment);
        blockuser = (LinearLayout) dialog.findViewById(R.id.blockuser);
        titleBlockUser = (TextView) dialog.findViewById(R.id.titleBlockUser);
        descriptionBlockUser = (TextView) dialog.findViewById(R.id.descriptionBlockUser);

        // Runs before any click so the block row opens with labels matching the current state; the
        // two TextViews must already be bound above.
        refreshBlockUserTexts();

        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.optionDialogListRecyclerView);
        myDataset.clear();
        // myDataset is a field that outlives one onCreateDialog call, hence the clear above; if
        // the builder throws, the list stays empty and shows no rows, while the fixed rows below
        // still work.
        try {
            myDataset.addAll(OptionsComment.getOptionsComment(this.comment, getActivity()));
        } catch (Exception e) {
        }
        mLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives references to this fragment, to parentdialog and to both comment
        // adapters, along with the comment and its list.
        mAdapter = new OptionCommentAdapter(myDataset, getActivity(),this,comment,adaper,this.mDataset,0,this.parentAdapter,parentdialog,this.isdisablesubcomment,this.news);
        mRecyclerView.setAdapter(mAdapter);

        cancelblock.setOnClickListener(new View.OnClickListener() {

            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                alertComment.this.dismiss();
            }
        });
        bancomment.setOnClickListener(new View.OnClickListener() {

            /**
             * Called when a view has been clicked.
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                try {

                    // Opens the report-reason dialog for this comment on the activity's fragment
                    // manager; this sheet is dismissed afterwards whether or not showing that
                    // dialog succeeded.
                    popReportReason dlg = new popReportReason();
                    dlg.comment = alertComment.this.comment;
                    dlg.type = 1;
                    dlg.show(alertComment.this.getActivity().getFragmentManager(), "");
                } catch (Exception e) {
                }

                alertComment.this.dismiss();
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
                    // A blocked author is unblocked, otherwise blocked; the labels are then
                    // refreshed and adaper redraws the comment list. If any step throws, for
                    // example on a comment without a user, the remaining steps are skipped and the
                    // sheet still closes.
                    if (alertComment.this.comment.getUser().isUserBlocked(getActivity())) {
                        alertComment.this.comment.getUser().unblockUser(getActivity());
                    } else {
                        alertComment.this.comment.getUser().blockUser(getActivity());
                    }

                    refreshBlockUserTexts();
                    adaper.notifyDataSetChanged();
                } catch (Exception e) {
                }
                alertComment.this.dismiss();
            }
        });

        // Shown only while the host activity is not finishing; the dialog is returned in either
        // case.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }


        return dialog;
    }

    /**
     * Not blocked selects the "block this user" title and hint, blocked selects the "unblock"
     * pair. A null comment, user or view throws into the empty catch and leaves the labels as they
     * were.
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
