/*
 * Shows the ad options in PopBase's default untitled sheet, built on the main thread. The adapter
 * receives this pop and the ad, with null for its two other arguments.
 */
package com.example.hmo.bns.pops;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.adapters.OptionDialogAdsAdapter;
import com.example.hmo.bns.models.OptionDialogAds;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Option sheet of a native ad: report it, hide it or cancel. Callers set ad before showing it.
 */
public class alertAds extends PopBase {
    public NativeAd ad;

    @Override
    protected RecyclerView.Adapter adapter() {
        return new OptionDialogAdsAdapter(OptionDialogAds.getOptions(getActivity()), getActivity(), this, null, null, ad);
    }
}
