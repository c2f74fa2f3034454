// Stand-in for the Appnext SDK's BannerSize (com.appnext.banners.BannerSize).
package com.appnext.banners;

public enum BannerSize {
    BANNER,
    LARGE_BANNER
}
