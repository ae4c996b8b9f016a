/*
 * Bottom options sheet for a news item: onCreateDialog builds the same title-less, transparent,
 * bottom-anchored dialog as the other sheets and lists the options that
 * OptionDialog.getOptionsBannSource returns for showfontsize in one column. The caller sets every
 * public field beforehand, and they pass straight into OptionDialogAdapter, which receives both
 * the plain news list (adaper, mDataset) and the multi-search list (multisearchAdapter,
 * multiSearchDataset, searchitem).
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.MultisearchAdapter;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.adapters.OptionDialogAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.OptionDialog;
import com.example.hmo.bns.models.SearchItem;

import java.util.ArrayList;

public class alertContent extends DialogFragment {
    public News news;
    public MultisearchAdapter multisearchAdapter;
    public SearchItem searchitem;
    public ArrayList<News> mDataset;
    public ArrayList<SearchItem> multiSearchDataset;
    public NewsAdapter adaper;
    private ArrayList<OptionDialog> myDataset = new ArrayList<OptionDialog>();
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private OptionDialogAdapter mAdapter;
    /**
     * Int flags read only when the dialog is built; each defaults to 0 and is forwarded unchanged,
     * showfontsize to the option builder and the other two to the adapter.
     */
    public int fromactivity = 0;
    public int multisearch = 0;
    public int showfontsize = 0;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_banne_news_source);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.optionDialogListRecyclerView);
        myDataset.clear();

        // Building the options and attaching the layout manager and adapter share one try. If any
        // step throws, the list is left without an adapter and shows no options, but the sheet
        // still opens below.
        try {
            myDataset.addAll(OptionDialog.getOptionsBannSource(this.getActivity(),this.showfontsize));
            mLayoutManager = new StaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new OptionDialogAdapter(myDataset, getActivity(),this,news,adaper,this.mDataset, fromactivity,multisearchAdapter,multiSearchDataset,multisearch,searchitem);
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
        }

        if (!getActivity().isFinishing()) {
            dialog.show();
        }


        return dialog;
    }
}
