/*
 * Shows a full-screen, single-column list of notification frequency choices from
 * NotifBnFreq.getNotifBn. The list goes to NotifBnFreqencyAdapter together with this activity and
 * the caller's sourceActivity extra, and then a Firebase page event is logged.
 */
package com.example.hmo.bns;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.NotifBnFreqencyAdapter;
import com.example.hmo.bns.models.NotifBnFreq;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class NotifBnFrequency extends MyAppCompatActivity {
    private RecyclerView mRecyclerView;
    public NotifBnFreqencyAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;


    private ArrayList<NotifBnFreq> myDataset;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notif_bn_frequency);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Null when the starting intent carries no such extra; it is passed on unchanged to the
        // adapter.
        String sourceActivity = getIntent().getStringExtra("sourceActivity");
        myDataset = NotifBnFreq.getNotifBn(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.settingsListRecyclerView);

        // A staggered grid with a single span lays items out as a plain vertical list.
        mLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);


        mAdapter = new NotifBnFreqencyAdapter(myDataset, this,sourceActivity);
        mRecyclerView.setAdapter(mAdapter);


        Tools.trackFirebase(this, "Notif Frequency", "Ask page");
    }
}
