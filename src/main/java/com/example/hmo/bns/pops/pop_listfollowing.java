/*
 * Shows a full-screen dialog listing the users that he follows. The list comes from
 * DAOG2.getUsersToFollowersandfollowing in mode 2 and is displayed with UserToFollowAdapter.
 * onCreateDialog sets up the pop_list_following layout, wires the back image and text to dismiss,
 * and starts loadingTask. The task collects results off the main thread into its own buffer, then
 * swaps them into myDataset in onPostExecute. An empty result closes the dialog.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.UserToFollowAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;

public class pop_listfollowing extends DialogFragment {
    /**
     * Lazily created on the first getInstance call and returned on each later one, so he stays set
     * between displays until a caller replaces it.
     */
    private static DialogFragment dialogFragment=null;
    private RecyclerView mRecyclerView;
    private ArrayList<User> myDataset =new ArrayList();
    private UserToFollowAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    public User he;;
    private LinearLayout gobtn;
    private ImageButton backbtn;
    private TextView backtxt;
    private View loading;
    private int local;

    public static DialogFragment getInstance(){
        if(dialogFragment==null){
            dialogFragment= new pop_listfollowing();
        }
        return dialogFragment;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations=R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar while the dialog is up, matching the followers dialog.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.pop_list_following);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER);

       loading=dialog.findViewById(R.id.loading);
        backbtn=(ImageButton) dialog.findViewById(R.id.backbtn);
        backtxt=(TextView) dialog.findViewById(R.id.backtxt);
        // The same view ids as the followers dialog, taken here from the pop_list_following
        // layout.
        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.topicsListRecyclerView);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Both back controls dismiss, so either tap target closes the dialog.
        backtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // onPreExecute runs at once on this thread, so loading must already be assigned.
        new loadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if(!getActivity().isFinishing()){
            dialog.show();

        }
        return dialog;
    }
    private class loadingTask extends AsyncTask<String,Integer,String> {
        /**
         * Written only by doInBackground and read only after it returns, so myDataset itself is
         * changed on the main thread alone.
         */
        private final ArrayList<User> fetched = new ArrayList<>();
        @Override
        protected String doInBackground(String... strings) {
            // Fetched into a separate list; myDataset is cleared and filled in onPostExecute.
            try {
                // Mode 2 asks for followed users; the followers dialog passes 1 to the same call.
                // An exception is printed and leaves the buffer empty.
                fetched.addAll(DAOG2.getUsersToFollowersandfollowing(2, he,getActivity()));
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Replaces rather than appends, so reloading does not duplicate rows.
            myDataset.clear();
            myDataset.addAll(fetched);
            if(myDataset.size()>0) {
                mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mAdapter = new UserToFollowAdapter(myDataset, getActivity(), null, 0);
                mRecyclerView.setAdapter(mAdapter);
            }else {
                // For example, zero followed users, or a failed request, yields size 0 and closes
                // the dialog instead of leaving an empty screen.
                dismiss();
            }
            // Runs in both branches, so the spinner is cleared even when the dialog closes.
            loading.setVisibility(View.GONE);

        }

        @Override
        protected void onPreExecute() {
            // There is no error view to reset here, only the spinner.
            loading.setVisibility(View.VISIBLE);
        }




    }

}
