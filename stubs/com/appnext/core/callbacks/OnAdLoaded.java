// Stand-in for the Appnext SDK's OnAdLoaded (com.appnext.core.callbacks.OnAdLoaded).
package com.appnext.core.callbacks;

public interface OnAdLoaded {

    void adLoaded(String placementId);
}
