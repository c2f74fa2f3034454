/*
 * Static helpers for a connectivity check and debug logging.
 */
package com.kj.tvserial.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class CommonUtils {

    public static boolean isNetworkAvailable() {
        // Uses the application SBApp holds, so SBApp.onCreate must already have run. When there is
        // no active network, the result is false.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) SBApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void printLog(String tag, String message) {
        Log.d(tag, message);
    }
}
