/*
 * Base activity that wraps the base context with LangHelper, calls Tools.initApp both on attach
 * and in onCreate, and keeps uiMode when AppCompat applies an override configuration. On each
 * resume it matches the status and navigation bar icons and colours to the current light or dark
 * mode, except for the three screens named in onResume.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.example.hmo.bns.tools.LangHelper;
import com.example.hmo.bns.tools.Tools;

import java.util.Arrays;

public class MyAppCompatActivity extends AppCompatActivity {

    private Context getActivity() {
        return this;
    }

    /**
     * Only acts on API 26 and above. Whether the light status bar flag is already set is found by
     * OR-ing it in and comparing. In dark mode both light flags are cleared only when it was set;
     * in light mode both are added only when it was not. Both bars then take colorBackground.
     */
    public static void setStatusBarAndNavigationBarColors(Activity activity){
        //set text color of status bar and navigation bar
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                View decor = activity.getWindow().getDecorView();
                int uiOptions = decor.getSystemUiVisibility();
                int uiOptions2 = uiOptions;
                boolean is_uioptions_already_set = false;

                uiOptions2 = uiOptions2 | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                if (uiOptions2 == uiOptions) {
                    is_uioptions_already_set = true;
                }

                int nightModeFlags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) { //dark theme is on
                    if (is_uioptions_already_set) { //clear the light flags
                        uiOptions = uiOptions & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        uiOptions &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    }
                } else {
                    if (!is_uioptions_already_set) {
                        uiOptions = uiOptions | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    }
                }
                decor.setSystemUiVisibility(uiOptions);
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorBackground));
                activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, R.color.colorBackground));
            }
        } catch (Exception ex) {}
        //end light/dark mode
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if(overrideConfiguration != null) {
            try {
                int uiMode = overrideConfiguration.uiMode;
                // Every field of the override is replaced by the base configuration, which carries
                // the locale from LangHelper, and only the override's own uiMode is put back.
                overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
                overrideConfiguration.uiMode = uiMode;
            } catch (Exception ex) {
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LangHelper.onAttach(base));
        // Uses the raw base context, so initialisation runs before onCreate, which calls it again
        // with the activity itself.
        com.example.hmo.bns.tools.Tools.initApp(base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.example.hmo.bns.tools.Tools.initApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //if not in these screens, change the statusbar and navigation bar colors depending the theme is dark or light
        String[] thescreens = new String[]{
                "RegisterActivity",
                "SignUpPhoneActivity",
                "SignUpPhoneVerificationActivity"
        };
        try {
            // Matched on the simple class name, so any activity class with one of these names
            // keeps its own bar colours.
            if (Arrays.asList(thescreens).contains(this.getClass().getSimpleName()) == false) {
                setStatusBarAndNavigationBarColors((Activity) getActivity());
            }
        } catch (Exception ex) {
        }
    }
}
