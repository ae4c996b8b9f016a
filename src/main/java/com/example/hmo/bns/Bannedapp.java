/*
 * Inflates a one-button screen whose tap asks Banned for the replacement package and passes it to
 * Tools.OpenRedAppInStore.
 */
package com.example.hmo.bns;

import android.os.Bundle;
import android.view.View;

import com.example.hmo.bns.tools.Banned;
import com.example.hmo.bns.tools.Tools;

/**
 * Shown by Banned.autoCheck when this app was replaced by another package: its button opens the
 * new app in the store.
 */
public class Bannedapp extends MyAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bannedapp);
        findViewById(R.id.btn_newapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while resolving or opening the package is ignored, so the tap then
                // does nothing.
                try {
                    Tools.OpenRedAppInStore(Bannedapp.this, Banned.getNewApp(Bannedapp.this));
                } catch (Exception ex) {}
            }
        });
    }
}
