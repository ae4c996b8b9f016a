/*
 * Base activity that applies the saved language and a full-screen, transparent status bar to its
 * subclasses. attachBaseContext wraps the incoming context through LangHelper.onAttach before the
 * activity uses it. applyOverrideConfiguration keeps only the override's uiMode on top of the base
 * resources' configuration. onCreate then lets content draw under the status bar and makes that
 * bar transparent. Tools.initApp runs twice, once with the raw base context and once with the
 * activity.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.example.hmo.bns.tools.LangHelper;
import com.example.hmo.bns.tools.Tools;

public class TranslucentAppCompactActivity extends AppCompatActivity {

    private Context getActivity(){
        return this;
    }

    /**
     * Sets or clears the given bits in the window flags: with flags 0b0110 and bits 0b0100, on
     * gives 0b0110 and off gives 0b0010.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        try {
            if (overrideConfiguration != null) {
                int uiMode = overrideConfiguration.uiMode;
                // Copies the base configuration over the override and then restores uiMode, so
                // only the override's uiMode survives.
                overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
                overrideConfiguration.uiMode = uiMode;
            }
        }catch (Exception e){}
        super.applyOverrideConfiguration(overrideConfiguration);
    }

        @Override
    protected void attachBaseContext(Context base) {
        // must all the time update the lang  like this
        super.attachBaseContext(LangHelper.onAttach(base));

        Tools.initApp(base);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Layout-stable plus layout-fullscreen lets content extend beneath the status bar;
            // clearing the translucent flag and setting colour 0, which is fully transparent ARGB,
            // leaves the bar see-through.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(0);
        }catch (Exception e){}

        Tools.initApp(this);

    }



    @Override
    protected void onResume() {
        super.onResume();

    }
}
