package com.example.hmo.bns.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.hmo.bns.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * A class containing utility methods related to permissions requests.
 */
public class PermissionsUtil {

    /**
     * Determines if the permission in question is granted or not. Permission is granted if
     * ({@code permission} is found in {@code permissions}) and the corresponding entry in
     * {@code grantResults} is {@link PackageManager#PERMISSION_GRANTED}.
     *
     * @param permissions the names of the requested permissions
     * @param grantResults the results of the permissions request.
     * @param permission the name of the permission in question
     * @return {@code true} if the permission was requested and granted,
     * {@code false} if it was not requested or not granted.
     */
    public static boolean isPermissionGranted(String[] permissions, int[] grantResults,
                                              String permission) {

        // Stops at the first match, so a permission listed twice is judged by its first entry;
        // grantResults must be at least as long as permissions.
        for (int i = 0; i < permissions.length; i++) {
            if (permission.equals(permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        // Reached when permissions is empty or never names the permission, for example after a
        // cancelled request that returns empty arrays.
        return false;
    }

    /**
     * Requests the {@code permission}. If a rationale should be shown for the permission and
     * {@code shouldShowDialog} is set, a {@link RationaleDialog} will be shown instead of
     * requesting the permission directly.
     *
     * @param activity  the target activity
     * @param fm the fragment manager used to show the dialog
     * @param requestCode   application specific request code to match with a result reported to
     *                      {@link ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(
     *int, String[], int[])}. Should be >= 0.
     * @param permission the requested permission. Must me a valid permission string.
     * @param shouldShowDialog flag for activating the dialog
     */
    public static void requestPermission(Activity activity, FragmentManager fm,
                                         int requestCode, String permission,
                                         boolean shouldShowDialog) {
        // The rationale check runs first, so with shouldShowDialog false the request always goes
        // straight to the system, even when a rationale is due.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) && shouldShowDialog) {
            // Display a dialog with rationale.
            RationaleDialog.newInstance(requestCode, permission)
                    .show(fm, RationaleDialog.TAG);

        } else {
            // The result arrives in the activity's onRequestPermissionsResult with this
            // requestCode.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     * Same rule as the overload above, but the dialog is shown with the activity's own support
     * fragment manager.
     */
    public static void requestPermission(AppCompatActivity activity, int requestCode, String permission, boolean shouldShowDialog) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) && shouldShowDialog) {
            RationaleDialog.newInstance(requestCode, permission)
                    .show(activity.getSupportFragmentManager(), RationaleDialog.TAG);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public static void requestPermission(Fragment fragment, FragmentManager fragmentManager,
                                         int requestCode, String permission, boolean shouldShowDialog) {
        // The rationale check needs an activity, so this throws if the fragment is not attached.
        if (ActivityCompat.shouldShowRequestPermissionRationale(fragment.requireActivity(), permission) && shouldShowDialog) {
            // Display a dialog with rationale
            RationaleDialog dialog = RationaleDialog.newInstance(requestCode, permission);
            if (fragmentManager == fragment.getChildFragmentManager()) {
                dialog.getArguments().putBoolean(RationaleDialog.ARGUMENT_FROM_PARENT, true);
            } else if (fragmentManager == fragment.getParentFragmentManager()) {
                dialog.setTargetFragment(fragment, requestCode);
            }
            dialog.show(fragmentManager, RationaleDialog.TAG);
        } else {
            // Requesting through the fragment sends the result to the fragment's own
            // onRequestPermissionsResult rather than only the activity's.
            fragment.requestPermissions(new String[] {permission}, requestCode);
        }
    }

    /**
     * A dialog with a message explaining why the permission would be helpful.
     * Shown when a rationale should be given for the requested permission.
     */
    public static class RationaleDialog extends DialogFragment {

        private static final String ARGUMENT_PERMISSION_REQUEST_CODE = "requestCode";
        /**
         * The key text does not match the constant's name; newInstance and onCreateDialog must
         * keep using the same constant.
         */
        private static final String ARGUMENT_PERMISSION = "finish";
        private static final String ARGUMENT_FROM_PARENT = "fromParent";
        /**
         * The tag has a leading space; any lookup by tag has to use this constant and not a
         * retyped string.
         */
        public static final String TAG = " RationaleDialog";

        /**
         * Creates a new instance of RationaleDialog
         * @param requestCode code which tells which permission is being checked
         * @param permission permission, being asked for
         * @return an instance of RationaleDialog
         */
        @NonNull
        public static RationaleDialog newInstance
                (int requestCode, @NonNull String permission) {

            // Values go into arguments rather than fields, so they survive the fragment being
            // recreated after a configuration change.
            Bundle arguments = new Bundle();
            arguments.putInt(ARGUMENT_PERMISSION_REQUEST_CODE, requestCode);
            arguments.putString(ARGUMENT_PERMISSION, permission);
            RationaleDialog dialog = new RationaleDialog();
            dialog.setArguments(arguments);
            return dialog;
        }

        /**
         * Creates the dialog window to display
         * @param savedInstanceState information about the last state of dialog
         * @return a dialog window, which is requesting permission
         */
        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle arguments = getArguments();
            // A fallback of -1 only appears if the argument is missing, which cannot happen when
            // the dialog comes from newInstance.
            final int requestCode = arguments.getInt(ARGUMENT_PERMISSION_REQUEST_CODE, -1);
            final String permission = arguments.getString(ARGUMENT_PERMISSION);

            // The message is always the location rationale, whatever permission was passed in.
            return new MaterialAlertDialogBuilder(requireActivity(), R.style.BN_App_MaterialComponents_MaterialAlertDialog)
                    .setMessage(R.string.permission_rationale_location)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        Fragment target = getTargetFragment() != null ? getTargetFragment()
                                : (arguments.getBoolean(ARGUMENT_FROM_PARENT) ? getParentFragment() : null);
                        if (target != null) {
                            target.requestPermissions(new String[]{permission}, requestCode);
                        } else {
                            ActivityCompat.requestPermissions
                                    (requireActivity(), new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .create();
        }

        /**
         * Only calls through to the superclass, so dismissing the dialog adds no behaviour of its
         * own.
         */
        @Override
        public void onDismiss(@NonNull DialogInterface dialogInterface) {
            super.onDismiss(dialogInterface);
        }
    }
}
