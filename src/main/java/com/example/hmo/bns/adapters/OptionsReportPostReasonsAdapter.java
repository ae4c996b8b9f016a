/*
 * Shows a list of reasons for reporting a news post inside a dialog and acts on the row the user
 * taps. Each row is bound from an OptionDialogNewsReason, and a tap on its banner view switches on
 * the option's id. Id 0 only closes the dialog. Ids 1 to 8 send a report carrying the matching
 * localized reason text through DAOG2.reportPost. Id 9 opens a Pop_News_otherreason popup for the
 * same News. Every row shares the News, Context and DialogFragment given to the constructor.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.OptionDialogNewsReason;
import com.example.hmo.bns.pops.Pop_News_otherreason;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class OptionsReportPostReasonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<OptionDialogNewsReason> mDataset;
    private Context context;
    private News news;
    /**
     * The dialog that hosts this list; the click handler dismisses it at the end of every tap.
     */
    private DialogFragment dialogFragment;


    /**
     * cview is the child with id bannsource, not the row root, so only taps on that child reach
     * the click listener set in onBindViewHolder.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder{
        public View cview;
        public ImageButton iconOption;
        public TextView titleOption;

        public myViewHolder(View cview){
            super(cview);
            this.cview = cview.findViewById(R.id.bannsource);
            this.iconOption = cview.findViewById(R.id.iconOpion);
            this.titleOption = cview.findViewById(R.id.titleOption);
        }

    }

    public OptionsReportPostReasonsAdapter(ArrayList<OptionDialogNewsReason> mDataset, Context context, DialogFragment dialogFragment, News news){
        this.mDataset = mDataset;
        this.context = context;
        this.news= news;
        this.dialogFragment= dialogFragment;
    }

    /**
     * The confirmation toast is shown before the report is sent, so it still appears if
     * DAOG2.reportPost throws; that exception is caught and ignored.
     */
    private void report(String reason) {
        Tools.showToast(context.getResources().getString(R.string.report_ads_recieved),context);
        try {
            DAOG2.reportPost(context, reason, news);
        }catch(Exception e){}
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the option model, but onCreateViewHolder ignores viewType and
        // inflates the same row layout for every type.
        return mDataset.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Any exception during binding, such as a missing view in the inflated layout, is caught
        // and ignored, and the row is left without text or a listener.
        try{
            final OptionDialogNewsReason option = mDataset.get(position);
            if (holder != null){
                // The cast holds because onCreateViewHolder only ever returns myViewHolder
                // instances.
                final myViewHolder vh = (myViewHolder) holder;
                final View cview = vh.cview;
                vh.titleOption.setText(option.getTitle());
                // A fresh listener is set on every bind, replacing the one left on a recycled row,
                // and it captures the option for this position.
                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The action is chosen by the option's id, not by its position, so the
                        // order of the dataset does not change what each row does.
                        switch (option.getId()){
                            case 0:
                                dialogFragment.dismiss();
                                break;
                            case 1://sexually explicit media
                                report(context.getResources().getString(R.string.sexually));
                                break;
                            case 2://violence oroffensive content
                                report(context.getResources().getString(R.string.violence_oroffensive_content));
                                break;
                            case 3://fake news
                                report(context.getResources().getString(R.string.fake_news));
                                break;
                            case 4://biased content
                                report(context.getResources().getString(R.string.biased_content));
                                break;
                            case 5://clickbait
                                report(context.getResources().getString(R.string.clickbait));
                                break;
                            case 6://old or repetitive news
                                report(context.getResources().getString(R.string.old_or_repetitive_news));
                                break;
                            case 7://advertising spam
                                report(context.getResources().getString(R.string.advertising_spam));
                                break;
                            case 8://dont like it
                                report(context.getResources().getString(R.string.dontlikeit));
                                break;
                            case 9:// others reason
                                Pop_News_otherreason frag = new  Pop_News_otherreason();
                                frag.news = news;
                                // The context must be an Activity for this cast. The popup is
                                // shown only while that activity is not finishing.
                                if (!((Activity) context).isFinishing()) {
                                    frag.show(((Activity) context).getFragmentManager(), "");
                                }
                                break;
                        }

                        // Runs after every case, including 9, so the reason list closes as the
                        // free-text popup opens.
                        dialogFragment.dismiss();
                    }
                });
            }
        }catch (Exception e){}
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // attaching the view, because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_optionsreportcomment,parent,false);
        return new myViewHolder(v);
    }
    
}
