/*
 * Shows a full-screen, bottom-anchored dialog listing the users that
 * DAOG2.getUsersFollowingFoloowers returns for the public user and type fields, which a caller
 * sets on the instance before the dialog is created. onCreateDialog builds the window, looks up
 * the views and starts loadingTask on the thread pool. In that task, onPreExecute clears myDataset
 * and shows the spinner, and doInBackground appends the fetched users to it. onPostExecute then
 * either attaches a UserListAdapter over myDataset or reveals error_block.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.UserListAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;

public class pop_list_followers_following extends DialogFragment {
    /**
     * Created on the first getInstance call and returned on every later call, so user and type
     * assigned by one caller stay on the object for the next one.
     */
    private static DialogFragment dialogFragment=null;
    private RecyclerView mRecyclerView;
    private ArrayList<User> myDataset =new ArrayList();
    private UserListAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    public User user;
    private LinearLayout back;
    private ProgressBar loading;
    private View error_block;
    /**
     * Passed unchanged to DAOG2 as the third argument. It stays 0 unless a caller assigns it
     * before onCreateDialog runs.
     */
    public int type=0;

    public static DialogFragment getInstance(){
        if(dialogFragment==null){
            dialogFragment= new pop_list_followers_following();
        }
        return dialogFragment;
    }
    /**
     * Starts a fresh loadingTask on an emptied list. onPreExecute clears the list again, so the
     * first clear here only matters before the task is queued.
     */
    private void refreshall(){
        myDataset.clear();
        new loadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // Copies the window's current attributes first, so that setting them back changes only the
        // animation style.
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations=R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wmlp);
        // requestFeature has to come before setContentView, because the window content is fixed
        // once a view is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.pop_list_followers_following);
        // Called after setContentView so the dialog fills the screen instead of wrapping its
        // layout.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER);

        loading= dialog.findViewById(R.id.loading);
        back=(LinearLayout) dialog.findViewById(R.id.back);
        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.blockeduserlist);
        error_block= dialog.findViewById(R.id.error_block);
       back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // onPreExecute runs on this thread during executeOnExecutor, so loading and error_block
        // must already be looked up above.
        new loadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Skips show while the host activity is finishing. The dialog is still returned.
        if(!getActivity().isFinishing()){
            dialog.show();

        }
        return dialog;
    }
    private class loadingTask extends AsyncTask<String,Integer,String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                // A thrown exception is printed and adds nothing, so a failed fetch reaches
                // onPostExecute the same way as an empty result.
                myDataset.addAll(DAOG2.getUsersFollowingFoloowers(getActivity(),user, type));
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // For example, zero users, or a fetch that threw, gives size 0 and shows error_block
            // instead of building the list.
            if(myDataset.size()>0) {
                // One vertical span, which gives a plain one-column list.
                mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mAdapter = new UserListAdapter(myDataset, getActivity(), null, 0, null,null,null,null, null,null);
                mRecyclerView.setAdapter(mAdapter);
            }else {
                error_block.setVisibility(View.VISIBLE);
            }
            // Hidden in both branches, so the spinner never stays visible after the task ends.
            loading.setVisibility(View.GONE);

        }

        @Override
        protected void onPreExecute() {
            // Clearing here on the main thread keeps a repeated load from appending to the
            // previous results.
            myDataset.clear();
            loading.setVisibility(View.VISIBLE);
            error_block.setVisibility(View.GONE);
        }



    }
}
