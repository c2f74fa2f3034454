// Stand-in for the Appnext SDK's OnAdClicked (com.appnext.core.callbacks.OnAdClicked).
package com.appnext.core.callbacks;

public interface OnAdClicked {

    void adClicked();
}
