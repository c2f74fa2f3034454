// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks (com.google.firebase:firebase-dynamic-links, not
// served here). There is no link service: a short link is computed from the long link it stands for, and this
// process keeps the mapping so that getDynamicLink can turn an incoming short link back into its deep link.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

    /** Long link of every short link built in this process, keyed by the short link. */
    private final Map<String, Uri> longLinks = new HashMap<>();

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    synchronized Uri shorten(Uri longLink) {
        Uri shortLink = new Uri.Builder().scheme("https")
                .authority(longLink.getAuthority())
                .appendPath(Integer.toHexString(longLink.toString().hashCode()))
                .build();
        longLinks.put(shortLink.toString(), longLink);
        return shortLink;
    }

    /**
     * Completes with the deep link the intent's short or long dynamic link stands for, or with null when the
     * intent carries no dynamic link.
     */
    public synchronized Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri link = intent == null ? null : intent.getData();
        if (link != null && longLinks.containsKey(link.toString())) {
            link = longLinks.get(link.toString());
        }
        String deepLink = link == null || link.isOpaque() ? null : link.getQueryParameter("link");
        return Tasks.forResult(deepLink == null ? null : new PendingDynamicLinkData(Uri.parse(deepLink)));
    }
}
