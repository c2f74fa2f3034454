// Stand-in for Firebase Dynamic Links' ShortDynamicLink (not served here), with the member names the app
// calls: a() is the short link, b() the preview link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {

    Uri a();

    Uri b();
}
