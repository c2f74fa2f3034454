/*
 * Opens MainActivity as soon as it is created and finishes itself so Back does not return here; a
 * permission result with request code 1 can also open it.
 */
package com.kj.tvserial;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

public class SplashScreen extends AppCompatActivity {

    private final static String TAG = "SplashScreen";

    /**
     * Opens the main activity and closes this screen.
     */
    private void launchMainActivity() {
        startActivity(new Intent(SplashScreen.this, MainActivity.class));
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: Called");
        // Does the same steps as launchMainActivity, starting MainActivity and finishing, without
        // asking for any permission first.
        startActivity(new Intent(SplashScreen.this, MainActivity.class));
        this.finish();
    }

    /**
     * For request code 1, a granted first permission opens MainActivity, while a denial or an
     * empty result shows a toast and stays here; other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchMainActivity();
                } else {
                    Toast.makeText(this, "Permission denied ", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
