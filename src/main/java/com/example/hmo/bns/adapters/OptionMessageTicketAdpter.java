/*
 * Lists the actions offered in a dialog for one message ticket and carries out the one tapped.
 * Each row shows the icon, title and description of an OptionMessageTicket. A tap on the row whose
 * option id is 1 deletes the ticket through DAOG2, removes it from the caller's ticket list and
 * refreshes mtAdapter. Any tap then dismisses the dialog. The ticket, the list and its adapter are
 * passed in by the caller, so the removal happens on the caller's own list object.
 */
package com.example.hmo.bns.adapters;

import android.app.DialogFragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.MessageTicket;
import com.example.hmo.bns.models.OptionMessageTicket;

import java.util.ArrayList;

public class OptionMessageTicketAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder>   {
    private ArrayList<OptionMessageTicket> mDataset;
    private Context context;
    private DialogFragment dialogFragment;
    private MessageTicketAdapter mtAdapter;
    private MessageTicket messageticket;
    /**
     * The caller's ticket list; this class only removes from it, by equals, and never adds to it.
     */
    private ArrayList<MessageTicket> messageticketdataset;


    public OptionMessageTicketAdpter(ArrayList<OptionMessageTicket> myDataset, Context context, DialogFragment dialogFragment, MessageTicket messageticket, ArrayList<MessageTicket> messageticketdataset, MessageTicketAdapter mtAdapter) {
        mDataset = myDataset;
        this.context=context;
        this.dialogFragment=dialogFragment;
        this.messageticket=messageticket;
        this.messageticketdataset=messageticketdataset;
        this.mtAdapter=mtAdapter;

    }




    /**
     * Deletes through DAOG2 first, then removes the ticket from the list, then asks mtAdapter to
     * redraw. Only a failure in the notify step is caught here. An exception from the DAOG2 call
     * or from the removal reaches onClick, where it is ignored and the later steps are skipped.
     */
    private void deltemessageticket(MessageTicket messageticket) {
        DAOG2.deletemessageticket(messageticket, context);
        messageticketdataset.remove(messageticket);
      try {
          mtAdapter.notifyDataSetChanged();
      }catch (Exception e){}
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        try {
            // Any exception during binding is ignored and leaves this row unbound, including a
            // failed cast of the holder.
            final OptionMessageTicket option = mDataset.get(position);
            if (holder != null) {
                myViewHolder itemholder = (myViewHolder) holder;
                View cview = itemholder.cview;
                ImageView iconOption = itemholder.iconOption;
                TextView titleOption = itemholder.titleOption;
                TextView descriptionOption = itemholder.descriptionOption;

                iconOption.setImageResource(option.getIcon());
                titleOption.setText(option.getTitle());
                descriptionOption.setText(option.getDescription());
                // The listener captures this row's option as final. Every row acts on the same
                // ticket, so only the option id decides what a tap does; any id other than 1 just
                // closes the dialog.
                cview.setOnClickListener(new View.OnClickListener() {
                    @Override   public void onClick(View v) {
                        if (option.getId() == 1) {//delete issue
                            try{deltemessageticket(messageticket);}catch (Exception e){}
                        }
                        // Runs after the delete attempt whatever its outcome, because the delete's
                        // exceptions are caught just above.
                        dialogFragment.dismiss();
                    }
                });
            }
        }catch (Exception e){}
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every option uses the same row layout, so viewType is ignored. attachToRoot is false
        // because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optiondialog, parent, false);
        return new myViewHolder(v);
    }


    public static class myViewHolder extends RecyclerView.ViewHolder {
        public TextView titleOption;
        public TextView descriptionOption;
        public ImageButton iconOption;
        public View cview;

        public myViewHolder(View v) {
            super(v);
            // Clicks are handled on the child with id bannsource rather than on the row root. The
            // ImageButton cast requires the iconOpion view in the layout to be of that type, or
            // construction throws.
            cview=v.findViewById(R.id.bannsource);
            iconOption=(ImageButton)v.findViewById(R.id.iconOpion);
            titleOption=(TextView)v.findViewById(R.id.titleOption);
            descriptionOption=(TextView)v.findViewById(R.id.descriptionOption);
        }

    }
}
