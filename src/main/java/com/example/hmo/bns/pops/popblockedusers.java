/*
 * Shows a full-screen, bottom-anchored dialog listing the users the current user has blocked.
 * onCreateDialog binds the views, reads the current user into me and starts loadingTask. That task
 * takes the entries from DBS.BlockedUsers and resolves each one to a full user through
 * DAOG2.getUserByid, collecting them in myDataset. On the main thread it shows either the list or
 * the error block. Only after that does it ask DAOG2.downloadBlockedUsers to fetch blocked users
 * using me's private key.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.BlockedUsersAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;

public class popblockedusers extends DialogFragment {
    private static  DialogFragment dialogFragment;
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private BlockedUsersAdapter mAdapter;
    private ArrayList<User> myDataset =new ArrayList<>();
    private LinearLayout back;
    private ProgressBar loading;
    private  View error_block;
    /**
     * Stays null if User.getUser throws; the download in onPostExecute then fails on the null, the
     * failure is swallowed, and no download happens.
     */
    private User me;
    /**
     * Returns a new fragment on each call, so callers never share an instance.
     */
    public static  DialogFragment getInstance() {
        return new popblockedusers();
    }
    private void refreshall(){
        myDataset.clear();
        new loadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.windowAnimations=R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Unlike a plain dialog, this one also hides the status bar while it is shown.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.setContentView(R.layout.pop_list_blockedusers);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        loading=dialog.findViewById(R.id.loading);
        back=dialog.findViewById(R.id.back);
        mRecyclerView=dialog.findViewById(R.id.blockeduserlist);
        error_block=dialog.findViewById(R.id.error_block);
        try {
            // Read before the task starts because onPostExecute needs the private key; any failure
            // here is ignored.
            me=User.getUser(getActivity(),true) ;
        }catch (Exception e){}

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popblockedusers.this.dismiss();
            }
        });

        // Started before show; the views used by onPreExecute were found just above.
        new loadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // When the host is finishing, the dialog is returned without being shown.
        if(!getActivity().isFinishing())
            dialog.show();
        return dialog;
    }
    private class loadingTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                ArrayList<User>users=new ArrayList<>();
                // The entries from DBS are only used as lookup keys; what gets displayed is the
                // user object DAOG2.getUserByid returns for each one.
                users=DBS.BlockedUsers();
                // If any lookup throws, the loop stops and myDataset keeps the users fetched so
                // far; a failure on the third of five entries leaves two.
                for (User id:users){User blockedUser=new User();
                    blockedUser=DAOG2.getUserByid(id);
                    myDataset.add(blockedUser);
                }
            }
            catch (Exception e){}

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // An empty list, from no blocked users or a failure before the first lookup, shows the
            // error block.
            if(myDataset.size()>0) {
                // One vertical span makes the staggered grid a single-column list.
                mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mAdapter = new BlockedUsersAdapter(myDataset, getActivity());
                mRecyclerView.setAdapter(mAdapter);
            }
            else{
                error_block.setVisibility(View.VISIBLE);
            }
            // Hidden in both branches, so the spinner never stays up after the task ends.
            loading.setVisibility(View.GONE);
            // Runs after the list is already bound; myDataset is not passed in, so this call does
            // not change what the open dialog shows.
            try {DAOG2.downloadBlockedUsers(me.getPrivatekey(),getActivity());}catch (Exception e){}
        }

        @Override
        protected void onPreExecute() {
            // Clearing before the fetch keeps a second run from showing each blocked user twice.
            myDataset.clear();
            loading.setVisibility(View.VISIBLE);
            error_block.setVisibility(View.GONE);
        }
    }
}
