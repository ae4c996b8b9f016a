/*
 * Shows a full-screen, bottom-anchored friends list for the public user. The list comes from
 * DAOG2.getFriendsList, with the public type field and a fixed 0 as extra arguments.
 * onCreateDialog inflates the same layout as the followers/following dialog and starts
 * loadingTask. In that task, onPreExecute clears the list and shows the spinner, and
 * doInBackground copies the fetched friends into myDataset while skipping entries already present.
 * onPostExecute either attaches a UserListAdapter that receives roommessage, with a fall-down
 * layout animation, or reveals error_block.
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
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.UserListAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.rooms.model.GroupMessage;

import java.util.ArrayList;
import java.util.List;

public class pop_list_friends extends DialogFragment {
    /**
     * Lazily created by getInstance and then shared. Fields such as user, type and roommessage
     * persist on it between uses.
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
     * Sent as the fourth argument of getFriendsList; the third is always 0 here.
     */
    public int type=0;
    /**
     * Handed to UserListAdapter as its last constructor argument. The followers/following dialog
     * passes null in that position.
     */
    public GroupMessage roommessage;

    public static DialogFragment getInstance(){
        if(dialogFragment==null){
            dialogFragment= new pop_list_friends();
        }
        return dialogFragment;
    }
    private void refreshall(){
        myDataset.clear();
        new loadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations=R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Uses the pop_list_followers_following layout, which is why the view ids below match that
        // dialog's.
        dialog.setContentView(R.layout.pop_list_followers_following);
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
        // onPreExecute runs immediately on this thread, so the spinner and error views must be
        // assigned before this call.
        new loadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Avoids showing a window for an activity that is already finishing.
        if(!getActivity().isFinishing()){
            dialog.show();

        }
        return dialog;
    }
    private class loadingTask extends AsyncTask<String,Integer,String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                // Any exception is swallowed without logging. myDataset then keeps whatever was
                // added so far, possibly nothing, and onPostExecute shows error_block when it is
                // empty.
                List<User> friends =DAOG2.getFriendsList(getActivity(),user, 0,type);
                // skip users already in the list
                for (User u : friends){
                    // contains scans the whole list, so the check costs time proportional to the
                    // list's current size for each friend. Which entries count as duplicates
                    // depends on User.equals.
                    if (!myDataset.contains(u)){
                        myDataset.add(u);
                    }
                }
            }catch (Exception e){

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Zero friends, or a failure before any were added, leads to the error view.
            if(myDataset.size()>0) {
                mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mAdapter = new UserListAdapter(myDataset, getActivity(), null, 0, null, null,null,null, null,roommessage);
                // The animation is loaded from resources and set on the RecyclerView after the
                // adapter, so the rows animate as they are first laid out.
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);

                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.setLayoutAnimation(controller);
            }else {
                error_block.setVisibility(View.VISIBLE);
            }
            // Runs in both branches, so the spinner is always cleared.
            loading.setVisibility(View.GONE);

        }

        @Override
        protected void onPreExecute() {
            // Emptying the list before each fetch means the duplicate check above only compares
            // against results from the same run.
            myDataset.clear();
            loading.setVisibility(View.VISIBLE);
            error_block.setVisibility(View.GONE);
        }




    }

}
