/*
 * Shows a full-width dialog pinned to the bottom of the screen that lists the options for one news
 * post. The caller passes the ownership flag, the news item, the news list and its adapter through
 * init before the dialog is created. onCreateDialog asks OptionPost for the options that match the
 * flag and the news item. It then hands them, with that context and this fragment, to
 * OptionPostAdapter.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.adapters.OptionPostAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.OptionPost;
import com.example.hmo.bns.models.UserContent;

import java.util.ArrayList;

public class ThreeDots_Post extends DialogFragment {


    private RecyclerView mRecyclerView;
    private OptionPostAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;


    private UserContent post;
    private News news;
    /**
     * Passed to OptionPost.getOptionsPost to choose which options are listed.
     */
    private Boolean mine = false;



    /**
     * News list and its adapter from the caller, passed through to OptionPostAdapter together with
     * news and isfromnewslist.
     */
    private NewsAdapter adapter;
    private ArrayList<News> newsList;

    private Boolean isfromnewslist = true;

    public int fromswipePostFragment = 0;
    public int position = 0;

    /**
     * Must run before the dialog is created, since onCreateDialog reads these values when it
     * builds the option list and adapter.
     */
    public void init(Boolean mine, News news,UserContent post,ArrayList<News> newsList,NewsAdapter adapter,Boolean isfromnewslist ) {
        this.mine = mine;
        this.news = news;
        this.post = post;
        this.newsList = newsList;
        this.adapter = adapter;
        this.isfromnewslist = isfromnewslist;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        Dialog dialog = new Dialog(getActivity());

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.windowAnimations = R.style.DialogAnimation;

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.pop_three_dots_post);
        // Full width but only as tall as its content, pinned to the bottom edge by the gravity
        // below.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.optionDialogListRecyclerView);

        // Cleared first so that creating the dialog again does not append a second copy of the
        // options.
        myDataset.clear();
        try {
            // If getOptionsPost throws, the list stays empty and the dialog shows no options.
            myDataset.addAll(OptionPost.getOptionsPost(getActivity(), mine, news ));
        } catch (Exception e) {
        }


        try {
            // One-column vertical staggered grid, which acts as a plain list.
            mLayoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            //Apply the adapter
            mAdapter = new OptionPostAdapter(myDataset, getActivity(), this, news,adapter,newsList,isfromnewslist );
            mRecyclerView.setAdapter(mAdapter);

        } catch (Exception e) {
        }


        return dialog;

    }


    // The items to display in your RecyclerView
    private ArrayList<OptionPost> myDataset = new ArrayList<>();


}
