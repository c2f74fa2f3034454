// Stand-in for Facebook Audience Network's AdChoicesView (com.facebook.ads.AdChoicesView): a plain
// empty view where the AdChoices icon of a native ad would go.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

    /**
     * The ad and the flag are ignored, so no icon ever appears.
     */
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}
