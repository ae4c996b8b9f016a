/*
 * Shows the choices of a ticket options dialog as rows and applies the chosen one to a ticket
 * shared with a ticket list screen. A tap on option 1 calls updateTicket with state 2 and may open
 * a rating popup, a tap on option 2 calls it with the remove flag, and every tap then dismisses
 * the dialog. updateTicket writes through DAOG2, changes the caller's ticket and list in place,
 * refreshes the list's adapter and, when fromactivity is 1, starts PolicyCenterActivity.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.PolicyCenterActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.OptionTicket;
import com.example.hmo.bns.models.Ticket;
import com.example.hmo.bns.pops.pop_RateManagers;

import java.util.ArrayList;

public class OptionTicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Option rows for the dialog; the ticket, list and list adapter below are the caller's
     * references, stored without copying, so changes here show on the list screen.
     */
    private ArrayList<OptionTicket>mDataset;
    private com.example.hmo.bns.models.Ticket ticket;
    private ArrayList<com.example.hmo.bns.models.Ticket> ticketdataset;
    private Context context;
    private DialogFragment dialogFragment;
    private com.example.hmo.bns.adapters.TickeetsAdapter tAdapter;
    /**
     * When 1, every updateTicket call ends by starting PolicyCenterActivity; any other value skips
     * that step.
     */
    private int fromactivity;
    public OptionTicketAdapter(ArrayList<OptionTicket> myDataset, Context context,
                               DialogFragment dialogFragment, com.example.hmo.bns.models.Ticket ticket, ArrayList<com.example.hmo.bns.models.Ticket> ticketdataset, com.example.hmo.bns.adapters.TickeetsAdapter tAdapter, int fromactivity){
        mDataset = myDataset;
        this.context = context;
        this.dialogFragment = dialogFragment;
        this.ticket =ticket;
        this.ticketdataset = ticketdataset;
        this.tAdapter = tAdapter;
        this.fromactivity = fromactivity;
    }

    /**
     * The viewType from getItemViewType is ignored; every row inflates row_optiondialog.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optiondialog, parent, false);
        return new myViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {


            final OptionTicket option = mDataset.get(position);

            if (holder != null) {
                myViewHolder optionHolder = (myViewHolder)holder;
                View cview=optionHolder.cview;
                ImageView iconOption=optionHolder.iconOption;
                TextView titleOption=optionHolder.titleOption;
                TextView descriptionOption=optionHolder.descriptionOption;


                iconOption.setImageResource(option.getIcon());
                titleOption.setText(option.getTitle());
                descriptionOption.setText(option.getDescription());

                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only ids 1 and 2 act; any other id falls through to the dismissal below.
                        switch (option.getId()) {
                            case 1:
                                try {
                                        // State 2 with no removal: the ticket stays in the list
                                        // and takes state 2.
                                        updateTicket(ticket, 2, 0);
                                        // The rating popup opens only for a ratable ticket that
                                        // DBS does not already list; the ticket is recorded with
                                        // addRateManager first, and a failure there is ignored so
                                        // the popup still opens.
                                        if (ticket.isCanRate() && !DBS.isRateManager(ticket)) {
                                            try {
                                                DBS.addRateManager(ticket);
                                            } catch (Exception er) {
                                            }
                                            pop_RateManagers rate = new pop_RateManagers();
                                            rate.ticket = ticket;
                                            rate.ticketDataset = ticketdataset;
                                            rate.ticketAdapter = tAdapter;
                                            // context must be an Activity; if the cast fails the
                                            // exception is swallowed and no popup appears, and a
                                            // finishing activity gets no new dialog fragment.
                                            if (!((Activity) context).isFinishing()) {
                                                rate.show(((Activity) context).getFragmentManager(), "");
                                            }
                                        }

                                } catch (Exception er) {
                                }
                                    break;
                            case 2:
                                try {
                                        // State 0 leaves the ticket's state as it is, while remove
                                        // 1 drops it from the shared list.
                                        updateTicket(ticket, 0, 1);
                                } catch (Exception er) {
                                }
                                    break;

                        }

                        // Runs after either case, even when that case's work threw, because each
                        // case catches its own exceptions.
                        dialogFragment.dismiss();
                    }
                });

            }

        } catch (Exception er) {

        }
    }


    @Override
    public int getItemViewType(int position) {
        // The type comes from the OptionTicket, but all types inflate the same layout.
        return mDataset.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Looks up row views by the same ids as the other dialog adapters that use row_optiondialog.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public ImageButton iconOption;
        public TextView titleOption;
        public TextView descriptionOption;


        public myViewHolder(View v) {
            super(v);

            cview=v.findViewById(R.id.bannsource);
            iconOption = v.findViewById(R.id.iconOpion);
            titleOption = v.findViewById(R.id.titleOption);
            descriptionOption = v.findViewById(R.id.descriptionOption);

        }


    }

    /**
     * Example: (ticket, 2, 0) persists, sets state 2 and refreshes; (ticket, 0, 1) persists,
     * removes the ticket and refreshes without touching its state. A failed DAOG2 write is ignored
     * and the local changes still happen.
     */
    private void updateTicket(com.example.hmo.bns.models.Ticket ticket,int state,int remove){
        try {
            try{
                DAOG2.updateTicket(ticket,state, remove);
            }catch (Exception ex){
            }

            try{

                if(remove>0){
                    // Removal relies on Ticket.equals; when the list becomes empty, context must
                    // be a PolicyCenterActivity, or the cast throws and the state change and
                    // refresh below are skipped.
                    ticketdataset.remove(ticket);
                    if(ticketdataset.size()==0){
                        ((PolicyCenterActivity) context).calldisplayerror();
                    }
                }
                if(state>0){
                    ticket.setState(state);
                }
                // Redraws the ticket list so a removal or new state becomes visible.
                tAdapter.notifyDataSetChanged();

            }catch (Exception ex){
            }


        }
        catch (Exception er){}
        // Outside every try block, so navigation happens whether or not the update above
        // succeeded.
        if(fromactivity==1){
            gotoListTickets();
        }


    }

    /**
     * The transition override needs context to be an Activity.
     */
    private void gotoListTickets(){
        Intent mIntent = new Intent(context, PolicyCenterActivity.class);
        context.startActivity(mIntent);
        ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);

    }
}
