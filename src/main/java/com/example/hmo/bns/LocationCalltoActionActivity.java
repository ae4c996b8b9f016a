/*
 * Runs a location opt-in screen that asks for fine location permission when the user taps get
 * started, finds the device's city by reverse geocoding, and then opens the next screen. A tap
 * calls displayLocation, which requests permission, checks that a GPS or network provider is on,
 * and asks the fused provider for the last known fix. If that fix is null, it starts live updates
 * through locationCallback instead. Each fix passes through doWorkWithPermission into
 * mLastLocation, and cityTask geocodes it off the main thread, stores the result with
 * Tools.setHereCity and calls goToDashboard. Declining, denied permission or missing providers
 * skip the lookup and navigate directly; addTimeTowait records when the user declines or denies.
 */
package com.example.hmo.bns;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.City;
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

public class LocationCalltoActionActivity extends MyAppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private static final String PREF_NAME = "Location_PermissionPref";
    /**
     * Preference key for the millisecond timestamp that addTimeTowait writes when the user
     * declines, denies permission or no cached fix is available.
     */
    private static final String KEY_LAST_PERMISSION_REQUEST_TIME = "Location_LastPermissionRequestTime";
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Holds the first non-null fix received; doWorkWithPermission ignores later fixes.
     */
    private Location mLastLocation;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int REQUEST_FINE_LOCATION = 1234;
    private SharedPreferences sharedPreferences;
    private static final String KEY_PERMISSION_GRANTED = "Location_PermissionGranted";
    /**
     * Set once the permission dialog has been shown. A second displayLocation call without the
     * permission clears it and navigates instead of asking again.
     */
    private Boolean permissionAsked=false;
    /**
     * Lets only the first get-started tap start the location flow; later taps navigate straight
     * away.
     */
    private boolean acceptClicked=false;
     private boolean displayLocationCalled=false;
     /**
      * Set by goToDashboard so that a cityTask finishing afterwards does not start a second
      * screen.
      */
     private boolean navigationStarted = false;
    private Boolean mDestroyed = false;
    /**
     * Static so that loadEditionTask can read it; onCreate assigns it from Tools.appVersion.
     */
    private static int appVersion;

    FusedLocationProviderClient fusedLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_callto_action);
        // With no followed topics and Tools.appVersion above 10, loadEditionTask syncs preferences
        // in the background without blocking the screen.
        int count = DBS.getInstance(getActivity()).followedTopics().size();
        if(count==0&&Tools.appVersion(this)>10)
            new loadEditionTask(this,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        appVersion = Tools.appVersion(getActivity());
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // High-accuracy request, reused by requestLocationUpdates when the last known location is
        // null.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);


        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        // When Play services are available, the client is rebuilt with the same APIs and
        // callbacks. Otherwise the client built above stays, and checkPlayServices may have shown
        // an error dialog or finished the activity.
        if (checkPlayServices()) {
            createGoogleApiClient();
        }

        findViewById(R.id.getstarted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDestroyed = true;
                Tools.acceptConsent(getActivity());

                // Only the first tap runs displayLocation and returns, leaving the permission and
                // location callbacks to drive navigation. A second tap, or an exception thrown by
                // displayLocation, falls through to goToDashboard.
                if(!acceptClicked) {
                    acceptClicked=true;
                    try {


                        displayLocation();
                        return;
                    } catch (Exception e) {
                    }
                }
                goToDashboard();

            }
        });
        findViewById(R.id.not_now_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the decline time before leaving the screen.
                addTimeTowait();
                goToDashboard();
            }
        });


    }


    private void showLoadingDialog() {
        if (!isFinishing()){
        try {
            // progressDialog is null on the first call, so isShowing throws and the catch block
            // creates the dialog. Later calls create a new dialog only when the old one is not
            // showing.
            if (!progressDialog.isShowing()) {
                progressDialog = ProgressDialog.show(this, "",
                        getResources().getString(R.string.loading), true);
            }
        }catch (Exception e){
try {
    progressDialog = ProgressDialog.show(this, "",
            getResources().getString(R.string.loading), true);
    
}catch (Exception ignored){}
        }}
    }


    ProgressDialog progressDialog;
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            try {

                // Only the first location in the batch is used; an empty list throws, and the
                // exception is swallowed.
                Location location = locationResult.getLocations().get(0);
                doWorkWithPermission(location);
            }catch (Exception e){

            }

        }
    };
    /**
     * Called from the get-started tap, onConnected and onRequestPermissionsResult, so it can run
     * several times in one flow. Without fine permission it asks once, and on the next call (for
     * example after a denial) it navigates. With permission and at least one provider enabled, it
     * shows the loading dialog, connects the client (whose onConnected re-enters this method) and
     * asks for the last known location.
     */
    private void displayLocation() {
        try {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (!permissionAsked) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_FINE_LOCATION);
                    permissionAsked=true;
                } else {
                    permissionAsked=false;
                    goToDashboard();
                }
            } else {
                if (!checkLocationEnabled()) {
                    goToDashboard();
                } else {
                    showLoadingDialog();
                    if (mGoogleApiClient != null) {
                        mGoogleApiClient.connect();
                    }
                    fusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            try {
                                // No cached fix. If neither fine nor coarse permission is held,
                                // the time is recorded and the dialog hidden, with no navigation.
                                // Otherwise live updates start, the granted flag is stored as
                                // false and the time is recorded, and the first update continues
                                // through locationCallback.
                                if (location == null) {

                                    if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                        addTimeTowait();
                                        hideLoadingDialog();
                                        
                                    } else {
                                        fusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.myLooper());
                                        hideLoadingDialog();
                                        savePermissionStatus(false);
                                        addTimeTowait();
                                        
                                    }
                                } else {
                                    // A cached fix stores the status as true and goes straight to
                                    // the city lookup.
                                    savePermissionStatus(true);
                                    doWorkWithPermission(location);
                                }
                            }catch (Exception e){

                            }
                        }
                    });

                }
            }
        } catch (Exception e) {
            hideLoadingDialog();
        }
    }
    
    /**
     * Keeps the first non-null location; a null location with nothing stored only hides the
     * dialog. Every call made once a location is stored starts a new cityTask on mLastLocation, so
     * repeated updates can start several tasks, and navigationStarted keeps navigation to one.
     */
    private void doWorkWithPermission(Location location){
        if (mLastLocation == null) {
            if (location != null)
                mLastLocation = location;
            else
                hideLoadingDialog();


        }
        if (mLastLocation!=null){
            new cityTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    /**
     * Reverse-geocodes the location in the device locale. The lookup runs synchronously, which is
     * why cityTask calls this off the main thread. Returns null when there is no address or the
     * lookup throws IOException. Otherwise it copies fields of the first address, any of which can
     * be null, and stores the coordinates as decimal strings.
     */
    private City getCityName(Location location){
        Geocoder geocoder;
        List<Address> addresses;
        City city = null;

        geocoder = new Geocoder(this, Locale.getDefault());

        try {
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1); // 1 is the maximum number of results


            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                city = new City();
                try {
                    city.setName(address.getLocality());
                    city.setState(address.getAdminArea());
                    city.setCountryLongName(address.getCountryName());
                    city.setCountryShortName(address.getCountryCode());
                    city.setRegion(address.getSubAdminArea());

                    city.setLatitude(String.valueOf(location.getLatitude()));
                    city.setLongitude(String.valueOf(location.getLongitude()));
                }catch (Exception e){
                }
            }

        } catch (IOException e) {
        }
        return city;
    }

    @Override
    protected void onDestroy() {
        // Stops the live updates started in displayLocation so that locationCallback no longer
        // fires after the activity is gone.
        fusedLocationClient.removeLocationUpdates(locationCallback);
        super.onDestroy();
    }

    private void hideLoadingDialog() {
        try {
            // progressDialog may be null if it was never shown; the resulting exception is
            // ignored.
            progressDialog.dismiss();
        }catch (Exception e){
        }
    }

    private void addTimeTowait() {
        Long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(KEY_LAST_PERMISSION_REQUEST_TIME, currentTimeMillis);
        // commit writes synchronously, so the timestamp is stored before goToDashboard finishes
        // the activity.
        editor.commit();
    }

    /**
     * The next screen is chosen in this order. Country selection comes first, when no country is
     * set and appVersion is below 10. Edition selection comes next, when the country has several
     * editions and none is set. Otherwise the user goes to the dashboard. navigationStarted stops
     * cityTask from navigating a second time.
     */
    private void goToDashboard() {
        Intent intent = (Tools.getUserCountry(getActivity()) == null&&appVersion<10) ? new Intent(getActivity(), SelectCountryActivity.class) : (Tools.isCountryhasmanyEditions(getActivity())&&!Tools.isokedition(getActivity())) ? new Intent(getActivity(), SelectEditionActivity.class) : new Intent(getActivity(), DashboardActivity.class);
        startActivity(intent);
        finish();
        navigationStarted=true;
    }
    private boolean checkLocationEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // True if either provider is on; for example, GPS off and network on gives !(true &&
        // false), which is true.
        return !(!gps_enabled && !network_enabled);
    }


    public Context getActivity() {
        return this;
    }

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // A recoverable error shows the Play services dialog unless the activity is finishing; an
        // unrecoverable one finishes the activity. Both cases return false.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                if (!isFinishing()) {
                    GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                            PLAY_SERVICES_RESOLUTION_REQUEST).show();
                }
            } else {
                finish();
            }
            return false;
        }
        return true;
    }



    /**
     * Creating google api client object
     */
    protected synchronized void createGoogleApiClient() {
        // Replaces the client assigned in onCreate; nothing calls connect until displayLocation
        // does.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }


    /**
     * Runs displayLocation again once the client connects, repeating the permission and provider
     * checks and the last-location request.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        try {
            displayLocation();
        }catch (Exception e){

        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    /**
     * Sends any location down the same path as locationCallback.
     */
    @Override
    public void onLocationChanged(Location location) {
        doWorkWithPermission(location);
    }
    /**
     * apply writes asynchronously, unlike the commit in addTimeTowait.
     */
    private void savePermissionStatus(boolean status) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_PERMISSION_GRANTED, status);
        editor.apply();
    }


    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects right away whatever the cause; the next onConnected then reruns
        // displayLocation.
        mGoogleApiClient.connect();
    }

    /**
     * Geocodes mLastLocation in the background. Back on the main thread, it stores the city (which
     * may be null), hides the dialog and navigates unless goToDashboard has already run.
     */
    private class cityTask extends AsyncTask<String, Integer, String> {
        City city;

        @Override
        protected String doInBackground(String... urls) {
            city = getCityName(mLastLocation);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Tools.setHereCity(getActivity(),city);
            }catch (Exception e){
            }

            hideLoadingDialog();
            if(!navigationStarted)
                goToDashboard();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
    /**
     * Tracks allow or deny for REQUEST_FINE_LOCATION. An empty grantResults, as when the dialog is
     * cancelled, counts as a denial and records the time. displayLocation is then called in every
     * case: with the permission it starts the lookup, and without it permissionAsked is already
     * true, so it navigates.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        try {

            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            if (requestCode == REQUEST_FINE_LOCATION) {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Tools.trackFirebase(getActivity(),"allow_location","yes");

                } else {

                    addTimeTowait();
                    Tools.trackFirebase(getActivity(),"deny_location","yes");
                }
            }

        }catch (Exception e){
                        }

        try {
            displayLocation();
        }catch (Exception e){}

    }

    /**
     * Runs the preference sync off the main thread. When Tools.topicNotifsConfirmed returns 0, it
     * calls DAOG2.updateUserServerPreferences, then it sets the app_local user property to
     * appVersion. Exceptions are ignored.
     */
    public class loadEditionTask extends AsyncTask<String, Integer, String> {
        Boolean flag;
       
        Context context;
        public loadEditionTask(Context context,Boolean flag) {
            this.flag=flag;
           
            
            this.context=context;
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                if (Tools.topicNotifsConfirmed(context)==0)
                    DAOG2.updateUserServerPreferences(context);
                Tools.firebaseUserProperty(context, "app_local", String.valueOf(appVersion));

            }catch (Exception e){
            }
           
            return null;
        }

        @Override
        protected void onPostExecute(String responce) {
            super.onPostExecute(responce);

        }
    }
    }
