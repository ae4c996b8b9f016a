/*
 * Lists all editions for selection below one header row. onCreate reads an optional sourceActivity
 * extra, attaches a LanguesAdapter over myDataset and starts loadingTask. The task inserts a view
 * type 1 placeholder at index 0 and fetches all editions off the UI thread into its own buffer. If
 * DAOG2 throws, it falls back to Edition.getEditions. It then appends the editions on the UI
 * thread and notifies the adapter. The window is set to draw under a transparent status bar.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.LanguesAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Edition;

import java.util.ArrayList;

public class SelectLangue extends MyAppCompatActivity{

    private RecyclerView mRecyclerView;
    private LanguesAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private ArrayList<Edition> myDataset = new ArrayList<>();
    /**
     * Never reassigned in this class, so the fallback list is always requested with 0.
     */
    private int country = 0;
    private ProgressBar loading;
    private String sourceActivity="";

    /**
     * Sets or clears the given window flag bits depending on on; exceptions are swallowed.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        try {
            Window win = activity.getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }catch (Exception ex){}

    }

    public Context getActivity() {
        return this;
    }

    private class loadingTask extends AsyncTask< String,Integer, String> {

        /**
         * Filled only in doInBackground and read only in onPostExecute, which keeps the background
         * thread off the adapter's list.
         */
        private final ArrayList<Edition> loaded = new ArrayList<>();


        protected void onPreExecute() {
            try {
                Edition edition = new Edition();
                edition.setViewType(1);
                // Index 0 keeps the header row first; fetched editions are appended after it.
                myDataset.add(0,edition);
            } catch (Exception e) {

            }




            loading.setVisibility(View.VISIBLE);

        }

        protected String doInBackground(String... params) {

            try{
                loaded.addAll(DAOG2.getAllEditions(getActivity()));
            }catch (Exception e){
                e.printStackTrace();
                // The DAOG2 call throws before addAll runs, so after the stack trace loaded holds
                // only the local list.
                loaded.addAll(Edition.getEditions(getActivity(),country));
            }

            return null;
        }

        protected void onPostExecute(String result) {

            myDataset.addAll(loaded);
            try {
                mAdapter.notifyDataSetChanged();
            }catch (Exception e)
            {

            }
            loading.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_langue);

        try{
            settingStatusBarTransparent();
        }catch (Exception e){}
        Intent intent = getIntent();
        try {
            // getStringExtra returns null when the extra is missing, and that null reaches the
            // adapter unchanged.
            sourceActivity = intent.getStringExtra("sourceActivity");
        }catch (Exception e){}

        mRecyclerView = (RecyclerView) findViewById(R.id.countrylist);
        // Keeps the list view itself from taking focus.
        mRecyclerView.setFocusable(false);
        loading = (ProgressBar)findViewById(R.id.loading);
        try {
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new LanguesAdapter(myDataset, getActivity(), 0,sourceActivity);
            mRecyclerView.setAdapter(mAdapter);
        }catch (Exception e){

        }
        new loadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Lets content extend under the system bars with a stable layout, makes the status bar
     * transparent and turns the navigation bar black; any exception is swallowed.
     */
    public void settingStatusBarTransparent() {
        try{
            getWindow().setNavigationBarColor(Color.BLACK);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        }catch (Exception e){}
    }
}
