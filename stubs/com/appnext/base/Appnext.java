// Stand-in for the Appnext SDK's Appnext (com.appnext.base.Appnext).
package com.appnext.base;

import android.content.Context;

public class Appnext {

    private Appnext() {
    }

    /**
     * Initialises the SDK. The stand-in has no server to set up.
     */
    public static void init(Context context) {
    }
}
