// Stand-in for the Appnext SDK's BannerAdRequest (com.appnext.banners.BannerAdRequest): a request
// with the default settings.
package com.appnext.banners;

public class BannerAdRequest {
}
