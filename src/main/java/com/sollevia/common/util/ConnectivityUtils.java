/*
 * Reports whether the device's active network is connected, using ConnectivityManager.
 */
package com.sollevia.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityUtils {

    private ConnectivityUtils() {
    }

    /**
     * True when the active network is connected.
     */
    public static boolean checkConnectivity(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no default network, getActiveNetworkInfo returns null. ConnectionTest sets up
        // exactly that case to check that the login shows the connection error.
        return networkInfo != null && networkInfo.isConnected();
    }
}
