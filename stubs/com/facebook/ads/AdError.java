// Stand-in for Facebook Audience Network's AdError (com.facebook.ads.AdError): the error a failed
// load reports.
package com.facebook.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    /**
     * The error message (getErrorMessage).
     */
    public String b() {
        return message;
    }
}
