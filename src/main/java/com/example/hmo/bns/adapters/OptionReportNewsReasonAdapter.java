/*
 * Shows the reasons for reporting a news item as rows of a dialog list and acts on the tapped row.
 * Each bound row gets its title and a click listener keyed by the option id: ids 1 to 8 pass a
 * fixed localized reason to report, id 9 opens Pop_News_otherreason, and every tap then dismisses
 * the dialog. report sends the report through DAOG2, records it locally through DBS, and removes
 * the news item from the feed list it shares with the NewsAdapter. The reported item therefore
 * disappears from the list shown behind the dialog.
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
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.OptionDialogNewsReason;
import com.example.hmo.bns.pops.Pop_News_otherreason;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class OptionReportNewsReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private DialogFragment dialogFragment;
    private ArrayList<OptionDialogNewsReason> mDataset;
    private Context context;
    /**
     * The reported item plus the list and adapter that display it; report removes news from
     * newslist and refreshes adapter, and all three are handed to the free-text popup.
     */
    private News news;
    private ArrayList<News> newslist;
    private NewsAdapter adapter;

    public OptionReportNewsReasonAdapter(ArrayList<OptionDialogNewsReason> myDataset,
                                         Context context, DialogFragment dialogFragment,
                                         News news, ArrayList<News> newslist, NewsAdapter adapter) {
        mDataset = myDataset;
        this.context =context;
        this.news = news;
        this.dialogFragment= dialogFragment;
        this.newslist= newslist;
        this.adapter = adapter;

    }

    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only passed on to onCreateViewHolder, which inflates one layout whatever the type.
        return mDataset.get(position).getType();
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)  {
        // Exceptions during binding are swallowed, leaving that row without a title or click
        // handler instead of stopping the list.
        try {
            final OptionDialogNewsReason option = mDataset.get(position);
            if (holder != null) {
               final  myViewHolder h = (myViewHolder) holder;

                final View cview = h.cview;
                final TextView titleOption = h.titleOption;
                titleOption.setText(option.getTitle());
                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Ids outside 0 to 9 match no case and reach only the dismiss after the
                        // switch.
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
                                report(context.getResources().getString(R.string.fake_news));
                                break;
                            case 4:
                                report(context.getResources().getString(R.string.biased_content));
                                break;

                            case 5:
                                report(context.getResources().getString(R.string.clickbait));
                                break;

                            case 6:
                                report(context.getResources().getString(R.string.old_or_repetitive_news));
                                break;

                            case 7:
                                report(context.getResources().getString(R.string.advertising_spam));
                                break;

                            case 8:
                                report(context.getResources().getString(R.string.dontlikeit));
                                break;

                            case 9:
                                // The popup gets the same news, list and adapter so a free-text
                                // report can update the feed too; the cast needs an Activity
                                // context, and the popup is skipped while that activity is
                                // finishing.
                                Pop_News_otherreason pop = new Pop_News_otherreason();
                                pop.news= news;
                                pop.newslist = newslist;
                                pop.newsadapter= adapter;
                                if (!((Activity) context).isFinishing()) {
                                    pop.show(((Activity) context).getFragmentManager(), "");
                                }
                                break;


                        }
                        // Closes the reason dialog for every id, including the one that opened a
                        // popup.
                        dialogFragment.dismiss();
                    }
                });
            }

        }catch (Exception ignore) {}

    }

    private void report(String reason)  {
        // The confirmation toast comes first and reuses the ads-report string; it appears even if
        // the calls below fail.
        Tools.showToast(context.getResources().getString(R.string.report_ads_recieved),context);
        try{
           // Sending and local recording share one try, so if reportNews throws,
           // addReportedContent is skipped as well.
           DAOG2.reportNews(context,reason,news);
           DBS.addReportedContent(news.getId(),4);
        }catch (Exception er) {}

        // Kept in its own try so the item leaves the feed even when reporting failed;
        // ArrayList.remove drops the first entry equal to news, and the whole adapter is then
        // redrawn.
        try {
            newslist.remove(news);
            adapter.notifyDataSetChanged();
        } catch(Exception er){}

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optionsreportcomment, parent, false);
            return new myViewHolder(v);

    }

    /**
     * Looks up views in row_optionsreportcomment; binding sets only the title and the click
     * listener on the clickable area.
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

}
