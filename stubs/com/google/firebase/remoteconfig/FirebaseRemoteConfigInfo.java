// Stand-in for Firebase Remote Config's FirebaseRemoteConfigInfo (not served here), with the member name the
// app calls: a() gives the settings in force.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {

    private final FirebaseRemoteConfigSettings configSettings;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings configSettings) {
        this.configSettings = configSettings;
    }

    public FirebaseRemoteConfigSettings a() {
        return configSettings;
    }
}
