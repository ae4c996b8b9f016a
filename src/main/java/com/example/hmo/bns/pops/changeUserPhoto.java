/*
 * Full-screen picker of user photos: onCreateDialog styles the dialog, wires the back row to
 * dismiss, and starts loadingTask. The task shows the loading view, then fetches photo strings
 * from DAOG2.getPhotosForUsers into myDataset on a background thread. Back on the main thread, it
 * either shows them in a three-column grid through UserPhotosAdapter or dismisses the picker when
 * none came back. The caller sets type and poploginphoto, and they are only forwarded to the
 * adapter.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.UserPhotosAdapter;
import com.example.hmo.bns.data.DAOG2;

import java.util.ArrayList;

public class changeUserPhoto extends DialogFragment {
    private static DialogFragment dialogFragment = null;
    private ArrayList<String> myDataset = new ArrayList<String>();
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private UserPhotosAdapter mAdapter;
    public DialogFragment poploginphoto;
    public int type;
    private LinearLayout back;
    private View loading;


    /**
     * Lazily creates one instance and returns that same object on every later call, since
     * dialogFragment is static and nothing here resets it.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new changeUserPhoto();
        }

        return dialogFragment;
    }

    /**
     * Gives the inner task a reference typed as this class to pass to the adapter.
     */
    private changeUserPhoto getThis() {
        return this;
    }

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
        // Sets the host activity's window, not the dialog's, to resize when the soft keyboard
        // shows.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.pop_change_user_photo);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        loading = dialog.findViewById(R.id.loading);
        back = dialog.findViewById(R.id.back);

        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.topicsListRecyclerView);
        back.setOnClickListener(new View.OnClickListener() {

            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                changeUserPhoto.this.dismiss();
            }
        });
        // THREAD_POOL_EXECUTOR lets the fetch run in parallel with other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new loadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if (!getActivity().isFinishing()) {
            dialog.show();
        }

        return dialog;
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(final String... args) {

            // Runs off the main thread. The list is cleared first, and if the fetch throws it
            // stays empty, which onPostExecute treats as no photos.
            try {
                myDataset.clear();
                myDataset.addAll(DAOG2.getPhotosForUsers(changeUserPhoto.this.getActivity()));
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Example: 7 photos fill a three-column grid three rows deep, while 0 photos, from an
            // empty result or a failed fetch, close the dialog; the loading view is hidden in both
            // cases.
            if (changeUserPhoto.this.myDataset.size() > 0) {
                mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mAdapter = new UserPhotosAdapter(myDataset,
                        getActivity(), changeUserPhoto.this.getThis(),
                        changeUserPhoto.this.getActivity(), changeUserPhoto.this.type, changeUserPhoto.this.poploginphoto);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                changeUserPhoto.this.dismiss();
            }
            changeUserPhoto.this.loading.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            changeUserPhoto.this.loading.setVisibility(View.VISIBLE);
        }

    }
}
