/*
 * Shows the activity_search_v2 layout and does nothing more; it holds no state or logic.
 */
package com.example.hmo.bns;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SearchV2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_v2);
    }
}
