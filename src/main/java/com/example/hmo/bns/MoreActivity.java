/*
 * Shows the bottom bar's more-options tab. It highlights its own tab button, lists options from
 * MoreOptions.getSettings in a single-column RecyclerView, and records the visit. The list is
 * first built for a karma of 1. When the base class delivers user data to putUserInfos, a new list
 * is built from the reported karma, and each resume asks the base class to run its notification
 * task.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.MoreOptionsAdapter;
import com.example.hmo.bns.models.MoreOptions;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreActivity extends BottomBarAppCompatActivity {
    private TextView moretxtbtn;
    private ImageButton morebtn;
    private View bottomnav;
    private int karma;
    private RecyclerView mRecyclerView;
    public MoreOptionsAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private ArrayList<MoreOptions> myDataset;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more);
        morebtn = (ImageButton) findViewById(R.id.btnmore);
        moretxtbtn = (TextView) findViewById(R.id.textbtnmore);

        // The tab's icon and label both take the active-tab colour, marking this tab as the
        // current one.
        morebtn.setColorFilter(ContextCompat.getColor(getActivity(),R.color.coloractivetab), PorterDuff.Mode.SRC_IN);
        moretxtbtn.setTextColor(getResources().getColor(R.color.coloractivetab));
        try {
            // Keeps the label's current typeface family and only makes it bold.
            moretxtbtn.setTypeface(moretxtbtn.getTypeface(), Typeface.BOLD);
        }catch (Exception e){}

        Tools.hidebottombar(getActivity());
        // Built with karma 1 until putUserInfos receives the user's value.
        myDataset = MoreOptions.getSettings(this, 1);
        bottomnav = findViewById(R.id.bottomnav);

        mRecyclerView = findViewById(R.id.settingsListRecyclerView);
        // One vertical span, so the staggered grid acts as a single-column
        // list.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MoreOptionsAdapter(myDataset, getActivity());
        mRecyclerView.setAdapter(mAdapter);


        User.lastConnect(this);

        Tools.trackFirebase(getActivity(),"More options activity","open");
    }

    public Activity getActivity(){
        return this;
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Calls the base class's executenotiftask with null; any exception is ignored.
        try {
            ((BottomBarAppCompatActivity)getActivity()).executenotiftask(null);
        }catch (Exception e){}
    }

    @Override
    protected void putUserInfos(final HashMap<String, Object> data) {
        try {
            // A missing karma unboxes null and throws, and a non-Integer value fails the cast.
            // Either way the catch runs before the list is cleared, so the list is left as it was.
            karma = (Integer) data.get("karma");
            myDataset.clear();
            myDataset = MoreOptions.getSettings(this, karma);
        }catch (Exception e){}

        try {
            mAdapter.notifyDataSetChanged();
        }catch (Exception e){}
    }


    private class loadingTask extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }
}
