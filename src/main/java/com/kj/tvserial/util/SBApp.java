/*
 * The Application subclass. On creation it records itself in a static field so CommonUtils can
 * reach a Context, and it initialises Firebase. It makes one Tracker on first request.
 */
package com.kj.tvserial.util;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;

public class SBApp extends Application {

    private static SBApp instance;

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
    }

    public static SBApp getInstance() {
        return instance;
    }

    public synchronized Tracker getTracker() {
        // Synchronized, so concurrent first calls still create only one Tracker.
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
