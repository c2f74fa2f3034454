/*
 * Static settings shared across the app. BASE_URL is worked out once, when the class first loads,
 * so the server property must be set before anything touches ApiConfig. serverOr, by contrast,
 * reads the property again on every call.
 */
package com.kj.tvserial.util;

public class ApiConfig {

    /**
     * The setting that points the app at this machine: a system property holding a base URL such as
     * "http://127.0.0.1:8080/". When it is set, the backend services and the video extractor use
     * it instead of their own hosts; when it is not set, nothing changes.
     */
    public static final String SERVER_PROPERTY = "tvserial.server";

    /**
     * RetrofitClient's base. Its downloads pass full URLs, so any valid base serves them.
     */
    public static final String BASE_URL = serverOr("http://localhost/");

    public static String sourceFlag = "0";

    public static String fullScreen = "0";

    public static String noInternetMessage = "No Internet Connection";

    /**
     * The setting's base URL when it is set, else the given one.
     */
    public static String serverOr(String url) {
        // Only a null lookup, meaning the property is unset, falls back to url.
        String server = System.getProperty(SERVER_PROPERTY);
        return server != null ? server : url;
    }
}
