// Stand-in for Facebook Audience Network's Ad (com.facebook.ads.Ad): the common type of every ad
// object that listeners receive.
package com.facebook.ads;

public interface Ad {
}
