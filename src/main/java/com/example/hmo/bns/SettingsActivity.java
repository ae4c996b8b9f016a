/*
 * Shows a settings list and handles the account and link actions its views call by name. onCreate
 * sets up the toolbar and back button and cancels the notification whose id arrived in the intent.
 * It then binds a RecyclerView to myDataset through SettingsAdapter and starts
 * loadSettingsOptions, which loads settings off the main thread, then adds them behind a header
 * entry and refreshes the adapter. Login goes through the inherited startLogin, and postLogin
 * replaces this screen with the dashboard; logout clears the stored user and signs out of Firebase
 * and Facebook before opening the dashboard.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.SettingsAdapter;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.FirebaseActions;
import com.example.hmo.bns.tools.Tools;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

public class SettingsActivity extends LoginAppCompatActivity {
    private StaggeredGridLayoutManager mLayoutManager;
    public SettingsAdapter mAdapter;
    private ArrayList<Setting> myDataset = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private AppCompatImageButton icback;
    private ProgressBar loading;
    /**
     * Id of the notification to cancel, parsed from the "idnf" extra; it stays 0 when that extra
     * is missing or not a number, because parsing throws and the rest of that block is skipped.
     */
    private int idnf = 0 ;
    private static SettingsAdapter msAdapter;
    private Context thiscontext ;
    private User me;

    public Activity getActivity() {
        return this;
    }

    private void goBack(){
        onBackPressed();
    }

    public void loginUser(View view) {
        startLogin();
    }

    /**
     * Each sign-out is wrapped separately so one failing does not stop the others; this activity
     * is not finished before the dashboard opens.
     */
    public void logoutUser(View view) {
        Tools.loggedout(getActivity());
        User.removeUser(getActivity());
        try {
            FirebaseAuth.getInstance().signOut();
        }catch (Exception e){}
        try {
            LoginManager.getInstance().logOut();
        }catch (Exception e){}
        startActivity(new Intent(SettingsActivity.this, DashboardActivity.class));
    }

    public void followusinstagram(View view) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sample_account/"));
            getActivity().startActivity(browserIntent);
        } catch (Exception e) {
        }
    }

    public void GoToGooglePlay(View view) {
        Tools.OpenAppInStore(this, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts like back; every other item returns false and is left to
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and show, then hide, the progress bar
     * around the load.
     */
    private class loadSettingsOptions extends AsyncTask<String, Integer, String> {
        private final ArrayList<Setting> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                // The settings are loaded into a separate list off the main thread; the list the
                // adapter holds is only changed and notified afterwards, in onPostExecute.
                loaded.addAll(Setting.getSettings(getActivity()));
            }catch (final Exception e){
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                myDataset.addAll(loaded);
                // An entry of type -2 is inserted at index 0, ahead of the loaded settings; it is
                // added even when loading failed and nothing was loaded.
                Setting set =new Setting();
                set.setType(-2);
                myDataset.add(0,set);
            }catch (Exception e){

            }
            loading.setVisibility(View.GONE);
            try {
                mAdapter.notifyDataSetChanged();
            }catch(Exception e){}
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        thiscontext = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        try {
            setSupportActionBar(toolbar);
        }catch (Exception e){}
        try {
            this.me = User.getUser(getActivity(), false);
        } catch (Exception e) {}
        try {
            Intent noti = getIntent();
            // A missing "idnf" makes parseInt throw, which also skips the notification check; the
            // notification is cancelled only when the "notification" extra equals "ok".
            idnf = Integer.parseInt(noti.getStringExtra("idnf"));
            if(noti.getStringExtra("notification").equals("ok")){
                NotificationManager mNotifyMgr =(NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                mNotifyMgr.cancel(idnf);
            }
        }catch (Exception e){}
        try {
            AppEventsLogger  mAppEventsLogger = AppEventsLogger.newLogger(this);
            mAppEventsLogger.logEvent("Settings");
        }catch (Exception e){}
        icback = (AppCompatImageButton)findViewById(R.id.icback);
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    onBackPressed();
                }catch (Exception e){}
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.settingsListRecyclerView);
        loading = (ProgressBar) findViewById(R.id.loading);
        try {
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The adapter receives the same list object that loadSettingsOptions later fills, so
            // notifyDataSetChanged is enough to show the new entries.
            mAdapter = new SettingsAdapter(myDataset, this);
            mRecyclerView.setAdapter(mAdapter);
        }catch (Exception e){}
        FirebaseActions.VIEW_ITEM(this,"Open Settings");
        User.lastConnect(this);
        Tools.trackFirebase(getActivity(),"Settings activity","open it");
        // The thread pool executor lets this load run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        new loadSettingsOptions().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void postLogin(User user){
        // After a completed login this screen closes and the dashboard opens in its place.
        super.postLogin(user);
        finish();
        startActivity(new Intent(getActivity(), DashboardActivity.class));
    }
}
