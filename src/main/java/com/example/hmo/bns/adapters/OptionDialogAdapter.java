/*
 * Fills the option list for one news item and runs the chosen action when a row is tapped. Each
 * OptionDialog supplies an icon, title and description. Binding rewrites some of them from current
 * state (saved or not, notifications on or off) and appends the topic or source name as a suffix.
 * A tap dispatches on the option id to block a source or topic, toggle saving, open the font size
 * or report popups, toggle notifications or report the content, and then dismisses the hosting
 * dialog. Removal from the caller's list goes through removeNewsFromList, which edits either the
 * news list or the multi-search list passed in.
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

import com.example.hmo.bns.FollowingActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.VideoActivity;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.OptionDialog;
import com.example.hmo.bns.models.SearchItem;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.pops.Pop_ReportnewsReason;
import com.example.hmo.bns.pops.pop_font_size;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class OptionDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<OptionDialog> mDataset;
    private Context context;
    private DialogFragment dialogFragment;
    private News news;
    /**
     * Adapter and list that show the news outside this dialog. A blocked or unsaved item is
     * removed from newsList, and adaper is told to redraw.
     */
    private NewsAdapter adaper;
    private ArrayList<News> newsList;
    private SearchItem searchitem;
    private MultisearchAdapter multisearchAdapter;
    /**
     * When 1, unsaving also takes the news out of newsList and may cast context to
     * FollowingActivity. Other values leave the list alone on unsave.
     */
    private int fromactivity;
    /**
     * When 1, removals target multiSearchDataset and searchitem through multisearchAdapter instead
     * of newsList and adaper.
     */
    private int multisearch;
    private ArrayList<SearchItem> multiSearchDataset;

    public OptionDialogAdapter(ArrayList<OptionDialog> myDataset, Context context,
                               DialogFragment dialogFragment, News news,
                               NewsAdapter adaper, ArrayList<News> newsList, int fromactivity
            , MultisearchAdapter multisearchAdapter, ArrayList<SearchItem> multiSearchDataset
            ,int multisearch,SearchItem searchitem) {
        this.mDataset = myDataset;
        this.context = context;
        this.news = news;
        this.dialogFragment = dialogFragment;
        this.adaper = adaper;
        this.newsList = newsList;
        this.fromactivity = fromactivity;
        this.multisearchAdapter =multisearchAdapter;
        this.multiSearchDataset = multiSearchDataset;
        this.multisearch=multisearch;

        this.searchitem=searchitem;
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
        // The option type is exposed as the view type, but onCreateViewHolder ignores it, so every
        // row inflates row_optiondialog.
        return mDataset.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optiondialog, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        try {

            final OptionDialog option = mDataset.get(position);
            if (holder == null) return;

            // Stays empty unless a source or topic name is found. If a getter below throws, it
            // also stays empty, because it is only assigned after all the getters succeed.
            String titleSuffix = "";
            try {
                switch (option.getType()) {
                    case 4:
                        // Options are edited in place, so the label reflects the saved state at
                        // bind time and stays in the dataset. A saved item offers removal.
                        // Otherwise the id and type are reset to 4, so the click handler
                        // dispatches to the save branch.
                        if (News.isNewsSaved(context, news.getId())) {
                            option.setIcon(R.drawable.fullmark);
                            option.setTitle(context.getString(R.string.deltefromesaved));
                            option.setDescription(context.getString(R.string.deltefromesaved_description));
                        } else {
                            option.setId(4);
                            option.setIcon(R.drawable.mark);
                            option.setTitle(context.getString(R.string.savenews));
                            option.setDescription(context.getString(R.string.savenews_description));
                            option.setType(4);
                        }
                        break;
                    case 2:
                        // The literal text "null" marks a missing title and gets no suffix. For
                        // example, a topic titled Sports turns the row title into title + "
                        // (Sports)".
                        if (!news.getTopic().getTitle().equals("null"))
                            titleSuffix = " (" + news.getTopic().getTitle() + ")";
                        break;
                    case 1:
                        if (!news.getSource().getName().equals("null"))
                            titleSuffix = " (" + news.getSource().getName() + ")";
                        break;
                }
            } catch (Exception e) {
            }
            try {
                // Keyed on the id, not the type used above. If notifications for this news are
                // still enabled, the row offers to disable them, otherwise to enable them. The
                // click handler checks the same state again.
                if (option.getId() == 7) {
                    if (!DBS.isDisabledNewsNotif(news)) {
                        option.setIcon(R.drawable.notif_disabled);
                        option.setTitle(context.getString(R.string.disable_notif));
                        option.setDescription(context.getString(R.string.disable_notif_desc_news));
                    } else {
                        option.setIcon(R.drawable.icon_b_bell);
                        option.setTitle(context.getString(R.string.enable_notif));
                        option.setDescription(context.getString(R.string.enable_notif_news));
                    }
                }

            } catch (Exception e) {
            }
            myViewHolder myHolder = (myViewHolder) holder;
            final View cview = myHolder.cview;
            ImageView iconOption = myHolder.iconOption;
            TextView titleOption = myHolder.titleOption;
            TextView descriptionOption = myHolder.descriptionOption;

            iconOption.setImageResource(option.getIcon());
            titleOption.setText(option.getTitle() + titleSuffix);
            descriptionOption.setText(option.getDescription());

            cview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Dispatch uses the option id, while the labels above were chosen partly by
                    // type. An id with no case only dismisses the dialog.
                    switch (option.getId()) {
                        case 1:
                            try {
                                news.getSource();
                                // Stores the source with FALSE, then removes the news from the
                                // visible list even if storing threw.
                                Source.insertSource(context, news.getSource(),
                                        Boolean.FALSE);
                            } catch (Exception e) {
                            }
                            removeNewsFromList();
                            break;
                        case 2:
                            try {
                                news.getTopic();
                                Topic.insertTopic(context, news.getTopic(),
                                        Boolean.FALSE);
                            } catch (Exception e) {
                            }
                            removeNewsFromList();
                            break;
                        case 4:
                            try {
                                // Saved state is checked again at click time instead of trusting
                                // the label, so the toggle matches storage.
                                if (News.isNewsSaved(context, news.getId())) {
                                    News.deletefromsaved(context, news.getId());
                                    Tools.showToast(context
                                                    .getResources()
                                                    .getString(
                                                            R.string.news_unsaved),
                                            context);
                                    // With fromactivity 1, the unsaved item disappears. When the
                                    // list ends up empty, the context must be a FollowingActivity,
                                    // otherwise the cast throws and the exception is caught below.
                                    if (fromactivity == 1) {
                                        removeNewsFromList();
                                        if(newsList.size()==0){
                                            ((FollowingActivity) context).displayblocknosavednews();
                                        }
                                    }
                                } else {
                                    News.SaveNews(context, news);
                                    Tools.showToast(context.getResources()
                                            .getString(R.string.news_saved), context);

                                    // Tracking with code 7 needs the context to be a VideoActivity
                                    // for video news or a ReadNewsActivity otherwise. A different
                                    // context throws ClassCastException, which is caught below
                                    // after the save and toast have already happened.
                                    if (news.isVideo())
                                        ((VideoActivity) context).TrackNews(news, 7);
                                    else
                                        ((ReadNewsActivity) context).TrackNews(news, 7);

                                }

                            } catch (Exception e) {
                            }
                            break;
                        case 5:
                            try {
                                // The popup gets the news through a public field before show. The
                                // context must be an Activity to reach its fragment manager.
                                pop_font_size pop_font_size = new pop_font_size();
                                pop_font_size.news = news;
                                pop_font_size.show((
                                                (Activity) context).getFragmentManager(),
                                        "");
                            } catch (Exception e) {
                            }
                            break;
                        case 6:
                            try {
                                // The report popup receives the news, the list and the adapter
                                // through public fields before it is shown.
                                Pop_ReportnewsReason report = new Pop_ReportnewsReason();
                                report.news = news;
                                report.newslist = newsList;
                                report.newsadapter = adaper;
                                report.show((
                                                (Activity) context).getFragmentManager(),
                                        "");
                            } catch (Exception e) {
                            }

                            break;
                        case 7:
                            try {
                                // Same state test as at bind time, so the action flips whatever
                                // the row displayed.
                                if (!DBS.isDisabledNewsNotif(news)) {
                                    DBS.disableNewsNotification(news);
                                } else {
                                    DBS.enableNewsNotification(news);
                                }
                            } catch (Exception e) {
                            }
                            break;
                        case 8:
                            // The toast is shown before the report calls, so it appears even if
                            // reportNews or addReportedContent throws.
                            Tools.showToast(context.getResources().getString(R.string.report_ads_recieved),
                                    context);
                            try {
                                DAOG2.reportNews(context, "remove Content", news);
                                DBS.addReportedContent(news.getId(),4);
                            } catch (Exception e) {
                            }
                            break;


                    }
                    // Runs after every branch, including unknown ids and caught failures.
                    dialogFragment.dismiss();
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Removes the current item from whichever list the dialog was opened for and refreshes that
     * list's adapter. ArrayList.remove drops the first equal element and leaves the list unchanged
     * if none matches, yet the adapter is still notified. If a list or adapter is null, the
     * exception falls back to pressing back on the dialog's activity, and a failure there is
     * ignored.
     */
    private void removeNewsFromList() {
        if(multisearch==1){
            try {
                multiSearchDataset.remove(searchitem);
                multisearchAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                try {
                    dialogFragment
                            .getActivity().onBackPressed();
                } catch (Exception e2) {
                }
            }
        }else {
            try {
                newsList.remove(news);
                adaper.notifyDataSetChanged();
            } catch (Exception e) {
                try {
                    dialogFragment
                            .getActivity().onBackPressed();
                } catch (Exception e2) {
                }
            }
        }

    }



}
