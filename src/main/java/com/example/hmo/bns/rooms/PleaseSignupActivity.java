/*
 * Shows a screen asking the user to sign up. Its button opens SignUpActivity with a fade
 * transition, and its toolbar navigation icon acts as back. onCreate must set the layout before it
 * looks up the button and toolbar, or both lookups return null.
 */
package com.example.hmo.bns.rooms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.example.hmo.bns.MyAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.bnsingup.SignUpActivity;

public class PleaseSignupActivity extends MyAppCompatActivity {

    private Button button;
    private Toolbar toolbar;

    public void goToSigning() {

        try {
            Intent intentSignUp = new Intent(PleaseSignupActivity.this, SignUpActivity.class);
            // Tags the launch with the extra fromrooms set to ok. The fade animations are applied
            // after startActivity so that they cover this transition.
            intentSignUp.putExtra("fromrooms", "ok");
            startActivity(intentSignUp);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_please_signup);

        button = findViewById(R.id.buttonSignUp);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        button.setOnClickListener((View.OnClickListener) v -> {
            goToSigning();
        });
    }

}
