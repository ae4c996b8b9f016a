/*
 * Lists the editions for the device's default country. onCreate takes the country from
 * Tools.defaultLocal, attaches a LanguesAdapter over the empty myDataset and then starts
 * loadingTask. The task fetches the editions into its own list off the UI thread. It appends them
 * to myDataset on the UI thread and then notifies the adapter.
 */
package com.example.hmo.bns;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.LanguesAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Edition;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class SelectEditionActivity extends MyAppCompatActivity{

    private RecyclerView mRecyclerView;
    private LanguesAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private ArrayList<Edition> myDataset = new ArrayList<>();
    private int country = 0;
    private ProgressBar loading;

    public Context getActivity() {
        return this;
    }

    private class loadingTask extends AsyncTask< String,Integer, String> {
        /**
         * A per-task buffer, so the background thread never touches the list the adapter is
         * showing.
         */
        private final ArrayList<Edition> loaded = new ArrayList<>();


        protected void onPreExecute() {

            loading.setVisibility(View.VISIBLE);

        }

        protected String doInBackground(String... params) {

            try{
                // If the call throws, loaded stays empty; the screen then shows an empty list and
                // only the spinner is hidden.
                loaded.addAll(DAOG2.getEditionsCountry(getActivity(),country));
            }catch (Exception e){}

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
        setContentView(R.layout.activity_select_edition);
        country = Tools.defaultLocal (getActivity());

        mRecyclerView = (RecyclerView) findViewById(R.id.countrylist);
        loading = (ProgressBar)findViewById(R.id.loading);
        findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        try {
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // Created before loading starts, so onPostExecute has to notify it after appending.
            mAdapter = new LanguesAdapter(myDataset, getActivity(), 0,"");
            mRecyclerView.setAdapter(mAdapter);
        }catch (Exception e){

        }
        new loadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
