package com.example.hmo.bns.pops;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.tools.Tools;

/**
 * Bottom-anchored dialog that lets the user pick a notification frequency and the three
 * notification types before the POST_NOTIFICATIONS permission is requested.
 */
public class Pop_NotificationRequest extends DialogFragment {

    private static DialogFragment dialogFragment;
    private TextView textViewStatus_on_local, textViewStatus_off_local,
            textViewStatus_on_national, textViewStatus_off_national,
            textViewStatus_on_bn, textViewStatus_off_bn, text_description;
    private Button frequence_1, frequence_2, frequence_3;
    private Dialog mydialog;
    /**
     * Default frequency matches frequence_2 ("informed"), so it is the value used when no
     * frequency button is tapped.
     */
    private String frequencyvalue = "informed";
    private boolean notif_bn_checked = true;
    private boolean notif_trending_checked = true;
    private boolean notif_local_checked = true;
    private Switch switchButton_local;
    private Switch switchButton_national;
    private Switch switchButton_bn;
    // Constants for managing permission status
    private static final String KEY_NOTIFICATIONPERMISSION_GRANTED = "Notification_PermissionGranted";
    /**
     * Holds the millisecond timestamp written by addTimeTowait; it is stored on "not now", on a
     * denial and after the rationale path.
     */
    private static final String KEY_NOTIFICATION_LAST_PERMISSION_REQUEST_TIME = "Notification_LastPermissionRequestTime";
    private SharedPreferences sharedPreferences;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not check it, so
     * every result reaching this fragment is treated as the notification request.
     */
    private static final int PERMISSION_REQUEST_CODE = 123;
    private Setting local_notif = new Setting();
    private Setting national_notif = new Setting();
    private Setting bn_notif = new Setting();


