/*
 * Runs the follow step of signup, where the user picks topics and cities. Startup chains
 * background tasks: followed topics, then followed cities, then an empty topic search whose result
 * starts the location flow of permission, settings check and last or fresh fix. That flow yields
 * nearby cities, or country top cities when location is refused, off or finds none. Typing cancels
 * the pending topic search and starts one that leads to a city search. Scrolling to the end pages
 * more cities, passing the ids already shown. Skip and Continue both store the selections, send
 * them to the server and open the dashboard.
 */
package com.example.hmo.bns.bnsingup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.MyAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.util.DialogUtils;
import com.example.hmo.bns.util.PermissionsUtil;
import com.example.hmo.bns.util.ViewUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.Objects;

@SuppressLint("MissingPermission")
public class FollowActivity extends MyAppCompatActivity {

    public static final String TAG = "#Follow#";
    /**
     * Passed with the permission request and matched in onRequestPermissionsResult; it must differ
     * from REQUEST_CODE_CHECK_SETTINGS.
     */
    private final static int REQUEST_CODE_LOCATION_PERMISSION = 1;
    /**
     * Request code for the location-settings resolution dialog, checked in onActivityResult.
     */
    private final static int REQUEST_CODE_CHECK_SETTINGS = 2;

    private Button buttonContinue;
    private TextInputLayout textInputEditTextSearch;
    private RecyclerView rv;
    private ProgressBar progressBar;
    private View skipButton;
    private FollowTopicsAdapter adapter;
    private Dialog dialog;

    /**
     * Set once the location permission is refused. After that, enableDeviceLocation stops asking
     * again and empty topic searches go straight to country top cities.
     */
    private boolean permissionDenied = false;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private TaskGetTopicsSearch searchTask;
    private TaskGetCitiesSearch citiesSearchTask;
    /**
     * Comma-separated ids of cities already loaded for the current keyword, passed to
     * SignUpClient.searchCities. Each new TaskGetCitiesSearch resets it, and both city search
     * tasks extend it.
     */
    private StringBuilder currentCities = new StringBuilder();
    /**
     * Trimmed search text. Empty means no search, so the scroll listener skips paging. It is also
     * handed to adapter.removeAndAppend when a list is replaced.
     */
    private String keyword = "";
    /**
     * Shared by every TaskGetTopicsSearch. While it is true, a finished topic search drops its
     * result.
     */
    private boolean isSearchCanceled = false;

