/*
 * Lists support tickets as rows with the message, the time since it was sent, a message or alert
 * icon, a read or unread background and a state label. Tapping a row marks the ticket read through
 * DAOG2.updateTicket and on the ticket itself, then refreshes the list. It then opens
 * DetailsTicketActivity with the ticket as an extra. The more button and a long press both open an
 * alertPopTicket dialog that receives the ticket, the shared list and this adapter. The context
 * must be an Activity, because the click handlers cast it for the transition and for the dialog.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.DetailsTicketActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Ticket;
import com.example.hmo.bns.pops.alertPopTicket;
import com.example.hmo.bns.tools.TimeUtils;

import java.util.ArrayList;

public class TickeetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
private Dialog dialog;
    private ArrayList<Ticket> mDataset;
    private Context context;


    public TickeetsAdapter(ArrayList<Ticket> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate Normal Row View
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_ticket, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Ticket ticket = mDataset.get(position);

        if (holder != null) {
            final myViewHolder viewHolder = (myViewHolder) holder;
            // Each field is set in its own try, so one failing value does not stop the rest of the
            // row from binding.
            try {
                viewHolder.messageText.setText(ticket.getTextticket());
            } catch (Exception ignore) {
            }
            try {
                // The time is stored as a string holding a long and is parsed before formatting;
                // if the value cannot be parsed, the previous text stays.
                viewHolder.timeAgoText.setText(TimeUtils.ago(Long.parseLong(ticket.getTemps()),context,false));
            } catch (Exception ignore) {
            }
            // Type 1 gets the message icon; every other type gets the alert icon.
            if (ticket.getType() == 1) {//1 : message
                viewHolder.btnType.setImageResource(R.drawable.ic_message);
            } else//otherwise : alert
            {
                viewHolder.btnType.setImageResource(R.drawable.ic_alert);

            }


            // Both branches set the background, so a recycled row never keeps another ticket's
            // read colour.
            if (ticket.isClicked())// Ticket read
            {
                viewHolder.cview.setBackgroundColor(context.getResources().getColor(R.color.color_bg_white_clear));

            } else//new Ticket un read
            {
                viewHolder.cview.setBackgroundColor(context.getResources().getColor(R.color.unread_ticket));
            }
            // State 2 is closed and state 1 is updated; any other value, including 0, is shown as
            // pending.
            if (ticket.getState() == 2) {
                viewHolder.stateText.setBackgroundResource(R.color.colosed_color);

                viewHolder.stateText.setText(context.getResources().getString(R.string.closed));
            } else {
                if (ticket.getState() == 1) {
                    viewHolder.stateText.setBackgroundResource(R.color.updated_color);
                    viewHolder.stateText.setText(context.getResources().getString(R.string.updated));
                } else {
                    viewHolder.stateText.setBackgroundResource(R.color.pending_color);
                    viewHolder.stateText.setText(context.getResources().getString(R.string.pending));
                }
            }

            viewHolder.cview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vieww) {

                    // Marks the ticket read before opening the details, so its row is repainted
                    // with the read colour.
                    updateTicket(ticket, 0, 0);
                    Intent intent = new Intent(context, DetailsTicketActivity.class);
                    // The Ticket must be Serializable or Parcelable for putExtra to accept it.
                    intent.putExtra("ticket", ticket);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_in_left);

                }
            });
            viewHolder.icMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertPopTicket alert = new alertPopTicket();
                    alert.ticket = ticket;
                    alert.ticketDataset = mDataset;
                    alert.ticketAdapter = getAdapter();

                    // The dialog is skipped while the activity is finishing.
                    if (!((Activity) context).isFinishing()) {
                        alert.show(((Activity) context).getFragmentManager(), "");
                    }

                }
            });
            viewHolder.cview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    alertPopTicket alert = new alertPopTicket();
                    alert.ticket = ticket;
                    alert.ticketDataset = mDataset;
                    alert.ticketAdapter = getAdapter();

                    if (!((Activity) context).isFinishing()) {
                        alert.show(((Activity) context).getFragmentManager(), "");
                    }
                    // Returning true consumes the long press, so the row's plain click does not
                    // also fire.
                    return true;
                }
            });
        }
    }

    /**
     * Returns the adapter for use inside anonymous listeners, where this names the listener.
     */
    private TickeetsAdapter getAdapter() {
        return TickeetsAdapter.this;
    }


    /**
     * Calls DAOG2.updateTicket with the given type and state and ignores any error. It then sets
     * the ticket clicked and redraws the whole list, so the local mark happens even when the
     * update throws. The row click passes 0 for both type and state.
     */
    private void updateTicket(Ticket ticket, int type, int state) {
        try {
            DAOG2.updateTicket(ticket, type, state);
        } catch (Exception ignor) {
        }
        try {
            ticket.setClicked(true);
            getAdapter().notifyDataSetChanged();
        } catch (Exception ignore) {
        }
    }

    /**
     * Looks up each view once per inflated row; binding only fills them in.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        TextView messageText;
        TextView timeAgoText;
        TextView stateText;
        ImageButton icMore,btnType;
        View cview;

        public myViewHolder(View itemView) {
            super(itemView);
            btnType = itemView.findViewById(R.id.btn_type);
            cview = itemView.findViewById(R.id.cview);
            messageText = (TextView) itemView.findViewById(R.id.message);
            timeAgoText = (TextView) itemView.findViewById(R.id.timeago);
            icMore = itemView.findViewById(R.id.ic_more);
            stateText  = itemView.findViewById(R.id.txt_state);
        }
    }
}
