/*
 * Shows a full-screen options dialog anchored to the bottom of the screen. Its body is a scrolling
 * list of settings entries from Optionspop.getSettings, drawn by OptionsAdapter. onCreateDialog
 * builds the window, binds the views, wires the listeners and fills the list. The two back
 * controls dismiss the dialog, and the two settings controls both go through gotothesetting.
 * getInstance keeps a single instance in a static field, so every caller gets the same fragment
 * object.
 */
package com.example.hmo.bns.pops;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.SettingsActivity;
import com.example.hmo.bns.adapters.OptionsAdapter;
import com.example.hmo.bns.models.Optionspop;

import java.util.ArrayList;

/**
 * Extends the platform android.app DialogFragment, so it must be shown through the activity's
 * framework FragmentManager.
 */
public class optionspop extends DialogFragment {

    private RecyclerView mRecyclerView;
    private LinearLayout proposeruneville, blockproposer, back;
    private StaggeredGridLayoutManager mLayoutManager;
    private ArrayList<Optionspop> myDataset;
    public OptionsAdapter mAdapter;
    /**
     * Holds the single cached instance; it is never cleared in this class.
     */
    private static DialogFragment dialogFragment = null;
    private ImageButton backbtn, btnsetting;
    private TextView contactus;
    private LinearLayout gosetting;
    private ScrollView mscroll;
    private Dialog dialog;
    private Button cancel, proposer;
    private EditText ville;
    /**
     * Creates the instance on the first call. Every later call returns that same object, even
     * after it has been dismissed.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null)
            dialogFragment = new optionspop();
        return dialogFragment;
    }

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so this
     * one must stay empty and public.
     */
    public optionspop() {
        // Required empty public constructor
    }


    /**
     * Opens SettingsActivity from the host activity and then dismisses, so the options dialog is
     * already closed when the user comes back.
     */
    private void gotothesetting() {
            Intent i = new Intent(getActivity(),SettingsActivity.class);
            startActivity(i);
            dismiss();
    }
    /**
     * Closes the soft keyboard using the window token of whatever view has focus in the host
     * activity. If no view has focus, the lookup throws and the empty catch turns the call into a
     * no-op.
     */
    public void hideKeyBoard(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = new Dialog(getActivity());

        // Copies the dialog's current window attributes first, so only the animation style is
        // replaced when they are written back.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lp);

        // requestFeature has to run before setContentView, because the platform rejects feature
        // requests once content has been set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Adjust-resize is set on the host activity's window, not on the dialog's, so that mode
        // stays on the activity after the dialog closes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.pop_option);
        // The size is set after setContentView so the dialog fills the screen. The transparent
        // background lets the layout's own drawing show through.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        mscroll = dialog.findViewById(R.id.scrolloption);
        // Keeps the scrollbar visible instead of letting it fade out after scrolling.
        mscroll.setScrollbarFadingEnabled(false);
        back = dialog.findViewById(R.id.back);
        gosetting = dialog.findViewById(R.id.gosetting);
        backbtn = dialog.findViewById(R.id.backbtn);
        btnsetting = dialog.findViewById(R.id.btnsetting);
        gosetting = dialog.findViewById(R.id.gosetting);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionspop.this.dismiss();
            }
        });
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionspop.this.dismiss();
            }
        });
        gosetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotothesetting();
            }
        });
        btnsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotothesetting();
            }
        });

        // The entries are built synchronously here on the main thread, before the list view is
        // found.
        myDataset = Optionspop.getSettings(getActivity());
        mRecyclerView = dialog.findViewById(R.id.optionsListRecyclerView);
        // One vertical span, so the grid works as a plain vertical list.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives this fragment along with the data and the activity.
        mAdapter = new OptionsAdapter(myDataset, getActivity(), this);
        mRecyclerView.setAdapter(mAdapter);

        // Skips showing when the host activity is finishing. The dialog is returned either way, so
        // the fragment still owns it.
        if(!getActivity().isFinishing()) {
            dialog.show();
        }

        return dialog;
    }
}