    @SuppressLint("MissingPermission")
    private void enableDeviceLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            enableLocationService();
        } else {
            if (!permissionDenied) {
                PermissionsUtil.requestPermission(this, getSupportFragmentManager(), REQUEST_CODE_LOCATION_PERMISSION, Manifest.permission.ACCESS_FINE_LOCATION, false);
            }
        }
    }

    private void enableLocationService() {
        // High accuracy with a 10 s interval and a 1 s fastest interval. It only describes the
        // needs for the settings check; no updates are requested here.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        // On success the location fetch starts. On RESOLUTION_REQUIRED the system dialog is
        // launched, and its answer returns to onActivityResult under REQUEST_CODE_CHECK_SETTINGS.
        // Any other status code ends the flow here without loading a city list.
        task.addOnCompleteListener(task1 -> {
            try {
                LocationSettingsResponse locationSettingsResponse = task1.getResult(ApiException.class);
                getDeviceLocation();
            } catch (ApiException e) {
                //location is turned off
                //check if the exception is resolvable
                if (e.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        //ask the user to turn on location
                        PendingIntent resolution = e.getStatus().getResolution();
                        Objects.requireNonNull(resolution);
                        startIntentSenderForResult(resolution.getIntentSender(), REQUEST_CODE_CHECK_SETTINGS, null, 0, 0, 0, null);
                    } catch (IntentSender.SendIntentException sendIntentException) {
                        sendIntentException.printStackTrace();
                    }
                }
            }
        });
    }

    //assign the ui of the activity to the Java object(this activity)
    private void findViews() {
        skipButton = findViewById(R.id.skipButton);
        textInputEditTextSearch = findViewById(R.id.textInputEditTextSearch);
        rv = findViewById(R.id.rv);
        buttonContinue = findViewById(R.id.buttonContinue);
        progressBar = findViewById(R.id.progressBar);
    }

    /**
     * Returns the activity itself, so the inner task classes can pass it as their context.
     */
    private Activity getActivity() {
        return this;
    }

    //get the device's location
    private void getDeviceLocation() {
        try {
            fusedLocationProviderClient.getLastLocation().addOnCompleteListener(this, task -> {
                if (task.isSuccessful()) {
                    Location location = task.getResult();
                    if (location == null) {
                        requestNewLocationData();
                    } else {
                        //we have the lat and long  to retrieve the cities from them latitude, longitude
                        new TaskGetCitiesByGPS(location.getLatitude(), location.getLongitude()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void gotoDashboard() {
        // This activity is not finished, so it stays on the back stack.
        Intent intentDashboard = new Intent(getActivity(), DashboardActivity.class);
        startActivity(intentDashboard);
    }

    private void init() {
        // Must run before any location call, because getDeviceLocation uses this client.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
    }

    private void onKeywordChanged(CharSequence charSequence, int start, int before, int count) {
        keyword = charSequence.toString().trim();
        if (searchTask != null) {
            searchTask.cancel();
        }
        // The constructor resets isSearchCanceled to false. This happens after cancel() above, but
        // the older task is also canceled on its own, so it does not post its results.
        searchTask = (TaskGetTopicsSearch) new TaskGetTopicsSearch(keyword).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void listeners() {
        // Skip and Continue act the same: both save whatever the adapter has selected.
        skipButton.setOnClickListener(v -> new TaskSaveFollowedTopicsCities().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
        buttonContinue.setOnClickListener(v -> new TaskSaveFollowedTopicsCities().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
        textInputEditTextSearch.getEditText().addTextChangedListener(new FollowActivityTextListener(this));
    }

    /**
     * Static entry point that forwards to the private onKeywordChanged. Start, before and count
     * are passed on, but only the text is used.
     */
    public static void onSearchTextChanged(FollowActivity followActivity, CharSequence charSequence, int start, int before, int count) {
        followActivity.onKeywordChanged(charSequence, start, before, count);
    }

    /**
     * Asks for exactly one high-accuracy update, through setNumUpdates(1). The update goes to
     * locationCallback on the calling thread's looper. The client is created again here.
     */
    private void requestNewLocationData() //request a single fresh location update
    {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(5);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.myLooper());
    }

    /**
     * Holds the first fix received by locationCallback. It stays null until then and is not reset
     * anywhere in this class.
     */
    private Location location;

    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // The first result drives a GPS city lookup. Any later result, arriving with location
            // already set, loads country top cities instead.
            if (location == null) {
                //we have the lat and long  to retrieve the cities from them latitude, longitude
                location = locationResult.getLastLocation();
                new TaskGetCitiesByGPS(location.getLatitude(), location.getLongitude()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new TaskGetCountryTopCities().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    };

    private void setupRecyclerView() {
        // The click callback is empty. Selections are read later through getSelectedTopics and
        // getSelectedCities when saving.
        adapter = new FollowTopicsAdapter(v -> {
        }, this);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rv.setLayoutManager(flexboxLayoutManager);
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pages only when scrolling stops with the last item visible and a keyword is set.
                // For example, with 20 items, last visible position 19 equals 20 - 1 and triggers
                // a load. Without a keyword the list holds location or country cities, and nothing
                // more is fetched.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    FlexboxLayoutManager flexboxLayoutManager1 = (FlexboxLayoutManager) recyclerView.getLayoutManager();
                    if (flexboxLayoutManager1 != null && flexboxLayoutManager1.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                        if (!keyword.isEmpty()) {
                            new TaskGetCitiesSearchLoadMore(keyword).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_CHECK_SETTINGS) {
            // Any other result code is ignored, so no city list is loaded in that case.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    //location turned on
                    getDeviceLocation();
                    break;
                case Activity.RESULT_CANCELED:
                    //the user did not turn on location, continue without it.
                    new TaskGetCountryTopCities().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        Tools.setdisplayfollowActivity(getActivity());
        // The opening is tracked only while DBS reports id 5 as not done; the same 5 is passed to
        // trackAction.
        if (!DBS.isTrackingDone(5)) {
            Tools.trackAction(Tools.getRandomSignup(getActivity()) + "_open_follow_Activity", 1, 5);
        }
        // Order matters. The location client must exist first, and views must be found before
        // listeners and the adapter attach to them. The adapter must exist before any task result
        // reaches it.
        init();
        findViews();
        listeners();
        setupRecyclerView();
        // Starts the chain: followed topics, then followed cities, then an empty topic search,
        // then the location or country-city step.
        new TaskGetUserFollowedTopics().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes are left to the base class.
        if (requestCode != REQUEST_CODE_LOCATION_PERMISSION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Either permission counts as granted. A refusal is remembered, so later empty searches
        // skip the location step and show country top cities.
        if (PermissionsUtil.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION) || PermissionsUtil.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            enableLocationService();
        } else {
            permissionDenied = true;
            new TaskGetCountryTopCities().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Second startup step. It copies the server's followed cities into the local database, then
     * starts the empty topic search.
     */
    private class TaskGetUserFollowedCities extends AsyncTask<Void, Void, List<City>> {

        @Override
        protected List<City> doInBackground(Void... voids) {
            return SignUpClient.getUserFollowedCities(getActivity());
        }

        @Override
        protected void onPostExecute(List<City> cities) {
            super.onPostExecute(cities);
            //save to database
            for (City city : cities) {
                DBS.insertLocalCity(city, getActivity());
            }
            new TaskGetTopicsSearch("").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Replaces the follows rather than merging them. Local followed topics and cities are wiped,
     * the adapter selections are written back, and the same selections are sent to the server, all
     * in doInBackground.
     */
    private class TaskSaveFollowedTopicsCities extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            DBS.deleteFollowedTopics();
            DBS.clearCities(getActivity());

            for (Topic topic : adapter.getSelectedTopics()) {
                DBS.insertTopic(topic, true);
            }
            for (City city : adapter.getSelectedCities()) {
                DBS.insertLocalCity(city, getActivity());
            }
            SignUpClient.follow(getActivity(), adapter.getSelectedTopics(), adapter.getSelectedCities());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dashboard opens whatever the server call did, since doInBackground returns no
            // status.
            gotoDashboard();
            DialogUtils.dismissDialogue(dialog);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Any earlier dialog is dismissed first, so a second tap replaces the dialog instead
            // of adding another.
            DialogUtils.dismissDialogue(dialog);
            dialog = DialogUtils.createProgressDialogue(getActivity(), getString(R.string.label_saving));
            DialogUtils.showDialogue(dialog);
        }
    }


    /**
     * First startup step. It shows the progress bar and hides the list until a country, GPS or
     * city search task swaps them back.
     */
    private class TaskGetUserFollowedTopics extends AsyncTask<Void, Void, List<Topic>> {

        @Override
        protected List<Topic> doInBackground(Void... voids) {
            return SignUpClient.getUserFollowedTopics(getActivity());
        }

        @Override
        protected void onPostExecute(List<Topic> result) {
            super.onPostExecute(result);
            //save to database
            for (Topic topic : result) {
                DBS.insertTopic(topic, true);
            }
            // Cities are fetched only after the topics are stored, which keeps the steps in
            // sequence.
            new TaskGetUserFollowedCities().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ViewUtils.showView(progressBar);
            ViewUtils.hideView(rv);
        }
    }

    /**
     * Fallback used when location is denied, turned off or finds no cities. Its result goes to
     * adapter.removeAndAppend with the current keyword.
     */
    private class TaskGetCountryTopCities extends AsyncTask<Void, Void, List<FollowData>> {
        public TaskGetCountryTopCities() {
        }

        @Override
        protected List<FollowData> doInBackground(Void... voids) {
            return SignUpClient.getCountryTopCities(getActivity());
        }

        @Override
        protected void onPostExecute(List<FollowData> followData) {
            super.onPostExecute(followData);
            ViewUtils.hideView(progressBar);
            ViewUtils.showView(rv);
            adapter.removeAndAppend(followData, keyword);
        }
    }

    private class TaskGetCitiesByGPS extends AsyncTask<Void, Void, List<FollowData>> {
        private final double latitude, longitude;

        private TaskGetCitiesByGPS(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected List<FollowData> doInBackground(Void... voids) {
            return SignUpClient.getCitiesForUser(getActivity(), latitude, longitude);
        }

        @Override
        protected void onPostExecute(List<FollowData> followData) {
            super.onPostExecute(followData);
            ViewUtils.hideView(progressBar);
            ViewUtils.showView(rv);
            // An empty GPS result falls back to country top cities, so the list still gets cities.
            if (!followData.isEmpty()) {
                adapter.removeAndAppend(followData, keyword);
            } else {
                new TaskGetCountryTopCities().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }
    }

    /**
     * Topic search whose result also picks the next step. An empty keyword leads to location-based
     * cities, or to country cities after a denial. A non-empty keyword cancels any running city
     * search and starts a new one for the same keyword.
     */
    private class TaskGetTopicsSearch extends AsyncTask<Void, Void, List<FollowData>> {
        private final String keyword;

        public TaskGetTopicsSearch(String keyword) {
            this.keyword = keyword;
            // The activity-wide flag is shared by all search tasks, so creating a new task clears
            // the flag.
            isSearchCanceled = false;
        }

        @Override
        protected List<FollowData> doInBackground(Void... voids) {
            return SignUpClient.searchTopics(getActivity(), keyword);
        }

        @Override
        protected void onPostExecute(List<FollowData> followData) {
            super.onPostExecute(followData);
            if (!isSearchCanceled) {
                // Topics are loaded first; cities arrive from the tasks started below.
                adapter.load(followData);
                if (keyword.isEmpty()) {
                    if (!permissionDenied) {
                        enableDeviceLocation();
                    } else {
                        new TaskGetCountryTopCities().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    if (citiesSearchTask != null) {
                        citiesSearchTask.cancel();
                    }
                    citiesSearchTask = (TaskGetCitiesSearch) new TaskGetCitiesSearch(keyword).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }

        /**
         * Sets the shared flag and cancels without interrupting. A cancelled AsyncTask gets
         * onCancelled instead of onPostExecute.
         */
        public void cancel() {
            isSearchCanceled = true;
            cancel(false);
        }
    }

    /**
     * First page of cities for a keyword. Creating it clears currentCities, so the list of loaded
     * ids starts over for the new keyword.
     */
    private class TaskGetCitiesSearch extends AsyncTask<Void, Void, List<FollowData>> {
        private final String keyword;

        public TaskGetCitiesSearch(String keyword) {
            this.keyword = keyword;
            currentCities = new StringBuilder();
        }

        @Override
        protected List<FollowData> doInBackground(Void... voids) {
            return SignUpClient.searchCities(getActivity(), keyword, currentCities.toString());
        }

        @Override
        protected void onPostExecute(List<FollowData> followData) {
            super.onPostExecute(followData);
            ViewUtils.hideView(progressBar);
            ViewUtils.showView(rv);
            // Collects the ids of city entries, separated by commas. For example, city entries 7
            // and 9 give "7,9".
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < followData.size(); i++) {
                FollowData fd = followData.get(i);
                if (fd.getFollowType() == FollowType.CITY) {
                    ids.append(fd.getCity().getId());
                    if (i < followData.size() - 1) {
                        ids.append(",");
                    }
                }
            }
            // A separator goes between the old and new ids only when both sides have entries. For
            // example, "7,9" plus new ids "12" gives "7,9,12".
            if (!currentCities.toString().isEmpty() && !followData.isEmpty()) {
                currentCities.append(",");
            }
            currentCities.append(ids);
            adapter.removeAndAppend(followData, keyword);
        }

        /**
         * Stops this task without touching isSearchCanceled, which only topic searches use.
         */
        public void cancel() {
            cancel(false);
        }
    }

    /**
     * Next page for the same keyword, sending currentCities as the ids already loaded. Non-city
     * entries are removed before the rest reach the adapter.
     */
    private class TaskGetCitiesSearchLoadMore extends AsyncTask<Void, Void, List<FollowData>> {

        private final String keyword;

        public TaskGetCitiesSearchLoadMore(String keyword) {
            this.keyword = keyword;
        }

        @Override
        protected List<FollowData> doInBackground(Void... voids) {
            return SignUpClient.searchCities(getActivity(), keyword, currentCities.toString());
        }

        @Override
        protected void onPostExecute(List<FollowData> followData) {
            super.onPostExecute(followData);
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < followData.size(); i++) {
                FollowData fd = followData.get(i);
                if (fd.getFollowType() == FollowType.CITY) {
                    ids.append(fd.getCity().getId());
                    if (i < followData.size() - 1) {
                        ids.append(",");
                    }
                } else {
                    try {
                        followData.remove(i);
                    } catch (Exception ignored) {

                    }
                }
            }

            if (!currentCities.toString().isEmpty() && !followData.isEmpty()) {
                currentCities.append(",");
            }
            currentCities.append(ids);
            // Uses adapter.append, where the first page used removeAndAppend.
            adapter.append(followData);
        }
    }

}
