/*
 * First-run screen. "Get started" records consent, then shows a location prompt unless location
 * permission is held or was requested recently. Otherwise it routes to country selection, edition
 * selection or the dashboard and closes itself. The other two links open the same policy dialog
 * with different pages, and the window is drawn under a transparent status bar.
 */
package com.example.hmo.bns;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.hmo.bns.pops.privacyPolicy;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.util.ViewUtils;

public class WelcomePageActivity extends MyAppCompatActivity {
    /**
     * Static, so all instances share it; set in onCreate and read by goToDashboard.
     */
    private  static int appVersion;
    private TextView moreinfo;


    public WelcomePageActivity() {
    }

    public Context getActivity() {
        return this;
    }


    private void goTounLockLocation(){
        // Skips the location screen when permission is held or a request was made recently.
        if(Tools.isPermissionGranted(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) || Tools.isPermissionRequestedRecently(getActivity())){
            goToDashboard();
        }else {
            Intent intent = new Intent(getActivity() , LocationCalltoActionActivity.class);
            startActivity(intent);

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_page);
        appVersion = Tools.appVersion(getActivity());
        try {
            setupWindow();
        } catch (Exception e) {

        }

        moreinfo = findViewById(R.id.moreinfo);

        final View getstarted = findViewById(R.id.getstarted);
        final View areyouapublisher = findViewById(R.id.areyouapublisher);


        getstarted.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Tools.acceptConsent(getActivity());
                goTounLockLocation();

            }
        });

        moreinfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                    // The repeated isFinishing checks keep the dialog from being shown on a
                    // closing activity; any failure to create or show it gives a wait toast
                    // instead.
                    if (!isFinishing()) {
                        try {
                            privacyPolicy pp = new privacyPolicy();
                            pp.link = "https://news-app.example/privacy/";
                            if (!isFinishing()) {
                                pp.show(getFragmentManager(), "");
                            }
                        } catch (Exception e) {
                            Tools.showToast(getResources().getString(R.string.wait_plz), getActivity());
                        }
                    }
            }
        });

        areyouapublisher.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                    if (!isFinishing()) {
                        try {
                            privacyPolicy pp = new privacyPolicy();
                            pp.link = "https://news-app.example/disclaimer/";
                            if (!isFinishing()) {
                                pp.show(getFragmentManager(), "");
                            }
                        } catch (Exception e) {
                            Tools.showToast(getResources().getString(R.string.wait_plz), getActivity());
                        }

                    }
            }
        });

    }


    /**
     * Lets content extend behind the status bar and makes the bar transparent; onCreate ignores
     * any failure here.
     */
    private void setupWindow() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        ViewUtils.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

    }
    private void goToDashboard(){
        Intent intent = null;
        // Country selection only when no country is stored and the version is below 10; next the
        // edition picker when the country has several editions and none is confirmed; otherwise
        // the dashboard. finish() drops this screen from the back stack.
        if (Tools.getUserCountry(getActivity()) == null && appVersion < 10) {

            intent = new Intent(getActivity(), SelectCountryActivity.class);
        } else if (Tools.isCountryhasmanyEditions(getActivity()) && !Tools.isokedition(getActivity())) {

            intent = new Intent(getActivity(), SelectEditionActivity.class);
        } else {

            intent = new Intent(getActivity(), DashboardActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
