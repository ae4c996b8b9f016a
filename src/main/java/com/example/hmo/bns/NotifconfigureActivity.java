/*
 * Lists notification settings from Setting.getNotificationsSettings2 in a single-column
 * RecyclerView inside a ScrollView whose scrollbar stays visible. It calls User.lastConnect on
 * each creation, and gotodashboard leaves for DashboardActivity.
 */
package com.example.hmo.bns;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.NotifAdapter;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;

public class NotifconfigureActivity extends MyAppCompatActivity {
    private ScrollView mscroll;
    private RecyclerView mRecyclerView;
    private NotifAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private ArrayList<Setting> myDataset;

    /**
     * Takes a View, the shape of a layout click handler; finish removes this screen, so going back
     * from the dashboard doesn't return here.
     */
    public void gotodashboard(View v) {
        Intent intent = new Intent(this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notifconfigure);


        mRecyclerView = (RecyclerView) findViewById(R.id.settingsListRecyclerView);



        myDataset = Setting.getNotificationsSettings2(this);

        // A staggered grid with a single span lays items out as a plain vertical list.
        mLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);


        mAdapter = new NotifAdapter(myDataset, NotifconfigureActivity.this);
        mRecyclerView.setAdapter(mAdapter);
        mscroll = (ScrollView) findViewById(R.id.scroll);
        // Keeps the scrollbar shown instead of letting it fade out.
        mscroll.setScrollbarFadingEnabled(false);
        User.lastConnect(this);
    }
}
