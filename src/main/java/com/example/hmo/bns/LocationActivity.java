/*
 * Finds the device's position, turns it into a city through the platform Geocoder and a server
 * lookup, then lets the user confirm that city or pick one by hand before opening the dashboard.
 * onCreate and onResume call displayLocation, which handles the fine-location permission and
 * checks that a provider is on. It then uses the fused client's last known location, or, when that
 * is null, asks for live updates delivered to locationCallback. Every fix goes through
 * doWorkWithPermission into loadingCityTask, which does the geocoding and server work on a pool
 * thread and then switches the layouts through startLoading and stopLoading. The shared fields
 * mLastLocation and dbLocation carry the result from one step to the next.
 */
package com.example.hmo.bns;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.selectLocalCity;
import com.example.hmo.bns.tools.Tools;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The GoogleApiClient callbacks send connection events back into displayLocation, and the
 * LocationListener method passes fixes into the same doWorkWithPermission path that
 * locationCallback uses.
 */
public class LocationActivity extends MyAppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private static final String TAG = "###";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    /**
     * The city returned by the server. It is written on the pool thread in doInBackground and read
     * on the UI thread by onPostExecute, stopLoading and confirmLocation. Null keeps the not-found
     * layout visible.
     */
    private City dbLocation;
    private LinearLayout loactionnotfound;
    private LinearLayout loactionfound;
    private LinearLayout loading;
    private TextView lblLocation;
    private TextView lblLocation2;
    private LocationRequest mLocationRequest;
    /**
     * The two flags work together. permissionPending is true from requestPermissions until its
     * result arrives, so later displayLocation calls, such as the one from onResume, don't stack
     * requests. permissionAsked switches the next refusal to the manual picker and is then reset,
     * so the call after that asks again.
     */
    private Boolean permissionAsked = false;
    private boolean permissionPending = false;
    private final int REQUEST_FINE_LOCATION = 1234;
    /**
     * This field is non-null while a settings alert is built or showing, which stops
     * showSettingsAlert from opening a second one. Only the cancel listener resets it.
     */
    private AlertDialog.Builder alertDialog = null;
    FusedLocationProviderClient fusedLocationClient;


    /**
     * The caller is finished, so pressing back on the dashboard does not return to it.
     */
    public static void GoToDashboardFromLocal(Activity activity) {
        Intent intn = new Intent(activity, DashboardActivity.class);
        intn.putExtra("local", "ok");
        activity.startActivity(intn);
        activity.finish();
    }

    /**
     * check network / gps status
     *
     * @return true or false
     */
    private boolean checkLocationEnabled() {
        final Context context = this;
        LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough. Only when both are off is the settings alert shown and false
        // returned, which makes displayLocation stop before asking for a position.
        Boolean gps_enabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Boolean network_enabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps_enabled || network_enabled) {
            return true;
        } else {
            showSettingsAlert(context);
        }
        return false;
    }

    /**
     * Method to verify google play services on the device
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Both failure branches return false. A recoverable error shows the Play Services dialog
        // with request code 1000, and any other error falls back to the not-found layout and
        // finishes the activity.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                if (!isFinishing())
                    GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                            PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                chooseCityManually("checkPlayServices");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * call back for google api
     */
    @Override
    public void onConnected(Bundle arg0) {
        // Each successful connect runs the whole permission and location flow again.
        displayLocation();
    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {
        chooseCityManually("onConnectionFailed");
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        mGoogleApiClient.connect();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loactionnotfound = (LinearLayout) findViewById(R.id.loactionnotfound);
        loactionfound = (LinearLayout) findViewById(R.id.loactionfound);
        loading = (LinearLayout) findViewById(R.id.loading);
        lblLocation = (TextView) findViewById(R.id.lblLocation);
        lblLocation2 = (TextView) findViewById(R.id.lblLocation2);
        // High accuracy applies only to the live updates, which are requested when the last known
        // location is null.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // The client is built here whether or not Play Services is available, so onPause can call
        // isConnected without a null check. buildGoogleApiClient replaces it with a client of the
        // same setup.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        if (checkPlayServices()) {
            buildGoogleApiClient();
        }
        // onResume follows onCreate and calls displayLocation again. permissionPending keeps that
        // second call from requesting the permission twice.
        displayLocation();
        User.lastConnect(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        doWorkWithPermission(location);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_FINE_LOCATION) {
            // The grant result is not read here, because the next displayLocation call checks the
            // permission itself.
            permissionPending = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Exceptions are ignored so that pausing never fails.
            if (mGoogleApiClient.isConnected()) {
                fusedLocationClient.removeLocationUpdates(locationCallback);
                mGoogleApiClient.disconnect();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkPlayServices()) {
            displayLocation();
        } else {
            chooseCityManually("onResume");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
        } catch (Exception e) {
        }
    }

    /**
     * get coordinates
     */
    private void displayLocation() {
        // Example without permission: the first call requests it and sets asked and pending. The
        // result clears pending, and a second call while still denied opens selectLocalManually
        // and clears asked. A third call requests again.
        if (ContextCompat.checkSelfPermission(LocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (permissionPending) {
                return;
            }
            if (!permissionAsked) {
                ActivityCompat.requestPermissions(LocationActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_FINE_LOCATION);
                permissionAsked = true;
                permissionPending = true;
            } else {
                selectLocalManually(null);
                permissionAsked = false;
            }
        } else {
            if (checkLocationEnabled()) {
                Tools.trackFirebase(getActivity(), "Select local", "GPS");
                if (mGoogleApiClient != null) {
                    mGoogleApiClient.connect();
                }
                // Registering the listener with the activity ties it to the activity's lifecycle.
                fusedLocationClient.getLastLocation()
                        .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // Got last known location. In some rare situations this can be null.
                                if (location == null) {
                                    // requestLocationUpdates needs fine or coarse permission.
                                    // Without either, the method returns and nothing changes on
                                    // screen.
                                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                            && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                        return;
                                    }
                                    startLoading();
                                    fusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.myLooper());

                                } else {
                                    doWorkWithPermission(location);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Only the first location in each result is used, and any exception, such as an empty list, is
     * swallowed. Updates continue until onPause removes them. Each later fix starts the task
     * again, but mLastLocation still holds the first fix, so the lookup repeats for the same
     * place.
     */
    LocationCallback locationCallback = new LocationCallback() {
        public void onLocationResult(LocationResult locationResult) {
            try {
                Location myLocation = locationResult.getLocations().get(0);
                doWorkWithPermission(myLocation);
            } catch (Exception e) {
            }
        }
    };


    /**
     * Only the first non-null fix is kept. A null argument with nothing stored ends in
     * stopLoading, which shows the not-found layout.
     */
    private void doWorkWithPermission(Location mylocation) {
        if (mLastLocation == null && mylocation != null) {
            mLastLocation = mylocation;
        }
        if (mLastLocation != null) {

            new loadingCityTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            stopLoading();
        }
    }

    /**
     * The call returns null when the Geocoder throws IOException or finds no address. Address
     * fields the Geocoder leaves empty stay null in the City. It performs a blocking lookup and is
     * called from the pool thread and also from onPostExecute on the UI thread.
     */
    private City getCityName(Location l) {
        Geocoder geo = new Geocoder(getActivity(), Locale.getDefault());
        List<Address> addresses = null;
        City tmpcity = null;
        try {

            addresses = geo.getFromLocation(l.getLatitude(),
                    l.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                tmpcity = new City();
                try {
                    tmpcity.setName(address.getLocality());
                    tmpcity.setState(address.getAdminArea());
                    tmpcity.setCountryLongName(address.getCountryName());
                    tmpcity.setCountryShortName(address.getCountryCode());
                    tmpcity.setRegion(address.getSubAdminArea());
                } catch (Exception e) {
                }
            }
        } catch (IOException e) {
        }
        return tmpcity;
    }

    /**
     * The String parameters and result are not used, so all output goes through dbLocation.
     */
    private class loadingCityTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... arg) {
            if(mLastLocation != null) {
                City c = getCityName(mLastLocation);

                // The server's city is looked up only where GPS location is allowed for the
                // country code that came back and this app version.
                if (c != null && Tools.isGpsLocationAllowed(c.getCountryShortName(), Tools.appVersion(getActivity()))) {
                    // This sets the field that onPostExecute and stopLoading read once the task
                    // finishes.
                    dbLocation = DAOG2.getCityUsingGPS(c, getActivity());
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startLoading();
        }

        // Runs on the UI thread once the background work is done
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try{
                // If the server found a city, its labels are filled in. Otherwise, when a fix
                // exists, the country is shown as unsupported. getCityName runs again here, and if
                // it returns null the NullPointerException is caught and the catch block also
                // falls back.
                if (dbLocation != null) {
                    lblLocation.setText(dbLocation.getName());
                    lblLocation2.setText(dbLocation.getState()+" - "+dbLocation.getCountryLongName());
                    News.getCacheNews(getActivity(), -9, 0, 0);
                } else if (mLastLocation != null) {
                    TextView txtError = (TextView) findViewById(R.id.errorLocation);
                    txtError.setText(getCityName(mLastLocation).getCountryLongName()+" : "+getResources().getString(R.string.country_not_supported));
                    chooseCityManually("doWorkWithPermission DAO ERROR");
                }
            } catch (Exception e) {chooseCityManually("doWorkWithPermission DAO ERROR"); }
            // This runs on every path, after the fallback has already called it once, so the
            // layouts end up matching dbLocation.
            stopLoading();
        }
    }


    /**
     * Both result layouts are hidden so that only the loading view shows while the lookup runs.
     */
    private void startLoading() {
        loactionnotfound.setVisibility(View.GONE);
        loactionfound.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        loading.setVisibility(View.GONE);
        if (dbLocation == null) {
            loactionnotfound.setVisibility(View.VISIBLE);
            loactionfound.setVisibility(View.GONE);
        } else {
            loactionnotfound.setVisibility(View.GONE);
            loactionfound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The argument is not used. With dbLocation null, the result is that the not-found layout is
     * shown.
     */
    private void chooseCityManually(String errorCauser) {
        stopLoading();
    }

    /**
     * Retrying keeps mLastLocation, so if a fix was already stored the lookup runs again for that
     * same place.
     */
    public void tryAgainLocation(View view) {
        displayLocation();
    }


    public void confirmLocation(View view) {
        // The city shown in the found layout is stored before the dashboard is opened.
        Tools.putLocalCityWithTopicManagement(this, dbLocation);
        GoToDashboardFromLocal(this);
    }

    public void selectLocalManually(View view) {
        Tools.trackFirebase(getActivity(), "Select local", "manually");
        DialogFragment newFragment = new selectLocalCity();

        // The fragment is shown with an empty tag and is skipped while the activity is finishing.
        if (!isFinishing())
            newFragment.show(getFragmentManager(), "");
    }

    public void showSettingsAlert(final Context myContext) {

        // If an alert is already pending, no second one is created.
        if (alertDialog != null)
            return;
        alertDialog = new AlertDialog.Builder(myContext);
        alertDialog.setTitle(getResources().getString(R.string.location_setting_title));
        alertDialog.setMessage(getResources().getString(R.string.location_not_enabled));
        alertDialog.setPositiveButton(getResources().getString(R.string.settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                myContext.startActivity(intent);
            }
        });

        alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // cancel() triggers the cancel listener below, so the negative button and back
                // press both end up there.
                dialog.cancel();
            }
        });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Clearing the field lets a later check show the alert again, and the layouts fall
                // back to the not-found state.
                alertDialog = null;
                stopLoading();
                chooseCityManually("OnCancelListener");
            }
        });
        if (!isFinishing())
            alertDialog.show();

    }

    /**
     * This returns the activity as a Context for the anonymous listeners and the inner task.
     */
    public Context getActivity() {
        return this;
    }

    public void goback(View view) {
        // This calls the normal back behaviour from a view click handler.
        super.onBackPressed();
    }

    /**
     * This replaces the client built in onCreate with an identical configuration whenever
     * checkPlayServices succeeds there.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

}
