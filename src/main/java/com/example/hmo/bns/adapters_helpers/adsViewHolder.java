/*
 * Holds the layout slot where an ad view is placed; this holder itself puts nothing into it.
 */
package com.example.hmo.bns.adapters_helpers;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;

public class adsViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout fl_adplaceholder;

    public adsViewHolder(View view) {
        super(view);
        fl_adplaceholder = view.findViewById(R.id.fl_adplaceholder);
    }

}
