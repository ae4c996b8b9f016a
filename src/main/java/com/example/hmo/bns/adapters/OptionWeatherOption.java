/*
 * Lists options in a dialog and lets a tap flip setting 888. When a type 1 option is bound, its
 * icon, title, description and id are rewritten from the current value of that setting, so the row
 * text follows the setting each time it is bound. Tapping an id 1 row toggles the setting,
 * refreshes the news adapter and dismisses the dialog; other ids only dismiss.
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
import com.example.hmo.bns.models.OptionWeather;
import com.example.hmo.bns.models.Setting;

import java.util.ArrayList;

public class OptionWeatherOption extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private ArrayList<OptionWeather>mDataset;
    private Context context;
    private DialogFragment dialogFragment;
    private com.example.hmo.bns.models.News news;
    private ArrayList<News> newsList;
    /**
     * Adapter of the news list, refreshed after the setting is flipped.
     */
    private com.example.hmo.bns.adapters.NewsAdapter adaper;

    public OptionWeatherOption(ArrayList<OptionWeather> myDataset, Context context, DialogFragment dialogFragment,
                               com.example.hmo.bns.models.News news, com.example.hmo.bns.adapters.NewsAdapter adaper,  ArrayList<News> news_dataset){
        mDataset = myDataset;
        this.context = context;
        this.news = news;
        this.dialogFragment = dialogFragment;
        this.adaper = adaper;
        this.newsList = news_dataset;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // The viewType is ignored; every row uses row_optiondialog.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optiondialog, parent, false);
        return new myViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {


            final OptionWeather option = mDataset.get(position);

            if (holder != null) {

                try {



                    // Edits the OptionWeather model itself, not only the views, so the click
                    // handler below reads the id set here.
                    if (option.getType() == 1) {
                            // An active setting gives the ic_hide icon and hideblockwaeather
                            // strings; an inactive one gives ic_eyenews and the showblockweather
                            // strings.
                            if (Setting.checkSetting(888,context,false)){
                                option.setIcon(R.drawable.ic_hide);
                                option.setTitle(context.getString(R.string.hideblockwaeather));
                                option.setDescription(context.getString(R.string.hideblockwaeather_description));
                                // Both branches set id 1, so either label reaches case 1 in the
                                // click handler.
                                option.setId(1);
                            }else {
                                option.setId(1);
                                option.setIcon(R.drawable.ic_eyenews);
                                option.setTitle(context.getString(R.string.showblockweather));
                                option.setDescription(context.getString(R.string.showblockweather_desc));

                            }
                            option.setType(1);

                    }
                }catch (Exception rr){}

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

                        // The id is read at tap time, which for type 1 rows is the id written
                        // during binding.
                        switch (option.getId()) {
                            case 1:
                                try {

                                        // A new Setting carrying only id 888 is used to call
                                        // updateActive with the negation of the current value:
                                        // active becomes false and inactive becomes true.
                                        Setting setting=new Setting();
                                        setting.setId(888);

                                        if (Setting.checkSetting(888,context,false)){
                                            setting.updateActive(false,context);
                                        }else{
                                            setting.updateActive(true,context);
                                        }

                                    // Reached only if the toggle did not throw.
                                    removeNewsFromList();
                                } catch (Exception er) {}
                                break;

                        }

                        // The dialog is dismissed for every id, including ids with no case.
                        dialogFragment.dismiss();
                    }
                });

            }

        } catch (Exception er) {

        }
    }


    @Override
    public int getItemViewType(int position) {
        // The type read here also decides whether binding rewrites the option.
        return mDataset.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Uses the same view ids as the other row_optiondialog adapters.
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
     * Refreshes the news adapter; if that throws, for example with a null adapter, it falls back
     * to a back press on the dialog's activity, and a failure of that fallback is ignored too.
     */
    private void removeNewsFromList(){
        try{
            adaper.notifyDataSetChanged();
        }catch (Exception er){
            try {
            dialogFragment.getActivity().onBackPressed();
            }catch (Exception ex){}

        }

    }
}
