/*
 * Shows a consent screen. Accepting records consent through Tools, opens SplashActivity and
 * finishes this activity so that back does not return here. The information button shows the
 * privacy policy dialog.
 */
package com.example.hmo.bns;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.example.hmo.bns.pops.privacyPolicy;
import com.example.hmo.bns.tools.Tools;

public class ConsentActivity extends MyAppCompatActivity {

    private ScrollView mscroll;


    public Context getActivity() {
        return ConsentActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent);

        mscroll = findViewById(R.id.mscroll);
        // Keeps the scrollbar permanently visible instead of letting it fade.
        mscroll.setScrollbarFadingEnabled(false);

        findViewById(R.id.acceptConsent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Tools.acceptConsent(getActivity());
                Intent i = new Intent(getActivity(), SplashActivity.class);
                startActivity(i);
                finish();

            }
        });

        findViewById(R.id.moreInformation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment display = null;
                try {
                    // If the dialog cannot be obtained or shown, a please-wait toast appears
                    // instead. The isFinishing check avoids showing a fragment on an activity that
                    // is closing.
                    display = (privacyPolicy) privacyPolicy.getInstance();
                    if (!isFinishing()) {
                        display.show(getFragmentManager(), "");
                    }
                } catch (Exception e) {
                    Tools.showToast(getResources().getString(R.string.wait_plz), getActivity());
                }
            }
        });

    }
}
