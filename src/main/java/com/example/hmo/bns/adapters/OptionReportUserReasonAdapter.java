/*
 * Presents the reasons for reporting a user as a dialog list and reacts to taps on its rows.
 * Binding sets each row's title and a click listener that switches on the option id. Ids 1 to 6
 * call report with a fixed localized reason, which shows a toast and sends the reason and the user
 * through DAOG2.reportUser; id 9 opens Pop_User_OtherReason for the same user. After the switch
 * the dialog is dismissed, and reporting changes no on-screen list or adapter here.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.OptionDialogUserReason;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.Pop_User_OtherReason;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class OptionReportUserReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private DialogFragment dialogFragment;
    private ArrayList<OptionDialogUserReason> mDataset;
    private Context context;
    /**
     * The user being reported, passed to report and to the free-text popup.
     */
    private User user;

    public OptionReportUserReasonAdapter(ArrayList<OptionDialogUserReason> myDataset, Context context, DialogFragment dialogFragment, User user) {
        mDataset = myDataset;
        this.context =context;
        this.user = user;
        this.dialogFragment= dialogFragment;
    }

    /**
     * Finds the clickable area, icon and title in row_optionsreportcomment; binding sets only the
     * title and the click on the area.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public TextView titleOption;
        public ImageButton iconOption;
        public myViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.bannsource);
            iconOption = (ImageButton) v.findViewById(R.id.iconOpion);
            titleOption = (TextView) v.findViewById(R.id.titleOption);
        }

    }


    public int getItemCount() {
        return mDataset.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The type only picks a view type; onCreateViewHolder inflates the same layout for every
        // value.
        return mDataset.get(position).getType();
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)  {
        // A failing bind is caught and ignored, so one bad row does not stop the rest of the list.
        try {
            final OptionDialogUserReason option = mDataset.get(position);
            if (holder != null) {
                final myViewHolder h = (myViewHolder) holder;

                final View cview = h.cview;
                final TextView titleOption = h.titleOption;
                titleOption.setText(option.getTitle());
                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ids 7 and 8 have no case here and, like any other unmatched id, only
                        // lead to the dismiss below.
                        switch (option.getId()) {
                            case 0:
                                dialogFragment.dismiss();
                                break;
                            case 1:
                                report(context.getResources().getString(R.string.sexually));
                                break;

                            case 2:
                                report(context.getResources().getString(R.string.violence_oroffensive_content));
                                break;

                            case 3:
                                report(context.getResources().getString(R.string.biased_content));
                                break;

                            case 4:
                                report(context.getResources().getString(R.string.clickbait));
                                break;

                            case 5:
                                report(context.getResources().getString(R.string.advertising_spam));
                                break;

                            case 6:
                                report(context.getResources().getString(R.string.dontlikeit));
                                break;


                            case 9:
                                // The cast requires an Activity context; the popup is not shown
                                // while that activity is finishing.
                                Pop_User_OtherReason pop = new Pop_User_OtherReason();
                                pop.user=user;
                                if (!((Activity) context).isFinishing()) {
                                    pop.show(((Activity) context).getFragmentManager(), "");
                                }
                                break;


                        }
                        // Reached for every id, so the reason dialog closes both after a report
                        // and after the popup is opened.
                        dialogFragment.dismiss();
                    }
                });
            }

        }catch (Exception ignore) {}

    }

    private void report(String reason) {
        // Toast first, then the server call, whose exceptions are dropped, so the confirmation
        // shows even if reportUser fails.
        Tools.showToast(context.getResources().getString(R.string.report_ads_recieved),context);
        try{
            DAOG2.reportUser(context,reason,user);
        }catch (Exception ignore) {}
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optionsreportcomment, parent, false);
        return new myViewHolder(v);

    }

}
