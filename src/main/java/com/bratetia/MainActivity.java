/*
 * Hosts LYSDK in an Android activity. onCreate starts LYSDK with a listener that only logs the
 * init result, then forwards the saved state. Every later lifecycle, window-focus, intent,
 * activity-result, permission, saved-state and configuration callback goes to the matching static
 * LYSDK method. Each override runs the platform's handling first and LYSDK's second, except back
 * presses, which go to LYSDK alone.
 */
package com.bratetia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.bratetia.sdk.LYSDK;

/**
 * Launcher activity: starts LYSDK and forwards the lifecycle to it. The game's part belongs to
 * the engine that hosts this app.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The init outcome is only logged under the tag MainActivity, and a failure does not stop
        // the activity. The tests read these log lines to tell whether init worked.
        LYSDK.init(this, new LYSDK.CallbackListener() {
            @Override
            public void onSuccess() {
                Log.i("MainActivity", "LYSDK init success");
            }

            @Override
            public void onFail(String msg) {
                Log.e("MainActivity", "LYSDK init failed: " + msg);
            }
        });
        // LYSDK.onCreate runs after init has been called. savedInstanceState is null on a first
        // launch and non-null only when the activity is recreated.
        LYSDK.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LYSDK.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LYSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LYSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LYSDK.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LYSDK.onRestart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LYSDK.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LYSDK.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LYSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LYSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LYSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // super runs first, so the Bundle already holds the framework's view state when LYSDK
        // receives it.
        LYSDK.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LYSDK.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // There is no super call here, so Activity's default of finishing on back does not run.
        // What a back press does is left entirely to LYSDK.
        LYSDK.onBackPressed();
    }
}
