/*
 * Backs an options dialog in which one row toggles setting 88, and that setting's state picks the
 * row's hide or show wording. While binding, a row of type 1 is rewritten from the current result
 * of Setting.checkSetting(88, ...): its icon, title and description switch between two variants
 * and its id is set to 1. A tap on a row with id 1 reads the setting again and flips it. Turning
 * it off also removes the tapped news item from the shared feed list and refreshes the
 * NewsAdapter, and every tap closes the dialog.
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
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.OptionSport;
import com.example.hmo.bns.models.Setting;

import java.util.ArrayList;

public class OptionSportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private DialogFragment dialogFragment;
    private ArrayList<OptionSport> mDataset;
    /**
     * The feed adapter and its backing list; removeNewsFromList takes news out of newsList and
     * redraws through this adapter.
     */
    private NewsAdapter adaper;
    private Context context;
    private News news;
    private ArrayList<News> newsList;

    public OptionSportAdapter(ArrayList<OptionSport> myDataset, Context context, DialogFragment dialogFragment,
                               News news, NewsAdapter adaper,ArrayList<News> newsList) {
        mDataset = myDataset;
        this.context =context;
        this.news = news;
        this.dialogFragment= dialogFragment;
        this.adaper= adaper;
        this.newsList = newsList;
    }
    /**
     * Besides the clickable area, icon and title, this holder keeps a description view from
     * row_optiondialog, and binding fills the icon as well.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public TextView titleOption;
        public ImageButton iconOption;
        public TextView descriptionOption;

        public myViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.bannsource);
            iconOption = (ImageButton) v.findViewById(R.id.iconOpion);
            titleOption = (TextView) v.findViewById(R.id.titleOption);
            descriptionOption = (TextView) v.findViewById(R.id.descriptionOption);
        }

    }


    public int getItemCount() {
        return mDataset.size();
    }


    @Override
    public int getItemViewType(int position) {
        return mDataset.get(position).getType();
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)  {
        try {
            final OptionSport option = mDataset.get(position);
            if (holder != null) {
                try {
                    // The option object in mDataset is modified in place, so its wording follows
                    // the setting each time the row is rebound; for example, with checkSetting(88)
                    // true the row shows ic_hide and the hide-section texts.
                    if (option.getType() == 1) {
                        if (Setting.checkSetting(88,context,false)) {
                            option.setIcon(R.drawable.ic_hide);
                            option.setTitle(context.getString(R.string.hideblocksportsection));
                            option.setDescription(context.getString(R.string.hideblocksportsection_description));
                            // Both branches set id 1, which is the only id the click handler acts
                            // on.
                            option.setId(1);
                        }
                        else {
                            option.setId(1);
                            option.setIcon(R.drawable.ic_eyenews);
                            option.setTitle(context.getString(R.string.showblocksport));
                            option.setDescription(context.getString(R.string.showblocksport_desc));
                        }
                        option.setType(1);
                    }
                }catch (Exception ignore) {}

                final myViewHolder h = (myViewHolder) holder;

               final View cview = h.cview;
                final ImageView iconOption = h.iconOption;
               final TextView titleOption = h.titleOption;
                final TextView descriptionOption = h.descriptionOption;
                // Icon, title and description come from the option, including the values just
                // written for type 1 rows.
                iconOption.setImageResource(option.getIcon());
                titleOption.setText(option.getTitle());
                descriptionOption.setText(option.getDescription());
                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only id 1 toggles anything; any other id just dismisses the dialog.
                        if (option.getId() == 1) {

                            try {
                                // A fresh Setting with id 88 is used to write the new state, and
                                // the current state is read again through checkSetting rather than
                                // taken from the bound text.
                                Setting setting = new Setting();
                                setting.setId(88);
                                if (Setting.checkSetting(88,context,false)) {
                                    // Turning the setting off also takes the tapped news item out
                                    // of the feed; turning it on changes no list.
                                    setting.updateActive(false,context);
                                    removeNewsFromList();

                                }
                                else {
                                    setting.updateActive(true, context);
                                }
                            }
                            catch (Exception ignore) {}
                        }
                        // Runs for every tap, after any toggle.
                        dialogFragment.dismiss();
                    }
                });
            }

        }catch (Exception ignore) {}

    }

    /**
     * If the remove or the notify throws, for instance with a null list or adapter, the fallback
     * sends a back press to the dialog's activity, and errors there are ignored too.
     */
    private void removeNewsFromList() {
        try {
            newsList.remove(news);
            adaper.notifyDataSetChanged();
        }
        catch (Exception ignore) {
            try {
            dialogFragment.getActivity().onBackPressed();
            }
            catch (Exception ign) {}
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Every view type gets row_optiondialog, which supplies the description view the
            // holder looks up.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optiondialog, parent, false);
            return new OptionSportAdapter.myViewHolder(v);

    }
}
