/*
 * Lists level choices from NotifBnFreq and saves the one the user taps. Each row shows a title, a
 * description and an icon on a background. Id 1 shows the coloured call-to-action icon and hides
 * the recommended label, while ids 2 and 3 show the grey icon. A tap logs Level_(id-1) under
 * BreakingState through Tools.firebaseUserProperty, stores id minus 1 through
 * Tools.putBreakingState, then opens SettingsActivity when fromactivity is "Setting" and
 * SplashActivity otherwise.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.SettingsActivity;
import com.example.hmo.bns.SplashActivity;
import com.example.hmo.bns.models.NotifBnFreq;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class NotifBnFreqencyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<NotifBnFreq> mDataset;
    private Context context;
    /**
     * Compared with "Setting" on each tap to choose the next screen; it must not be null, because
     * equals is called on it.
     */
    private String fromactivity;

    public NotifBnFreqencyAdapter(ArrayList<NotifBnFreq> mDataset, Context context, String fromactivity) {
        this.mDataset = mDataset;
        this.context = context;
        this.fromactivity = fromactivity;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        try {

            final NotifBnFreq freq = mDataset.get(position);

            if (holder != null) {

                final NotifBnFreqencyAdapter.myViewHolder myHolder = (NotifBnFreqencyAdapter.myViewHolder) holder;

                final TextView titlenotif = myHolder.titlenotif;
                final TextView notifdesc = myHolder.notifdesc;
                final View iconblock = myHolder.iconblock;
                final ImageView iconnotif = myHolder.iconnotif;
                final View cview = myHolder.cview;

                final View recomendedblock = myHolder.recomendedblock;
                final ImageView ctaicon = myHolder.ctaicon;
                final ImageView ctaicongrey = myHolder.ctaicongrey;


                titlenotif.setText(freq.getTitle());
                notifdesc.setText(freq.getDescription());
                iconnotif.setImageResource(freq.getIcon());
                iconblock.setBackgroundResource(freq.getBackground());

                // Ids other than 1 to 3 change no visibility, so they keep whatever state the
                // layout or the recycled row had.
                if (freq.getId() == 1) {
                    recomendedblock.setVisibility(View.GONE);
                    ctaicon.setVisibility(View.VISIBLE);
                } else if (freq.getId() == 2) {
                    ctaicon.setVisibility(View.GONE);
                    ctaicongrey.setVisibility(View.VISIBLE);
                } else if (freq.getId() == 3) {
                    ctaicon.setVisibility(View.GONE);
                    ctaicongrey.setVisibility(View.VISIBLE);
                }


                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // For id 2 this logs "Level_1". It runs in its own try, so a logging
                        // failure does not block saving the choice or navigating.
                        try {
                            int levellog = freq.getId() - 1;
                            Tools.firebaseUserProperty(context, "BreakingState", "Level_" + levellog);
                        } catch (Exception e) {
                        }

                        // Ids 1, 2 and 3 store 0, 1 and 2, the same number that was logged. Any
                        // other id stores nothing but still navigates.
                        if (freq.getId() == 1) {
                            try {
                                Tools.putBreakingState(context, 0);
                            } catch (Exception e) {
                            }
                        }

                        if (freq.getId() == 2) {
                            try {
                                Tools.putBreakingState(context, 1);
                            } catch (Exception e) {
                            }
                        }

                        if (freq.getId() == 3) {
                            try {
                                Tools.putBreakingState(context, 2);
                            } catch (Exception e) {
                            }
                        }

                        // The match is exact and case-sensitive; any other value, such as
                        // "setting", goes to SplashActivity.
                        if (fromactivity.equals("Setting")) {
                            goToSetting();
                        } else {
                            goToDashboard();
                        }

                    }
                });


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notifbnfreq, parent, false);

        return new myViewHolder(listItem);
    }

    /**
     * Starts SplashActivity from the context passed to the adapter; used when the screen was not
     * opened from the settings.
     */
    private void goToDashboard() {
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    private void goToSetting() {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }


    /**
     * Looks up the row's views once. recomendedblock is a TextView and cview is the clickable
     * RelativeLayout.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout cview;
        public LinearLayout iconblock;
        public ImageView iconnotif, ctaicon, ctaicongrey;
        public TextView titlenotif, notifdesc, recomendedblock;

        public myViewHolder(View view) {
            super(view);

            this.cview = view.findViewById(R.id.cview);
            this.iconblock = view.findViewById(R.id.iconblock);
            this.iconnotif = view.findViewById(R.id.iconnotif);
            this.titlenotif = view.findViewById(R.id.titlenotif);
            this.notifdesc = view.findViewById(R.id.notifdesc);
            this.recomendedblock = view.findViewById(R.id.recomendedblock);

            this.ctaicon = view.findViewById(R.id.ctaicon);
            this.ctaicongrey = view.findViewById(R.id.ctaicongrey);
        }
    }


}
