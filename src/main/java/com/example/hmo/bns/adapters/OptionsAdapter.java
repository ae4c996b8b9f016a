/*
 * Fills the rows of the optionspop popup from a list of Optionspop items, each with a title,
 * description, icon and background. A tap on any row dismisses the popup, and a row whose id is 1
 * then starts SettingsActivity; other ids do nothing more. Every row uses one view type and the
 * row_option layout.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.SettingsActivity;
import com.example.hmo.bns.models.Optionspop;
import com.example.hmo.bns.pops.optionspop;

import java.util.ArrayList;

public class OptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private ArrayList<Optionspop>mDataset;
    private Context context;
    /**
     * The popup hosting this list, dismissed on every row tap.
     */
    private optionspop optionspop;
    public OptionsAdapter(ArrayList<Optionspop> myDataset, Context context,optionspop optionspop){
        mDataset = myDataset;
        this.context = context;
        this.optionspop = optionspop;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_option, parent, false);
        return new optionsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {

            final Optionspop option = mDataset.get(position);

            if (holder != null) {
                optionsViewHolder optionHolder = (optionsViewHolder)holder;



                View cview=optionHolder.cview;

                TextView options_title=optionHolder.options_title;

                View lyimg=optionHolder.lyimg;
                ImageView iconoption=optionHolder.iconoption;



                // Title and description go to the text views, the icon goes into iconoption, and
                // the background resource is applied to the lyimg container.
                options_title.setText(option.getTitle());
                optionHolder.options_description.setText(option.getDescription());

                iconoption.setImageResource(option.getIcon());
                lyimg.setBackgroundResource(option.getBackground());

                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A dismissal error is swallowed so the settings screen can still open.
                        try{
                            optionspop.dismiss();
                        }catch (Exception ex){}


                        // Checked after dismissal; only id 1 navigates.
                        if (option.getId()==1){
                            Intent mIntent = new Intent(context,SettingsActivity.class);
                            context.startActivity(mIntent);
                        }
                    }
                });


            }


        } catch (Exception e) {
            // A failed bind is logged, and the row keeps whatever its reused views already held.
            e.printStackTrace();

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Always 1, so all rows share one holder type whatever the item.
        return  1;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * lyimg is cast to LinearLayout, so that id must be a LinearLayout in row_option.
     */
    public static class optionsViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public ImageView iconoption;
        public TextView options_title;
        public TextView options_description;
        public LinearLayout lyimg;
        public optionsViewHolder(View v) {
            super(v);

            cview=v.findViewById(R.id.cview);
            iconoption = v.findViewById(R.id.iconoption);
            options_title = v.findViewById(R.id.titleoption);
            options_description = v.findViewById(R.id.descoption);
            lyimg = (LinearLayout)v.findViewById(R.id.lyimg);


        }
    }
}
