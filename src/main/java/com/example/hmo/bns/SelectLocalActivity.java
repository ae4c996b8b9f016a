/*
 * Lets the user choose a home city, either from autocomplete suggestions or by detecting it from
 * the device location. onCreate sets up the location clients and calls displayLocation. That
 * method asks for fine-location permission if needed, then uses the cached fix or requests one
 * fresh update through locationCallback. Both paths end in doWorkWithPermission, which keeps the
 * first non-null fix in mLastLocation and starts cityTask. cityTask reverse-geocodes the fix off
 * the main thread, then writes the city name into the field and opens the suggestion list. Picking
 * a suggestion saves it and, like the skip button, opens DashboardActivity and finishes this
 * screen.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.hmo.bns.adapters.SuggestionAdapter;
import com.example.hmo.bns.data.DAOG2;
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

public class SelectLocalActivity extends MyAppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not compare it
     * and re-runs displayLocation for any result.
     */
    private final int REQUEST_FINE_LOCATION = 1234;
    /**
     * While permission is still missing, displayLocation requests it only when this is false and
     * otherwise just resets it. Example: the first call requests and sets true; the denied result
     * re-enters displayLocation, which sets false without asking; the next call asks again.
     */
    private Boolean permissionAsked = false;
    /**
     * Set by the layout listener in onCreate so the hiding or showing of blocktextcity and the
     * margin change run once per keyboard transition, not on every layout pass.
     */
    boolean keyboardVisible = false;

    private LinearLayout blocktextcity ;

    FusedLocationProviderClient fusedLocationClient;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    /**
     * Holds the first non-null fix; doWorkWithPermission never overwrites it, so later updates,
     * including those from onLocationChanged, reuse this same location.
     */
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Button skipbtn;
    private AutoCompleteTextView ville;
    private City dbLocation ;

    ProgressDialog loadingDialog;

    /**
     * Method to verify google play services on the device
     * */
    private boolean checkPlayServices() {

        // Returns true only on SUCCESS. A recoverable error shows the Play services dialog unless
        // the activity is finishing, and any other error closes the activity; both cases return
        // false.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    boolean displayLocationCalled = false;

    /**
     * Receives the single fresh fix requested when the cached fix is null. It unregisters itself
     * on the first result, so only one update is handled, then passes the first location on; any
     * exception, such as an empty location list, is swallowed.
     */
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            try {
                Location location = locationResult.getLocations().get(0);
                fusedLocationClient.removeLocationUpdates(this);
                doWorkWithPermission(location);
            } catch (Exception e) {
            }
        }
    };

    /**
     * False only when both the GPS and the network providers are off; in that case displayLocation
     * does nothing and no loading dialog appears.
     */
    private boolean checkLocationEnabled() {
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean gpsEnabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProviderEnabled = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!gpsEnabled && !networkProviderEnabled) {
            return false ;
        }else
            return true ;
    }

    /**
     * Entry point for detection, called from onCreate, onConnected and every permission result. In
     * the granted branch the order is: show the dialog, connect the client (its onConnected calls
     * this method again), then read the fused client's cached fix.
     */
    private void displayLocation(final Context context) {
        try {

            if (ContextCompat.checkSelfPermission(SelectLocalActivity.this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
                if(!permissionAsked) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_FINE_LOCATION);
                    permissionAsked = true;
                }else
                    permissionAsked = false;
            }else {
                if (checkLocationEnabled()) {
                    showLoadingDialog();
                    if(mGoogleApiClient != null) {
                        mGoogleApiClient.connect();
                    }
                    fusedLocationClient.getLastLocation()
                            .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    try {
                                        if (location == null) {
                                            // A null cached fix means none is known yet, so one
                                            // live update is requested through locationCallback
                                            // and the dialog is hidden at once; the city appears
                                            // only when that update arrives. The permission check
                                            // here guards the request call.
                                            if (ContextCompat.checkSelfPermission(getActivity(),
                                                    android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                                    ContextCompat.checkSelfPermission(getActivity(),
                                                            android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                                hideLoadingDialog();
                                                return;
                                            }
                                            fusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.myLooper());
                                            hideLoadingDialog();
                                        } else {
                                            doWorkWithPermission(location);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                }
            }
        }catch (Exception e){
            // Any exception in the steps above only closes the loading dialog; no retry is made.
            hideLoadingDialog();
        }
    }
    /**
     * Starts cityTask whenever a fix is stored, including on later calls, so repeated calls launch
     * several tasks for the same location; with nothing stored and a null argument it only hides
     * the dialog.
     */
    private void doWorkWithPermission(Location location){
        // Assign the new location
        if(mLastLocation == null) {
            if (location != null) {
                mLastLocation = location;
            } else {
                hideLoadingDialog();
            }
        }
        if(mLastLocation != null) {
            new cityTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        try {
            // Failures in the superclass call are ignored so displayLocation always runs; if
            // permission is still missing, permissionAsked decides whether to ask again.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }catch (Exception e){}
        try {
            displayLocation(getActivity());
        } catch (Exception e) {
        }
    }

    public Activity getActivity() {
        return SelectLocalActivity.this;
    }

    /**
     * Turns mLastLocation into a City on a worker thread and fills the text field on the main
     * thread. city stays null when geocoding finds nothing; each step in onPostExecute is wrapped
     * on its own, so a null city only skips setText and the rest still runs.
     */
    private class cityTask extends AsyncTask<String, Integer, String> {
        City city ;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            city = getCityName(mLastLocation);
            try {
                // When Tools.isGpsLocationAllowed accepts the country code and app version, the
                // geocoded city is replaced by the result of DAOG2.getCityUsingGPS; a null city
                // throws here, the exception is ignored and city stays null.
                if (Tools.isGpsLocationAllowed(city.getCountryShortName(), Tools.appVersion(getActivity()))){
                    city = DAOG2.getCityUsingGPS(city, getActivity());
                }
            }catch (Exception ignored){}

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                ville.setText(city.getName());
            }catch (Exception ignored){}
            try{
                ville.requestFocus();
            }catch (Exception e){}

            try {
                ville.setFocusable(true);
                InputMethodManager imm = (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(ville, InputMethodManager.SHOW_FORCED);
            }catch (Exception e){}

            try {
                // Places the cursor after the filled-in name so typing continues from its end.
                ville.setSelection(ville.getText().length());
            }catch (Exception e){}

            try{
                ville.showDropDown();
            }catch (Exception e){
            }
            // The dialog closes last, after every UI step, whether or not those steps failed.
            hideLoadingDialog();
        }
    }

    /**
     * Asks the platform Geocoder for one address at the fix coordinates and copies it field by
     * field into a new City, storing latitude and longitude as strings. Returns null when no
     * address comes back or the lookup throws IOException; other exceptions reach the caller.
     */
    private City getCityName(Location location){
        City city = null ;

        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null ;
        Address address = null ;

        try {
            addresses = gcd.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if(addresses != null && addresses.size() > 0){
                address = addresses.get(0);
                city = new City() ;
                city.setName(address.getLocality());
                city.setState(address.getAdminArea());
                city.setCountryLongName(address.getCountryName());
                city.setCountryShortName(address.getCountryCode());
                city.setRegion(address.getSubAdminArea());
                try {
                    city.setLatitude(String.valueOf(location.getLatitude()));
                    city.setLongitude(String.valueOf(location.getLongitude()));
                }catch (Exception ignored){}
            }
        } catch (IOException e) {
        }
        return city;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates from the GoogleApiClient listener go through the same path as the fused-client
        // results.
        doWorkWithPermission(location);
    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            // Once the client connects, detection runs again; with a fix already kept, this only
            // starts cityTask again.
            displayLocation(getActivity());
        }catch (Exception ignored){}
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnecting after a suspension leads to onConnected, which re-runs detection.
        mGoogleApiClient.connect();
    }

    public void hideKeyBoard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_local);

        // Resize mode shrinks the visible frame when the keyboard opens, which is what the layout
        // listener below measures.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ville = (AutoCompleteTextView)findViewById(R.id.txtVille);
        skipbtn = (Button)findViewById(R.id.skipbtn);
        blocktextcity= (LinearLayout)findViewById(R.id.blocktextcity);
        Tools.trackFirebase(getActivity(),"login_after","LocalActivity");

        try {
            ville.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_city,0 , 0, 0);
        }catch (Exception ignored){}

        try {
            skipbtn.setCompoundDrawablesWithIntrinsicBounds(0,0 , R.drawable.arrow_right_city, 0);
        }catch (Exception ignored){}

        // The suggestion adapter is built once, with the field's text as it is at creation.
        ville.setAdapter(new SuggestionAdapter(getActivity(), ville.getText().toString()));
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // This client is replaced by buildGoogleApiClient when Play services are available; both
        // builds register the same API and callbacks. When the check fails, this one is kept.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        if (checkPlayServices()) {
            buildGoogleApiClient();// Create a new GoogleApiClient instance
        }
        try {
            // Detection starts at once; with permission missing this only triggers the request,
            // and the permission result re-enters displayLocation.
            displayLocation(getActivity());
        }catch (Exception ignored){}

        final View rootView = findViewById(R.id.activityRoot);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                // Keyboard height is estimated as the part of the root view below the visible
                // frame. Example: root height 2000 px and visible bottom 1200 give 800, which
                // exceeds 300 (15%), so the keyboard counts as shown.
                int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight > screenHeight * 0.15) {
                    if (keyboardVisible) { // if more than 15% of the screen, its probably a keyboard...
                        return;
                    }
                    keyboardVisible = true;
                    blocktextcity.setVisibility(View.GONE);

                    // With the keyboard up, the hint block is hidden and the field's top and right
                    // margins shrink so it stays in view; setMargins takes raw pixels, not dp.
                    setMargins(ville,30,50,50,0);
                } else {
                    if (keyboardVisible == true) {
                        keyboardVisible = false;
                        blocktextcity.setVisibility(View.VISIBLE);

                        // Restores the larger margins and the hint block once the keyboard closes.
                        setMargins(ville,30,150,125,0);
                    }
                }
            }
        });

        skipbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDashboard(getActivity());
            }
        });

        ville.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent,
                                    View view, final int position, long id) {

                // Saving the pick and opening the dashboard run on a new thread, not the main
                // thread.
                Thread t = new Thread() {
                    public void run() {

                        City city = (City) parent.getAdapter()
                                .getItem(position);

                        City.addlocalcity(getActivity(), city);
                        goToDashboard(getActivity());
                    }};
                t.start();

            }
        });

        ville.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               // Forces the suggestion list open on every touch; returning false lets the field
               // still handle the touch for focus and cursor placement.
               ville.showDropDown();
                return false;
            }
        });
    }

    /**
     * Finishing the given context keeps back navigation from returning here; the cast needs an
     * Activity, and any failure is ignored.
     */
    private static void goToDashboard(Context context) {
        try {
            Intent openDashboard = new Intent(context, DashboardActivity.class);
            context.startActivity(openDashboard);
            ((Activity) context).finish();
        }catch (Exception ignored){

        }
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient =  new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Location API is not available on this device
    }

    private void setMargins(View view, int left, int top, int right, int bottom) {
        // Does nothing when the view's layout params do not support margins; requestLayout makes a
        // change take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    private void hideLoadingDialog() {
        try {
            // Calling dismiss before any dialog was created throws NullPointerException, which is
            // swallowed.
            loadingDialog.dismiss();
        }catch (Exception e){

        }
    }
    private void showLoadingDialog() {
        if(isFinishing()==false) {
            try {
                // On the first call loadingDialog is null, so isShowing throws and the catch
                // creates the dialog; later calls create a new one only when the previous one is
                // no longer showing, so dialogs do not stack.
                if(loadingDialog.isShowing() == false)
                    loadingDialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
            }catch (Exception e){
                try {
                    loadingDialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
                }catch (Exception r){

                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the screen loses the foreground, provided a view has focus.
        InputMethodManager inputMethodManager =(InputMethodManager)  getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(inputMethodManager != null){
            if(inputMethodManager.isActive()){
                if(getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the one-shot update request in case the activity ends before locationCallback
        // received a fix.
        fusedLocationClient.removeLocationUpdates(locationCallback);
        super.onDestroy();
    }
}
