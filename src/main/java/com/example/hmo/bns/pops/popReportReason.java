/*
 * Shows a bottom-anchored sheet listing report reasons in a single-column list. The caller sets
 * comment, postComment and type before showing it. These are passed unchanged, together with this
 * fragment, to OptionsReportReasonAdapter, which handles the chosen reason.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.OptionsReportReasonAdapter;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.OptionReportReason;
import com.example.hmo.bns.models.PostComment;

import java.util.ArrayList;

public class popReportReason extends DialogFragment {

    private RecyclerView mRecyclerView;
    private OptionsReportReasonAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Created once per fragment and refilled each time onCreateDialog runs.
     */
    private ArrayList<OptionReportReason> myDataset = new ArrayList<>();
    public Comment comment;
    public PostComment postComment;
    public int type = 0;


    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity());

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimation;
        // set window style
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.pop_reason_report);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.optionDialogListRecyclerView);

        // Clearing first keeps reasons from appearing twice when the dialog is built again for the
        // same fragment.
        myDataset.clear();

        // If loading the reasons fails, the list stays empty and the sheet opens with no options.
        try
        {
            myDataset.addAll(OptionReportReason.getOptionsReason(getActivity()));
        } catch (Exception e)
        {
        }

        // One span in a vertical staggered grid gives a plain one-column list.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new OptionsReportReasonAdapter(myDataset, getActivity(),popReportReason.this,comment,postComment,type);
        mRecyclerView.setAdapter(mAdapter);

        // Skips showing while the host activity is finishing.
        if (!getActivity().isFinishing())
        {
            dialog.show();
        }

        return dialog;
    }
}
