/*
 * Shows, in a full-screen dialog, the sources the user follows, loaded off the main thread.
 * onCreateDialog binds the views, wires both back controls to dismiss, and starts loadingTask
 * before showing the dialog. The task shows a spinner, fetches the followed sources in the
 * background and tags each one, then builds a one-column list with the tagged copies and hides the
 * spinner. An empty or failed fetch reveals an error block, but the empty list is still attached.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.mySourcesAdapter;
import com.example.hmo.bns.models.Source;

import java.util.ArrayList;

public class mySources extends DialogFragment {
    private static DialogFragment dialogFragment;

    /**
     * Returns a new fragment on each call, so callers never share an instance.
     */
    public static DialogFragment getInstance() {
        return new mySources();
    }

    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private mySourcesAdapter mAdapter;
    private View loading;

    private ArrayList<Source> sources = new ArrayList<>();
    private ArrayList<Source> sourcelist = new ArrayList<>();

    private LinearLayout back;
    private AppCompatImageButton ic_back;

    private View error_block;



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams Params = new WindowManager.LayoutParams();
        Params.copyFrom(dialog.getWindow().getAttributes());
        Params.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(Params);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sets the resize mode on the host activity's window, not on this dialog's window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.pop_my_sources);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mRecyclerView  =  dialog.findViewById(R.id.myNewsSourcesRecyclerView);
        loading  =  dialog.findViewById(R.id.loading);
        back  =  dialog.findViewById(R.id.back);
        ic_back  =  dialog.findViewById(R.id.ic_back);
        error_block  =  dialog.findViewById(R.id.error_block);

        // Both the back row and the back icon only dismiss the dialog; neither stops a task that
        // is still running.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        // onPreExecute runs right away on this thread, so the spinner is visible before the dialog
        // is shown.
        new mySources.loadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if (!getActivity().isFinishing()) {
            dialog.show();
        }

        return dialog;
    }

    /**
     * Writes sources and sourcelist on a worker thread, and reads them only in onPostExecute,
     * which runs after doInBackground has returned.
     */
    private class loadingTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... s) {
            try {
                // Clears sources so that a second run does not add the same sources twice.
                sources.clear();
                // Replaces sourcelist with the fetched list. If the call throws, sourcelist keeps
                // its earlier value, which on the first run is the empty list from the field.
                sourcelist = Source.getFollowedSources(getActivity(),false,0);
                for(Source source: sourcelist){
                    // Each source gets type 2 before it reaches the adapter, and sources ends up
                    // holding the same objects as sourcelist.
                    source.setType(2);
                    sources.add(source);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String ign) {
            // Checks sourcelist, not sources. On a first run where the fetch threw, both are empty
            // and the error block shows.
            if (sourcelist.size()==0){
                error_block.setVisibility(View.VISIBLE);
            }
            // A staggered grid with a span of 1 in vertical orientation lays out items as a plain
            // vertical list.
            mLayoutManager  =  new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

            mRecyclerView.setLayoutManager(mLayoutManager);

            mAdapter  =  new mySourcesAdapter(sources, getActivity());
            mRecyclerView.setAdapter(mAdapter);


            loading.setVisibility(View.GONE);
        }

        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
        }
    }



}
