/*
 * Reports whether the device's current data route is cellular, as read from the
 * ConnectivityManager.
 */
package com.example.hmo.bns.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connectivity {

    /**
     * True when the active network is a connected mobile (cellular) one.
     */
    public static boolean isConnectedMobile(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network gives null, hence false. A connected Wi-Fi network also gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
