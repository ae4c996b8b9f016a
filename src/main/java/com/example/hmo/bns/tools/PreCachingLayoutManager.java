/*
 * Replaces LinearLayoutManager's extra layout space with a fixed pixel amount once
 * setExtraLayoutSpace has been called with a positive value.
 */
package com.example.hmo.bns.tools;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that lays out extraLayoutSpace pixels beyond the screen, so rows are ready
 * before they scroll in.
 */
public class PreCachingLayoutManager extends LinearLayoutManager {

    /**
     * -1 means not set, and zero or any negative value keeps the default.
     */
    private int extraLayoutSpace = -1;

    public PreCachingLayoutManager(Context context) {
        super(context);
    }

    public void setExtraLayoutSpace(int extraLayoutSpace) {
        this.extraLayoutSpace = extraLayoutSpace;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // After setExtraLayoutSpace(600), rows are laid out 600 pixels past the visible edge.
        return extraLayoutSpace > 0 ? extraLayoutSpace : super.getExtraLayoutSpace(state);
    }
}
