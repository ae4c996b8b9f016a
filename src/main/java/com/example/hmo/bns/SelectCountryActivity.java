/*
 * Shows a list of countries for an edition given by the launching intent. onCreate reads the
 * edition and source-activity extras and then starts loadingTask. That task puts two placeholder
 * rows of view types 1 and 2 at the top, adds countries from DAOG2.getAllCountries or, if that
 * throws, from CountryModel.getCountries. Only then does it build the CountryEditionAdapter over
 * the finished list. The window is set to draw under a transparent status bar.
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
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.CountryEditionAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.CountryModel;

import java.util.ArrayList;

public class SelectCountryActivity extends MyAppCompatActivity{

    private RecyclerView mRecyclerView;
    private CountryEditionAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private ArrayList<CountryModel> myDataset = new ArrayList<>();
    private int edition = 0;
    private ProgressBar loading;
    private ImageButton btnback;
    private String sourceActivity = "";

    /**
     * Turns the given flag bits on by OR-ing them in, or off by masking them out; for example,
     * on=false with bits 0x4 clears only that bit and keeps the rest. Any exception is swallowed.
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
        }catch (Exception e){}

    }

    /**
     * Returns this activity so inner classes can pass it as a Context.
     */
    public Context getActivity() {
        return this;
    }

    private class loadingTask extends AsyncTask< String,Integer, String> {


        protected void onPreExecute() {
            try {
                CountryModel c = new CountryModel();
                c.setViewType(1);
                // Fixed indexes 0 and 1 keep these two placeholder rows ahead of every fetched
                // country.
                myDataset.add(0, c);

                c = new CountryModel();
                c.setViewType(2);
                myDataset.add(1,c);
            }  catch (Exception e1) {

            }

            loading.setVisibility(View.VISIBLE);

        }

        protected String doInBackground(String... params) {

            try {
                // Writes myDataset off the UI thread; no adapter is attached to it until
                // onPostExecute.
                myDataset.addAll(DAOG2.getAllCountries(edition));
            }catch (Exception e)
            {
                // Falls back to the locally built list for the same edition when the DAOG2 call
                // throws.
                myDataset.addAll(CountryModel.getCountries(getActivity(),edition));
            }

            return null;
        }

        protected void onPostExecute(String result) {
            try {
                // The adapter is created only here, after loading, so no notifyDataSetChanged call
                // is needed; sourceActivity is passed through to it.
                mLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mAdapter = new CountryEditionAdapter(myDataset,getActivity(),sourceActivity);
                mRecyclerView.setAdapter(mAdapter);
            }catch (Exception e){}

            loading.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        try{
            settingStatusBarTransparent();
        }catch (Exception e){}

        Intent intent = getIntent();
        try {
            // Defaults to 1 when the extra is missing, replacing the field's initial 0.
            edition = intent.getIntExtra("edition", 1);
        }catch (Exception e){}
        try {
            // May be null when the extra is absent; it is passed to the adapter as is.
            sourceActivity = intent.getStringExtra("sourceActivity");
        }catch (Exception e){}
        mRecyclerView = (RecyclerView) findViewById(R.id.countrylist);
        loading = (ProgressBar)findViewById(R.id.loading);

        btnback = findViewById(R.id.btnback);

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        new loadingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Lets content extend under the system bars with a stable layout, makes the status bar
     * transparent and turns the navigation bar black.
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