    /**
     * Returns one shared instance kept in a static field, so every caller gets the same fragment
     * object until the process ends.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new Pop_NotificationRequest();
        }
        return dialogFragment;
    }

    // Method to change the description text
    private void changeText(String text) {
        text_description.setText(text);
    }

    // Method to record the time of the last permission request
    private void addTimeTowait() {
        // Get the current time in milliseconds
        Long now = System.currentTimeMillis();

        // Get the SharedPreferences editor for editing name-value pairs
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Store the current time as the last permission request time
        editor.putLong(KEY_NOTIFICATION_LAST_PERMISSION_REQUEST_TIME, now);

        // Commit the changes to persist them
        editor.commit();
    }

    // Method to request notification policy permission
    private void requestNotificationPolicyPermission() {
        // Check if the POST_NOTIFICATIONS permission is granted
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

            // On older releases runtime permissions do not exist, so nothing is requested and the
            // dialog stays open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Check if explanation should be shown to the user
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {

                    // If the explanation dialog cannot be built or shown, the permission is
                    // requested directly instead, so the flow still reaches the system prompt.
                    try {
                        // Show an explanation dialog to the user
                        new AlertDialog.Builder(getActivity())
                                .setMessage(getActivity().getResources().getString(R.string.permission_denied_description))
                                .setTitle(getActivity().getResources().getString(R.string.permission_denied))
                                .setPositiveButton(getActivity().getResources().getString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Open app settings to allow the user to grant the permission

                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // Opens this app's own details page in system settings,
                                        // where the user can turn notifications back on after
                                        // refusing the system prompt.
                                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                        // Dismiss this pop after navigating to settings
                                        mydialog.dismiss();
                                    }
                                })
                                .setNegativeButton(getActivity().getResources().getString(R.string.cancel), null)
                                .show();
                    } catch (Exception e) {
                        // Request the permission directly
                        requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
                    }
                    // Record the time of this request
                    addTimeTowait();
                } else {
                    // Request the permission directly
                    requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
                }
            }
        }
    }
    // This method is called when the result of requesting permissions is available.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Call the superclass implementation to ensure any default behavior is also executed.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Check if the permission request was successful and if the permission is granted by the user.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Save permission status as granted
            savePermissionStatus(true);

            // Tracking failures are swallowed so they cannot keep the preferences below from being
            // saved or the dialog from closing.
            try {
                Tools.trackFirebase(getActivity(), "allow_received_notifications", "yes");
            } catch (Exception ignored) {

            }

            try {
                Tools.setNotificationFrequency(getActivity(), frequencyvalue);
            } catch (Exception ignored) {

            }

            // The stored switch states are applied only once permission is granted. The bn and
            // national switches already saved their state when toggled, but local is saved only
            // here or from get started on older releases.
            local_notif.updateActive(notif_local_checked, getActivity());
            national_notif.updateActive(notif_trending_checked, getActivity());
            bn_notif.updateActive(notif_bn_checked, getActivity());

        } else {
            // Save permission status as denied
            savePermissionStatus(false);

            // Record the time of this request
            addTimeTowait();

            // A denial keeps the current type settings and only records the status and the time.
            try {
                Tools.trackFirebase(getActivity(), "deny_received_notifications", "yes");
            } catch (Exception ignored) {

            }
        }
        // Dismiss the associated dialog
        mydialog.dismiss();
    }


    // Method to save the permission status
    private void savePermissionStatus(boolean granted) {
        // Get the SharedPreferences editor for editing name-value pairs
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Store the permission status in SharedPreferences
        editor.putBoolean(KEY_NOTIFICATIONPERMISSION_GRANTED, granted);

        // Apply the changes to persist them
        editor.apply();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is kept in a field so the permission callbacks and button listeners can
        // dismiss it later.
        mydialog = new Dialog(getActivity());

        // Set up dialog window attributes
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mydialog.getWindow().getAttributes());
        lp.windowAnimations = R.style.DialogAnimation;

        mydialog.getWindow().setAttributes(lp);
        // requestFeature must run before setContentView, or the window throws because its decor is
        // already installed.
        mydialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Full Screen Mode for dialog
        mydialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mydialog.setContentView(R.layout.pop_notification_request);

        // setLayout runs after setContentView so the width and height apply to the window that now
        // holds the inflated content.
        mydialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mydialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Set the dialog window's gravity
        mydialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        // Initialize the SharedPreferences instance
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
        text_description = mydialog.findViewById(R.id.text_description);

        // Click listener for frequence_1 button
        frequence_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Active Button
                activeButton(frequence_1, frequence_2, frequence_3);

                // Change Text
                changeText("Text1");

                // Set value of frequency
                frequencyvalue = "curated";
            }
        });

        // Click listener for frequence_2 button
        frequence_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Active Button
                activeButton(frequence_2, frequence_1, frequence_3);

                // Change Text
                changeText("Text2");

                // Set value of frequency
                frequencyvalue = "informed";

            }
        });

        // Click listener for frequence_3 button
        frequence_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Active Button
                activeButton(frequence_3, frequence_1, frequence_2);

                // Change Text
                changeText("Text3");

                // Set value of frequency
                frequencyvalue = "instant";
            }
        });

        // These ids pick which stored setting each Setting object reads and writes, so they must
        // be set before the isActive checks below.
        national_notif.setId(100);
        local_notif.setId(104);
        bn_notif.setId(101);

        // The initial checked state is set before the listeners are attached, so this setup does
        // not trigger updateActive or overwrite the notif_*_checked fields.
        if (local_notif.isActive(getActivity())) {
            switchButton_local.setChecked(true);
            // In all three blocks the "on" label is hidden while the switch is checked and the
            // "off" label shown, and the reverse when unchecked; the listeners below keep the same
            // mapping.
            textViewStatus_on_local.setVisibility(View.GONE);
            textViewStatus_off_local.setVisibility(View.VISIBLE);
        } else {
            switchButton_local.setChecked(false);
            textViewStatus_on_local.setVisibility(View.VISIBLE);
            textViewStatus_off_local.setVisibility(View.GONE);
        }

        if (national_notif.isActive(getActivity())) {
            switchButton_national.setChecked(true);
            textViewStatus_on_national.setVisibility(View.GONE);
            textViewStatus_off_national.setVisibility(View.VISIBLE);
        } else {
            switchButton_national.setChecked(false);
            textViewStatus_on_national.setVisibility(View.VISIBLE);
            textViewStatus_off_national.setVisibility(View.GONE);
        }

        if (bn_notif.isActive(getActivity())) {
            switchButton_bn.setChecked(true);
            textViewStatus_on_bn.setVisibility(View.GONE);
            textViewStatus_off_bn.setVisibility(View.VISIBLE);
        } else {
            switchButton_bn.setChecked(false);
            textViewStatus_on_bn.setVisibility(View.VISIBLE);
            textViewStatus_off_bn.setVisibility(View.GONE);
        }

        // Listener for switchButton_bn
        switchButton_bn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Unlike the local switch, this one persists its state as soon as it is toggled,
            // before any permission result.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggle visibility based on switch state
                if (isChecked) {
                    textViewStatus_on_bn.setVisibility(View.GONE);
                    textViewStatus_off_bn.setVisibility(View.VISIBLE);
                } else {
                    textViewStatus_on_bn.setVisibility(View.VISIBLE);
                    textViewStatus_off_bn.setVisibility(View.GONE);
                }

                // Update active state
                bn_notif.updateActive(isChecked, getActivity());

                // Store the switch state
                notif_bn_checked = isChecked;
            }
        });

        // Listener for switchButton_national
        switchButton_national.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggle visibility based on switch state
                if (isChecked) {
                    textViewStatus_on_national.setVisibility(View.GONE);
                    textViewStatus_off_national.setVisibility(View.VISIBLE);
                } else {
                    textViewStatus_on_national.setVisibility(View.VISIBLE);
                    textViewStatus_off_national.setVisibility(View.GONE);
                }

                // Update active state
                national_notif.updateActive(isChecked, getActivity());

                // Store the switch state
                notif_trending_checked = isChecked;
            }
        });

        // Listener for switchButton_local
        switchButton_local.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Only records the choice; local_notif is written in onRequestPermissionsResult after
            // a grant, or by get started on older releases.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggle visibility based on switch state
                if (isChecked) {
                    textViewStatus_on_local.setVisibility(View.GONE);
                    textViewStatus_off_local.setVisibility(View.VISIBLE);
                } else {
                    textViewStatus_on_local.setVisibility(View.VISIBLE);
                    textViewStatus_off_local.setVisibility(View.GONE);
                }

                // Store the switch state
                notif_local_checked = isChecked;
            }
        });

        // Click listener for getstarted button
        mydialog.findViewById(R.id.getstarted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Check if the app is running on API level 33 or higher
                if (Build.VERSION.SDK_INT >= 33) {
                    try {
                    Tools.trackFirebase(getActivity(), "Build_VERSION", ">=32");
                    } catch (Exception ignored) {

                    }
                    // Request permission for notification
                    requestNotificationPolicyPermission();
                } else {
                    local_notif.updateActive(notif_local_checked, getActivity());
                    try {
                        // Each step is wrapped separately, so a failure while saving the frequency
                        // does not stop the tracking events that follow.
                        Tools.setNotificationFrequency(getActivity(), frequencyvalue);
                    } catch (Exception ignored) {

                    }
                    try {
                    Tools.trackFirebase(getActivity(), "Build_VERSION", "<32");
                    Tools.trackFirebase(getActivity(), "notif_frequency", frequencyvalue);
                    Tools.trackFirebase(getActivity(), "notif_type_bn", String.valueOf(notif_bn_checked));
                    Tools.trackFirebase(getActivity(), "notif_type_trending", String.valueOf(notif_trending_checked));
                    Tools.trackFirebase(getActivity(), "notif_type_local", String.valueOf(notif_local_checked));
                    } catch (Exception ignored) {

                    }
                    // dismiss the dialog
                    mydialog.dismiss();
                }

            }
        });

        // Click listener for "not now" text
        mydialog.findViewById(R.id.not_now_text).setOnClickListener(new View.OnClickListener() {
            // "Not now" stores the timestamp before closing, the same way a denial does.
            @Override
            public void onClick(View view) {
                try {
                    Tools.trackFirebase(getActivity(), "notif_not_now_click", "yes");
                } catch (Exception ignored) {

                }
                // Record the time of this request
                addTimeTowait();
                // dismiss the dialog
                mydialog.dismiss();
            }
        });

        // Return the dialog instance
        return mydialog;

    }

    // Method to change the background resource
    private void changeBtnBackground(Button mybutton, int background) {
        // Any failure while setting the background is ignored, so restyling one button never stops
        // the others.
        try {
            mybutton.setBackgroundResource(background);
        } catch (Exception ignored) {

        }

    }

    // Method to change the text color
    private void changeTextColor(Button mybutton, String color) {
        try {
            mybutton.setTextColor(Color.parseColor(color));
        } catch (Exception ignored) {

        }
    }

    // Method to change the color of the drawable
    private void changeTintdrawable(Button mybutton, String color) {
        // Changes the tint of the start drawable. A button without one leads to a null dereference
        // here, which is caught, and the button keeps its current icon.
        try {
            // Get the first drawable of the button as a drawable
            Drawable drawable = mybutton.getCompoundDrawablesRelative()[0];

            // Change the color of the drawable
            drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);

            // Update the drawable of the button with the new color
            mybutton.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        } catch (Exception ignored) {

        }

    }


    // Method to activate a button and deactivate others(change color and background)
    private void activeButton(Button button, Button button2, Button button3) {
        // Change the background of the active button to bordered full
        changeBtnBackground(button, R.drawable.request_notif_bordered_button_full);
        // Change the text color of the active button to white
        changeTextColor(button, "#ffffff");
        // Change the color of the drawable of the active button
        changeTintdrawable(button, "#ffffff");

        // Change the background of the inactive buttons to bordered
        changeBtnBackground(button2, R.drawable.request_notif_bordered_button);
        // The two buttons that were not selected are reset on every tap, so only one frequency
        // button looks active at a time.
        changeBtnBackground(button3, R.drawable.request_notif_bordered_button);

        // Change the text color of the inactive buttons to black
        changeTextColor(button2, "#000000");
        changeTextColor(button3, "#000000");

        // Change the color of the drawable of the inactive buttons
        changeTintdrawable(button2, "#000000");
        changeTintdrawable(button3, "#000000");
    }
}
