// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData (not served here): the deep link an incoming
// dynamic link stands for.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
