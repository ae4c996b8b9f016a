/*
 * Lists the options offered for a native ad and runs the chosen one on tap. Rows bind icon, title
 * and description straight from each OptionDialogAds without rewriting them. A tap dispatches on
 * the option id to open either a report popup carrying the ad or a remove-ads popup, and then
 * dismisses the hosting dialog fragment.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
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
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.OptionDialogAds;
import com.example.hmo.bns.pops.Pop_ReportadsReasons;
import com.example.hmo.bns.pops.popRemoveAds;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

public class OptionDialogAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<OptionDialogAds> mDataset;
    private Context context;
    private DialogFragment dialogFragment;
    private ArrayList<News> newsList;
    /**
     * Native ad handed to Pop_ReportadsReasons through its public field when a report option is
     * tapped.
     */
    private NativeAd ad;
    private NewsAdapter adaper;

    public OptionDialogAdsAdapter(ArrayList<OptionDialogAds> myDataset, Context context,
                                  DialogFragment dialogFragment, NewsAdapter adaper, ArrayList<News> newsList, NativeAd ad) {
        this.mDataset = myDataset;
        this.context = context;
        this.dialogFragment = dialogFragment;
        this.adaper = adaper;
        this.newsList = newsList;
        this.ad = ad;
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {

        public View cview;
        public ImageButton iconOption;
        public TextView titleOption;
        public TextView descriptionOption;

        public myViewHolder(View itemView) {
            super(itemView);
            this.cview = itemView.findViewById(R.id.bannsource);
            this.iconOption = (ImageButton) itemView.findViewById(R.id.iconOpion);
            this.titleOption = (TextView) itemView.findViewById(R.id.titleOption);
            this.descriptionOption = (TextView) itemView.findViewById(R.id.descriptionOption);
        }
    }



    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the option, but onCreateViewHolder inflates the same row layout
        // for every type.
        return mDataset.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optiondialog, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Any failure while binding, such as a holder that is not a myViewHolder, is caught, so
        // the row is left unbound and the exception does not leave this method.
        try {
            final OptionDialogAds option = mDataset.get(position);
            if (holder == null) return;
            myViewHolder myHolder = (myViewHolder) holder;
            final View cview = myHolder.cview;
            ImageView iconOption = myHolder.iconOption;
            TextView titleOption = myHolder.titleOption;
            TextView descriptionOption = myHolder.descriptionOption;

            iconOption.setImageResource(option.getIcon());
            titleOption.setText(option.getTitle() );
            descriptionOption.setText(option.getDescription());
            cview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Id 0 only closes the dialog. Ids 1 and 3 both open the same report popup
                    // with the ad. Id 2 opens the remove-ads popup. Any other id also just closes.
                    switch (option.getId()) {
                        case 0:
                            break;
                        case 1:
                            try {
                                Pop_ReportadsReasons report = new Pop_ReportadsReasons();
                                report.ad = ad;
                                // Showing requires the context to be an Activity. A failed cast is
                                // caught, and the dialog is still dismissed afterwards.
                                report.show((
                                                (Activity) context).getFragmentManager(),
                                        "");
                            } catch (Exception e) {
                            }
                            break;
                        case 2:
                            try {
                                // No data is set on this popup before it is shown.
                                popRemoveAds popremove = new popRemoveAds();
                                popremove.show((
                                                (Activity) context).getFragmentManager(),
                                        "");
                            } catch (Exception e) {
                            }
                            break;
                        case 3:
                            try {
                                Pop_ReportadsReasons report = new Pop_ReportadsReasons();
                                report.ad = ad;
                                report.show((
                                                (Activity) context).getFragmentManager(),
                                        "");
                            } catch (Exception e) {
                            }

                            break;

                    }
                    // Closes the option list after every id, whether or not a popup was opened.
                    dialogFragment.dismiss();
                }
            });

        } catch (Exception e) {
        }
    }

}
