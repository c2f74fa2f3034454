// Stand-in for the banner slider's Banner (ss.com.bannerslider, not served here): one image the slider shows.
package ss.com.bannerslider.banners;

import android.widget.ImageView;

public abstract class Banner {

    /** Shows this banner's image in the slider's image view. */
    public abstract void show(ImageView imageView);
}
