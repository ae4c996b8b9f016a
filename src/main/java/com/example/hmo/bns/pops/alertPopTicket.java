/*
 * Bottom options sheet for a single ticket: onCreateDialog styles a title-less, transparent,
 * full-width dialog anchored at the bottom and fills a one-column list with
 * OptionTicket.getOptions. The caller sets the ticket, its list and its adapter in the public
 * fields, and they are handed with fromactivity to OptionTicketAdapter.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.OptionTicketAdapter;
import com.example.hmo.bns.adapters.TickeetsAdapter;
import com.example.hmo.bns.models.OptionTicket;
import com.example.hmo.bns.models.Ticket;

import java.util.ArrayList;

public class alertPopTicket extends DialogFragment {
    public Ticket ticket;
    public ArrayList<Ticket> ticketDataset;
    public TickeetsAdapter ticketAdapter;
    private ArrayList<OptionTicket> myDataset = new ArrayList<OptionTicket>();
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private OptionTicketAdapter mAdapter;
    public int fromactivity = 0;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_block_user_message);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.optionDialogListRecyclerView);
        // Cleared first so a fragment whose dialog is created again does not list the options
        // twice. This call has no try around it, so an exception from it propagates out of
        // onCreateDialog.
        myDataset.clear();
        myDataset.addAll(OptionTicket.getOptions(this.getActivity()));
        mLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new OptionTicketAdapter(myDataset, getActivity(),this,this.ticket,this.ticketDataset,this.ticketAdapter,fromactivity);
        mRecyclerView.setAdapter(mAdapter);
        // Shown only if the host activity is not finishing; the dialog is returned in both cases.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }


        return dialog;
    }
}
