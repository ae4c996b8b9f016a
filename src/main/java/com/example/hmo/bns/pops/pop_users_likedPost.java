/*
 * Shows a bottom-anchored dialog, as wide and tall as the screen, listing the users who liked one
 * post. The caller sets post on the instance first. onCreateDialog then builds the window, binds
 * the views and starts loadingTask on the thread pool before showing the dialog. loadingTask
 * clears the shared myDataset and fills it in the background from DAOG2.getUserlikedPost. Back on
 * the main thread, it either binds a list adapter over that data or reveals the error block.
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
import com.example.hmo.bns.adapters.UserListAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;

import java.util.ArrayList;

public class pop_users_likedPost extends DialogFragment {
    /**
     * Holds the instance handed out by getInstance; being static, it outlives any single dialog
     * and keeps whatever post was last set on it.
     */
    private static  DialogFragment dialogFragment;
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private UserListAdapter mAdapter;
    private ArrayList<User> myDataset =new ArrayList<>();
    /**
     * Must be assigned before the dialog is created, because loadingTask reads it for the fetch
     * and passes it to the adapter.
     */
    public UserContent post;
    public int type=0;
    private LinearLayout back;
    private ProgressBar loading;
    private  View error_block;
    /**
     * Creates the fragment only on the first call and returns that same object afterwards, so
     * setting post through one caller changes it for every other holder.
     */
    public static  DialogFragment getInstance() {
        if(dialogFragment==null)
            dialogFragment = new pop_users_likedPost();
        return dialogFragment;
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
        // requestFeature has to run before setContentView adds the content; the platform rejects
        // it once content exists.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // This changes the host activity's window, not the dialog's, and nothing here restores it
        // on dismiss.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.setContentView(R.layout.pop_list_liked_post);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        loading=dialog.findViewById(R.id.loading);
        back=dialog.findViewById(R.id.back);
        mRecyclerView=dialog.findViewById(R.id.blockeduserlist);
        error_block=dialog.findViewById(R.id.error_block);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop_users_likedPost.this.dismiss();
            }
        });
        // The fetch starts before show; the views that onPreExecute touches were already looked up
        // above, so they are not null by then.
        new loadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // If the host is finishing, show is skipped but the dialog is still returned to the
        // framework.
        if(!getActivity().isFinishing())
            dialog.show();
        return dialog;
    }
    private class loadingTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Any exception is swallowed and leaves myDataset empty from onPreExecute, which
            // onPostExecute treats as no results.
            try {
                myDataset.addAll(DAOG2.getUserlikedPost(post,0));
            }
            catch (Exception e){}
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread; an empty list, whether from no likes or a failed fetch,
            // goes to the error block.
            if(myDataset.size()>0) {
                // A single vertical span turns the staggered grid into a plain one-column list.
                mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mAdapter = new UserListAdapter(myDataset, getActivity(),null,1,post,null,null,null,null,null);
                mRecyclerView.setAdapter(mAdapter);
            }
            else{
                error_block.setVisibility(View.VISIBLE);
            }
            // Reached from both branches, so the spinner is hidden whether or not results arrived.
            loading.setVisibility(View.GONE);

        }

        @Override
        protected void onPreExecute() {
            // Clearing on the main thread before the fetch keeps a rerun from appending duplicates
            // to earlier results.
            myDataset.clear();
            loading.setVisibility(View.VISIBLE);
            error_block.setVisibility(View.GONE);
        }
    }
}
