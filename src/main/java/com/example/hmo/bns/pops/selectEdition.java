/*
 * Presents a bottom-anchored dialog listing news editions, which loadingTask fetches off the UI
 * thread and shows in a single-column RecyclerView through EditionAdapter. Building the dialog
 * wires the back and try-again buttons and starts the first load. Each load clears myDataset and
 * shows the spinner, fetches into a list owned by the task, then on the UI thread copies that list
 * into myDataset and binds a new layout manager and adapter. A failure shows an error block whose
 * button starts another load.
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
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.EditionAdapter;
import com.example.hmo.bns.models.Edition;

import java.util.ArrayList;

public class selectEdition extends DialogFragment {

    /**
     * Single shared fragment; getInstance returns the same object until that fragment is destroyed.
     */
    private static DialogFragment dialogFragment;
    private ImageButton back;

    /**
     * This is the list handed to EditionAdapter. It is cleared when each load starts and filled
     * only on the UI thread, in onPostExecute.
     */
    private ArrayList<Edition> myDataset = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private EditionAdapter mAdapter;
    private View loading;
    private Button retrayNow;
    private View error_no_internet;

    public static DialogFragment getInstance(){ if(dialogFragment == null){dialogFragment = new selectEdition();}return dialogFragment; }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only while it still points at this fragment. A destroyed
        // fragment is then no longer handed out, and a newer fragment stays registered.
        if(dialogFragment == this) dialogFragment = null;
    }

    /**
     * Holds this fragment so that onPostExecute can pass it to EditionAdapter. It is set in
     * onCreateDialog before any load starts.
     */
    private DialogFragment thisContext;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_select_edition);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);

        thisContext = this;
        back = dialog.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { dismiss(); }});

        mRecyclerView = dialog.findViewById(R.id.editionsListRecyclerView);
        loading = dialog.findViewById(R.id.loading);
        error_no_internet = dialog.findViewById(R.id.error_block);
        retrayNow = dialog.findViewById(R.id.tryagain_btn);
        // Each retry builds a new loadingTask, because an AsyncTask instance can run only once.
        // THREAD_POOL_EXECUTOR runs it in parallel instead of queueing behind other tasks on the
        // default serial executor.
        retrayNow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { new loadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); }});

        new loadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The dialog is shown right away unless the host activity is already finishing.
        if(!getActivity().isFinishing()) dialog.show();
        return dialog;
    }

    // Asynctask
    private class loadingTask extends AsyncTask<String, Integer, String> {
        /**
         * Each task has its own error flag. It is set by a failed fetch or by a failure while
         * binding the list.
         */
        private boolean error = false;
        private final ArrayList<Edition> fetched = new ArrayList<>();

        /**
         * Fetches the editions off the UI thread into a separate list, added to myDataset in
         * onPostExecute; any failure only sets the error flag and leaves the list empty.
         */
        @Override protected String doInBackground(String... params){
            try{
                fetched.addAll(Edition.getEditions(getActivity()));
            }catch (Exception e){ error = true;}
            return null;
        }

        /**
         * Back on the UI thread: builds a single-column list; the spinner is hidden whether or not
         * loading failed, and a failure shows the error block with its try-again button.
         */
        @Override protected void onPostExecute(String result){
            myDataset.addAll(fetched);
            try{
                // A staggered grid with one vertical span lays the editions out as a plain
                // single-column list.
                mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(mLayoutManager);
                // specify an adapter
                mAdapter = new EditionAdapter(myDataset, thisContext);
                mRecyclerView.setAdapter(mAdapter);
            }catch(Exception e){ error = true; }
            // The spinner is hidden whether or not the load failed.
            loading.setVisibility(View.GONE);
            if(error) error_no_internet.setVisibility(View.VISIBLE);
            if(!error){ int mysize = myDataset.size(); } }

        /**
         * Runs on the UI thread before the fetch. It clears myDataset so a retry does not append
         * to the last result, hides any earlier error block and shows the spinner.
         */
        @Override protected void onPreExecute(){ myDataset.clear(); error_no_internet.setVisibility(View.GONE); loading.setVisibility(View.VISIBLE);}

    }
}
