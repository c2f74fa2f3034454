// Stand-in for the Appnext SDK's AppnextError (com.appnext.core.AppnextError): the error a failed
// load reports.
package com.appnext.core;

public class AppnextError {

    private final String errorMessage;

    public AppnextError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
