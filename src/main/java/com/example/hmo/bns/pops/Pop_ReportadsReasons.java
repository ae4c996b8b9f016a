/*
 * Shows the ad report reasons in PopBase's default untitled sheet, built on the main thread. The
 * adapter receives this pop and the ad field as it stands when the dialog is created.
 */
package com.example.hmo.bns.pops;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.adapters.OptionReportAdsReasonAdapter;
import com.example.hmo.bns.models.OptionDialogAdsReason;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Sheet of the reasons for reporting a native ad. Callers set ad; no attachment is sent.
 */
public class Pop_ReportadsReasons extends PopBase {
    public NativeAd ad;

    @Override
    protected RecyclerView.Adapter adapter() {
        return new OptionReportAdsReasonAdapter(OptionDialogAdsReason.getOptionsReason(getActivity()), getActivity(), this, ad, "");
    }
}
