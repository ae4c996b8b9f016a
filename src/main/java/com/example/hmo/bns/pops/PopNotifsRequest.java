/*
 * Shows a bottom-anchored dialog where the user picks how often notifications arrive and saves
 * that choice through Tools. On creation it reads the stored frequency and highlights the matching
 * button. Each frequency button highlights itself, changes the description text and records a
 * pending choice in savedfrequency. Save writes the pending choice and closes the dialog, while
 * Cancel closes it and writes nothing. activeButton does all highlighting by switching background,
 * text colour and start-drawable tint across the three buttons.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.tools.Tools;

public class PopNotifsRequest extends DialogFragment {
    /**
     * Kept as a field so the Save and Cancel listeners can dismiss the same dialog that
     * onCreateDialog returns.
     */
    private Dialog mydialog;
    private Button cancel;
    private Button save;
    private static DialogFragment dialogFragment = null;

    private SharedPreferences sharedPreferences;
    private static final int PERMISSION_REQUEST_CODE = 123;
    private static final String KEY_NOTIFICATION_LAST_PERMISSION_REQUEST_TIME = "Notification_LastPermissionRequestTime";
    private static final String KEY_NOTIFICATIONPERMISSION_GRANTED = "Notification_PermissionGranted";

    private Button frequence_1, frequence_2, frequence_3;
    /**
     * Pending choice: it starts as the stored value and a frequency button overwrites it with
     * "curated", "informed" or "instant". It reaches storage only when Save is clicked.
     */
    private String savedfrequency;
    private TextView text_description;
    /**
     * Returns a new fragment on each call, so callers never share an instance.
     */
    public static DialogFragment getInstance() {
        return new PopNotifsRequest();
    }

    private Switch switchButton_local, switchButton_national, switchButton_bn;
    private TextView textViewStatus_on_local, textViewStatus_off_local;
    private TextView textViewStatus_on_national, textViewStatus_off_national;
    private TextView textViewStatus_on_bn, textViewStatus_off_bn;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mydialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // Copying the current attributes first means the custom animation style is the only
        // attribute that changes.
        wmlp.copyFrom(mydialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimation;
        mydialog.getWindow().setAttributes(wmlp);
        // requestFeature must run before setContentView, or the window throws.
        mydialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mydialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mydialog.setContentView(R.layout.pop_notification_frequency);
        mydialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A colour of 0 is fully transparent, so only the layout's own background is drawn.
        mydialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mydialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Starting from the stored value means a Save with no button clicked writes that same
        // value back.
        savedfrequency = Tools.getNotificationFrequency(getActivity());
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        switchButton_local = mydialog.findViewById(R.id.switchButton_local);
        switchButton_national = mydialog.findViewById(R.id.switchButton_national);
        switchButton_bn = mydialog.findViewById(R.id.switchButton_bn);
        textViewStatus_on_local = mydialog.findViewById(R.id.textViewStatus_on_local);
        textViewStatus_off_local = mydialog.findViewById(R.id.textViewStatus_off_local);
        textViewStatus_on_national = mydialog.findViewById(R.id.textViewStatus_on_national);
        textViewStatus_off_national = mydialog.findViewById(R.id.textViewStatus_off_national);
        textViewStatus_on_bn = mydialog.findViewById(R.id.textViewStatus_on_bn);
        textViewStatus_off_bn = mydialog.findViewById(R.id.textViewStatus_off_bn);
        frequence_1 = mydialog.findViewById(R.id.frequence_1);
        frequence_2 = mydialog.findViewById(R.id.frequence_2);
        frequence_3 = mydialog.findViewById(R.id.frequence_3);
        save = mydialog.findViewById(R.id.save);
        cancel = mydialog.findViewById(R.id.cancel);
        text_description = mydialog.findViewById(R.id.text_description);

       // This must run after the findViewById calls above, because it styles the frequence_*
       // buttons. The description text is not updated here, so it keeps the layout's initial text
       // until a button is clicked.
       setActiveFrequency(savedfrequency);

        frequence_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeButton(frequence_1, frequence_2, frequence_3);
                changeText("Text1");
                // Only the pending value changes here; storage is untouched until Save.
                savedfrequency = "curated";
            }
        });
        frequence_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeButton(frequence_2, frequence_1, frequence_3);
                changeText("Text2");
                savedfrequency = "informed";
            }
        });
        frequence_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeButton(frequence_3, frequence_1, frequence_2);
                changeText("Text3");
                savedfrequency = "instant";
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value written is whatever savedfrequency holds at click time, for example
                // "instant" if frequence_3 was clicked last.
                Tools.setNotificationFrequency(getActivity(), savedfrequency);
                mydialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing here drops any pending choice, so the next dialog starts again from the
                // stored frequency.
                mydialog.dismiss();
            }
        });
        return mydialog;
    }

    /**
     * Maps a stored frequency string to its button. Any other string matches default and leaves
     * all three buttons in their layout styling. A null argument throws NullPointerException from
     * the string switch.
     */
    private void setActiveFrequency(String frequency) {
        switch (frequency) {
            case "curated":
                activeButton(frequence_1, frequence_2, frequence_3);
                break;
            case "informed":
                activeButton(frequence_2, frequence_1, frequence_3);
                break;
            case "instant":
                activeButton(frequence_3, frequence_1, frequence_2);
                break;
            default:
                break;
        }
    }

    /**
     * Styles the first button as selected: filled background, white text and white start icon. The
     * other two get the bordered background, black text and black icon. For example, "informed"
     * passes frequence_2 first, so frequence_2 is filled and frequence_1 and frequence_3 are
     * outlined.
     */
    private void activeButton(Button buttoncolor, Button button2, Button button3) {
        changeBtnBackground(buttoncolor, R.drawable.request_notif_bordered_button_full);
        changeTextColor(buttoncolor, "#ffffff");
        changeTintdrawable(buttoncolor, "#ffffff");
        changeBtnBackground(button2, R.drawable.request_notif_bordered_button);
        changeBtnBackground(button3, R.drawable.request_notif_bordered_button);

        changeTextColor(button2, "#000000");
        changeTextColor(button3, "#000000");

        changeTintdrawable(button2, "#000000");
        changeTintdrawable(button3, "#000000");
    }

    private void changeText(String text) {
        text_description.setText(text);
    }

    /**
     * Any exception, such as a null button, is caught and ignored, so the button keeps its
     * previous background.
     */
    private void changeBtnBackground(Button button, int background) {
        try {
            button.setBackgroundResource(background);
        } catch (Exception e) {
        }
    }

    /**
     * Color.parseColor turns "#ffffff" into opaque white. A string it cannot parse throws, which
     * is caught and leaves the text colour unchanged.
     */
    private void changeTextColor(Button button, String color) {
        try {
            button.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
        }
    }

    /**
     * Index 0 of getCompoundDrawablesRelative is the start drawable. If the button has none, the
     * null causes an exception that is caught, so nothing changes. Setting the drawables back
     * passes null for top, end and bottom, which clears any drawables the button had in those
     * positions.
     */
    private void changeTintdrawable(Button button, String color) {
        try {
            // Retrieve the start drawable from the button
            Drawable leftDrawable = button.getCompoundDrawablesRelative()[0];

            // Change the color filter of the drawable
            leftDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);

            // Set the modified drawable back to the button
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
        } catch (Exception e) {
        }
    }
}
