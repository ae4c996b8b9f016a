/*
 * Lists the reasons a user can give for reporting a native ad as rows of a dialog, and turns a tap
 * on a row into an action. The dialog supplies the OptionDialogAdsReason list together with the ad
 * and an attachment string. onBindViewHolder sets each row's title and a click listener that
 * switches on the option's id. Ids 1 to 6 send a fixed localized reason through report, which
 * shows a toast and passes the reason, ad and attachment to DAOG2.reportAds; id 9 opens
 * Pop_Ads_OtherReason with the same ad and attachment, and every tap ends by dismissing the
 * hosting dialog.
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
import com.example.hmo.bns.models.OptionDialogAdsReason;
import com.example.hmo.bns.pops.Pop_Ads_OtherReason;
import com.example.hmo.bns.tools.Tools;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

public class OptionReportAdsReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Dialog that hosts this list; it is dismissed after every tap on a row.
     */
    private DialogFragment dialogFragment;
    private ArrayList<OptionDialogAdsReason> mDataset;
    private Context context;
    /**
     * The ad and attachment are handed unchanged both to DAOG2.reportAds and to the free-text
     * popup opened for id 9.
     */
    private NativeAd ad;
    private String attachment="";

    public OptionReportAdsReasonAdapter(ArrayList<OptionDialogAdsReason> myDataset, Context context, DialogFragment dialogFragment, NativeAd ad, String attachment) {
        mDataset = myDataset;
        this.context =context;
        this.dialogFragment= dialogFragment;
        this.ad = ad;
        this.attachment = attachment;
    }
    /**
     * Holds the row's clickable area and title; every row uses this holder because
     * onCreateViewHolder ignores the view type.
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
        // The type only reaches onCreateViewHolder, which inflates the same layout for every type.
        return mDataset.get(position).getType();
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)  {
        // Any exception while binding is caught and dropped, so a failed holder cast or a missing
        // view leaves that row unbound instead of stopping the list.
        try {
            final OptionDialogAdsReason option = mDataset.get(position);
            if (holder != null) {
                final myViewHolder h = (myViewHolder) holder;

                final View cview = h.cview;
                final TextView titleOption = h.titleOption;
                titleOption.setText(option.getTitle());
                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ids with no case here, such as 7 or 8, report nothing and only reach the
                        // dismiss after the switch.
                        switch (option.getId()) {
                            case 0:
                                dialogFragment.dismiss();
                                break;
                            case 1:
                                report(context.getResources().getString(R.string.nudity_or_pornography));
                                break;
                            case 2:
                                report(context.getResources().getString(R.string.fraudulent_or_misleading_claims));
                                break;
                            case 3:
                                report(context.getResources().getString(R.string.prohibited_content));
                                break;
                            case 4:
                                report(context.getResources().getString(R.string.violence_or_harm_to_others));
                                break;
                            case 5:
                                report(context.getResources().getString(R.string.offensive_content));
                                break;
                            case 6:
                                report(context.getResources().getString(R.string.low_quality_products));
                                break;

                            case 9:
                                // Casts context to Activity, so the adapter must be built with an
                                // Activity context; the popup is shown only while that activity is
                                // not finishing.
                                Pop_Ads_OtherReason pop = new Pop_Ads_OtherReason();
                                pop.ad = ad;
                                pop.attachment = attachment;
                                if (!((Activity) context).isFinishing()) {
                                    pop.show(((Activity) context).getFragmentManager(), "");
                                }
                                break;

                        }
                        // Runs after every branch, closing the reason dialog whether a report was
                        // sent or a popup was opened.
                        dialogFragment.dismiss();
                    }
                });
            }

        }catch (Exception ignore) {}

    }

    private void report(String reason) {

        // The toast is shown before the server call, and an exception from DAOG2.reportAds is
        // ignored, so the user sees the confirmation either way.
        Tools.showToast(context.getResources().getString(R.string.report_ads_recieved),context);
        try{
            DAOG2.reportAds(context,reason,ad,attachment);
        }catch (Exception ignore) {}
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optionsreportcomment, parent, false);
            return new OptionReportAdsReasonAdapter.myViewHolder(v);

    }

}
