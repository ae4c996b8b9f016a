/*
 * Lets the user search for and pick a local city, showing results in a one-column list. When DBS
 * reports no followed local cities, it first tries to find the device's position and fill the
 * search box with that city's name. A fix comes from the fused provider's last known location, or
 * else from a fresh update through locationCallback, and passes to doWorkWithPermission, which
 * starts cityTask. cityTask turns the position into a City, may refine it remotely, and writes the
 * name into the search view. Setting that text fires onQueryTextChange, so typing and locating
 * both end in searchTask, which replaces the list only if its query is still the current text.
 */
package com.example.hmo.bns;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.LocalCityAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Favorite_locale extends BottomBarAppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Request code passed to the Play Services error dialog shown by checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private ImageView image_local;
    LocationCallback locationCallback;
    FusedLocationProviderClient fusedLocationClient;
    private RecyclerView mRecyclerView;
    private LocalCityAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Cities currently shown in the list; searchTask replaces the whole list rather than editing
     * it.
     */
    private ArrayList<City> myDataset = new ArrayList<>();
    private ProgressBar loading;
    /**
     * Latest search box text; each searchTask copies it when created and compares the copy again
     * in onPostExecute.
     */
    private String search = "";
    private ImageButton icback;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Holds the first non-null fix; doWorkWithPermission never overwrites it, so later fixes rerun
     * cityTask with this same position.
     */
    private Location mLastLocation;
    private SearchView searchView;
    private final int REQUEST_FINE_LOCATION = 1234;
    /**
     * Starts false, so the first call to displayLocation without permission asks for it.
     */
    private Boolean permissionAsked = false;
    /**
     * Only set in onCreate when no local city is followed; it stays null otherwise.
     */
    private LocationRequest mLocationRequest;
    private float dpHeight = 0;
    private ProgressDialog loadingDialog;


    public Favorite_locale() {
        // Receives the fresh updates requested when the last known location is null; only the
        // first location in the batch is used, and an empty batch throws and is ignored.
        this.locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                try {
                    Location location = locationResult.getLocations().get(0);
                    doWorkWithPermission(location);
                } catch (Exception ex) {
                }
            }
        };
    }

    /**
     * Either the GPS or the network provider is enough; displayLocation stops silently when both
     * are off.
     */
    private boolean checkLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }


    /**
     * Returns true only when Play Services reports SUCCESS; a recoverable error shows the
     * resolution dialog unless the activity is finishing, and any other error finishes the
     * activity, both returning false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                if (!isFinishing())
                    GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }

            return false;
        }
        return true;
    }


    /**
     * Runs from onCreate, onConnected and every permission result, so it can run several times;
     * each run that passes the permission and provider checks shows the dialog and asks the fused
     * client for the last location again.
     */
    private void displayLocation(final Context ac) {

        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Ask only on every other call so a refusal does not loop
                permissionAsked = permissionAsked ? false : true;
                if (permissionAsked) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
                }
                return;
            }
            if (!checkLocationEnabled()) {
                return;
            }
            showLoadingDialog();
            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }


            // The success listener is tied to this activity, so it runs on the main thread and is
            // dropped when the activity stops.
            this.fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            try {
                                if (location == null) {
                                    if (ContextCompat.checkSelfPermission(Favorite_locale.this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Favorite_locale.this.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                        // No location permission to request fresh updates
                                        hideLoadingDialog();
                                        return;
                                    }
                                    // Looper.myLooper() here is the main looper, so
                                    // locationCallback also runs on the main thread; the dialog is
                                    // hidden at once instead of waiting for the fix.
                                    Favorite_locale.this.fusedLocationClient.requestLocationUpdates(Favorite_locale.this.mLocationRequest, Favorite_locale.this.locationCallback, Looper.myLooper());
                                    hideLoadingDialog();
                                } else {
                                    doWorkWithPermission(location);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });

        } catch (Exception ex) {
            hideLoadingDialog();
        }
    }

    /**
     * Each non-null fix, or any later call once mLastLocation is set, starts a new cityTask; a
     * null fix with no stored location only hides the dialog.
     */
    private void doWorkWithPermission(Location location) {
        if (this.mLastLocation == null) {
            if (location != null) {
                this.mLastLocation = location;
            } else {
                hideLoadingDialog();
            }
        }

        if (this.mLastLocation != null) {
            cityTask task = new cityTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }


    /**
     * Returns null when the geocoder finds no address or throws IOException; otherwise it copies
     * locality, admin area, country and sub-admin area, any of which may be null, plus the
     * coordinates as strings, e.g. 48.85 becomes "48.85".
     */
    private City getCityName(Location myLocation) {


        City city = null;
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // Getting latitude of the current location
            double lat = myLocation.getLatitude();
            // Getting longitude of the current location
            double lng = myLocation.getLongitude();
            // Asks for at most one address, which is then the only one read.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            Boolean hasAddress = addresses != null;
            hasAddress = hasAddress && addresses.size() > 0;

            if (!hasAddress) {
                return city;
            }

            Address address = addresses.get(0);
            city = new City();
            city.setName(address.getLocality());
            city.setState(address.getAdminArea());
            city.setCountryLongName(address.getCountryName());
            city.setCountryShortName(address.getCountryCode());
            city.setRegion(address.getSubAdminArea());

            try {
                city.setLatitude(String.valueOf(myLocation.getLatitude()));
                city.setLongitude(String.valueOf(myLocation.getLongitude()));
            } catch (Exception ex) {
            }


        } catch (IOException iox) {
            return city;
        }

        return city;
    }


    @Override
    public void onConnected(Bundle arg0) {

        try {
            // Runs a second location pass once the client connects, besides the direct call from
            // onCreate.
            displayLocation(getActivity());
        } catch (Exception ex) {
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnecting brings onConnected, and with it displayLocation, back again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        doWorkWithPermission(location);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favorite_locale);
        mRecyclerView = (RecyclerView) findViewById(R.id.localcitylist);
        icback = (ImageButton) findViewById(R.id.icback);
        searchView = (SearchView) findViewById(R.id.searchView);
        loading = (ProgressBar) findViewById(R.id.loading);
        image_local = (ImageView) findViewById(R.id.image_local);
        Tools.hidebottombar(getActivity());

        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The whole location flow, including the fused client and the location request, is set up
        // only when no local city is followed yet; otherwise the page opens as a plain search.
        if (DBS.getAllFollowedLocal(0, getActivity()).size() == 0) {
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            if (checkPlayServices()) {
                // Replaces the client built just above with one that has the same callbacks and
                // API.
                buildGoogleApiClient();
            }
            try {
                displayLocation(getActivity());
            } catch (Exception ex) {
            }


        }
        // Finds the SearchView's inner text field through the framework id name so its colours and
        // size can be set.
        int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView search_city_input = (TextView) searchView.findViewById(searchTextId);
        search_city_input.setTextColor(getResources().getColor(R.color.black_1));
        search_city_input.setHintTextColor(getResources().getColor(R.color.grey_1));
        search_city_input.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_search_local
        ));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override

            public boolean onQueryTextSubmit(String newText) {



                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Stored before the task is created, because the task copies search in its field
                // initializer.
                search = newText;
                try {
                    searchTask task = new searchTask();
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e) {

                }


                return false;
            }

        });
        // The first search runs with an empty query, which lists the followed cities.
        try {
            searchTask task = new searchTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {

        }

    }


    /**
     * Runs getCityName off the main thread, then shows the result in the search box and opens the
     * keyboard.
     */
    private class cityTask extends AsyncTask<String, Integer, String> {
        City city;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... arg0) {
            city = getCityName(mLastLocation);
            try {
                // The remote lookup is used only when Tools allows it for the country code and app
                // version; a null city throws here, the error is ignored, and the city stays null.
                if (Tools.isGpsLocationAllowed(city.getCountryShortName(), Tools.appVersion(getActivity()))) {
                    city = DAOG2.getCityUsingGPS(city, getActivity());
                }
            } catch (Exception ex) {

            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Setting the query with submit false still fires onQueryTextChange, which starts
                // a searchTask for the city name; a null city throws and leaves the box unchanged.
                searchView.setQuery(city.getName(), false);
            } catch (Exception ex) {
            }

            try {
                searchView.requestFocus();
            } catch (Exception e) {
            }
            try {
                searchView.setFocusable(true);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchView, InputMethodManager.SHOW_FORCED);
            } catch (Exception e) {
            }
            // Reached even when every step above failed, so the dialog opened by displayLocation
            // is always dismissed here.
            hideLoadingDialog();

        }
    }

    /**
     * Field initializers run on the main thread when the task is created, so query holds the text
     * at that moment and found starts as the list on screen.
     */
    private class searchTask extends AsyncTask<String, Integer, String> {
        String query = search;
        ArrayList<City> found = myDataset;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // An empty query lists the cities already followed; any other text searches
                // remotely. Tasks run in parallel on the thread pool, so only the task whose query
                // still matches the current text updates myDataset.
                if (query.isEmpty()) {
                    // If the lookup throws, found keeps the old list, so that list is shown again.
                    found = City.getfollowedLocalCities(getActivity(), 0);
                } else {
                    found = DAOG2.searchCity(query, getActivity());
                }
            } catch (Exception ex) {

            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                loading.setVisibility(View.GONE);
            } catch (Exception ex) {

            }
            // Drops stale results: if typing "Pa" then "Par" starts two tasks and the "Pa" task
            // ends last, its query no longer equals search and nothing changes.
            if (!query.equals(search)) {
                return;
            }
            myDataset = found;
            try {
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = getResources().getDisplayMetrics().density;
                // Screen height in dp, e.g. 1920 pixels at density 3 gives 640.
                dpHeight = outMetrics.heightPixels / density;
            } catch (Exception ex) {
            }
            try {
                // A new single-column vertical layout and a new adapter are set on every accepted
                // result rather than updating the old adapter.
                mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mAdapter = new LocalCityAdapter(myDataset, getActivity());
                mRecyclerView.setAdapter(mAdapter);
            } catch (Exception ex) {
            }

        }
    }

    /**
     * Takes a View so it can be bound as a click handler; finishing here keeps this screen out of
     * the back stack.
     */
    public void gotomultisearch(View v) {
        Intent intent = new Intent(getActivity(), MultiSearchACtivity.class);

        startActivity(intent);
        finish();
    }

    /**
     * Called from onPause so the keyboard opened by cityTask does not stay up after the screen is
     * left.
     */
    public void hideKeyBoard() {
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception ex) {
        }

        try {
            // Any result, granted or denied, goes back to displayLocation; after a denial the
            // toggle is already set, so that call skips the request and returns, which ends the
            // cycle.
            displayLocation(getActivity());
        } catch (Exception ex) {
        }
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();

    }

    @Override
    protected void onPause() {
        super.onPause();
        this.hideKeyBoard();
    }

    @Override
    protected void onDestroy() {
        // Stops the updates that displayLocation may have requested; the client is null when
        // onCreate skipped the location flow.
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    private void hideLoadingDialog() {
        try {
            loadingDialog.dismiss();
        } catch (Exception ex) {
        }
    }

    /**
     * loadingDialog is null at first, so isShowing throws and the catch creates the dialog; later
     * calls add one only when none is showing.
     */
    private void showLoadingDialog() {

        if (!isFinishing())
            try {
                if (!loadingDialog.isShowing()) {
                    loadingDialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
                }
            } catch (Exception ex) {
                try {
                    loadingDialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
                } catch (Exception ez) {
                }
            }
    }

    @Override
    public void onBackPressed() {
        // Returns result code 1991 to the caller whenever the user leaves with back, including the
        // on-screen back button.
        setResult(1991);
        super.onBackPressed();
    }

    /**
     * Returns this activity, so the Context-based helpers can be called the same way as from a
     * fragment.
     */
    public Context getActivity() {
        return this;
    }
}
