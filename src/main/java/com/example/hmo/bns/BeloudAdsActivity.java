/*
 * Shows a promotional screen with a back view and a download view. onCreate tints the text and the
 * button with the active tab colour and makes the text bold, each step in its own try so that one
 * failure still leaves the others applied. Download opens a link through Tools.openLink and then
 * leaves the screen.
 */
package com.example.hmo.bns;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.hmo.bns.tools.BottomBarAppCompatActivity;
import com.example.hmo.bns.tools.Tools;

public class BeloudAdsActivity extends BottomBarAppCompatActivity {
    private View vDownload, vBack;
    private TextView textbeloud;
    private ImageButton btnbeloud;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beloud_ads);

        vDownload = findViewById(R.id.vDownload);
        vBack = findViewById(R.id.vBack);
        textbeloud=findViewById(R.id.textbeloud);
        btnbeloud=findViewById(R.id.btbeloud);

        try {

            textbeloud.setTextColor(getResources().getColor(R.color.coloractivetab));
        } catch (Exception e) {

        }

        try {

           btnbeloud.setColorFilter(ContextCompat.getColor(this, R.color.coloractivetab), android.graphics.PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {

        }

        try {
            // Passing the current typeface keeps the font already set and only adds the bold style
            // on top of it.
            textbeloud.setTypeface(textbeloud.getTypeface(), Typeface.BOLD);
        } catch (Exception e) {

        }
        vBack.setOnClickListener((View v) -> {
            onBackPressed();
        });
        vDownload.setOnClickListener((View v) -> {
            Tools.openLink(this, "https://www.promo.example/bn",1);
            // Runs after the link is handed off, so the user also leaves this screen.
            onBackPressed();
        });
    }
}
