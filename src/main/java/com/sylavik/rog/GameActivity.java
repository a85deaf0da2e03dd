/*
 * Keeps one A37WanSea_EN_SDK for the activity's whole life and exposes it through getSdk. onCreate
 * hands this activity to the activity manager and the push SDK, then starts init; login is queued
 * only after init reports success. Start-side lifecycle calls reach the SDK after super, while
 * pause, stop and destroy reach it before super.
 */
package com.sylavik.rog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.fennolor.gamesdk.XgPushSdk;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.unisdk.A37WanSea_EN_SDK;
import com.fennolor.util.JHActivityManager;

/**
 * The game's launcher: inits the channel SDK, logs in once init succeeds, and hands the SDK every
 * lifecycle call, activity result, new intent and key event.
 */
public class GameActivity extends Activity {

    private static final String TAG = "rog";

    private final A37WanSea_EN_SDK sdk = new A37WanSea_EN_SDK();

    public A37WanSea_EN_SDK getSdk() {
        return sdk;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both receive this activity before sdk.init starts.
        JHActivityManager.getInstance().init(this);
        XgPushSdk.setContext(this);
        sdk.init(this, new SDKInterface.ResultCallBack() {
            @Override
            public void onResult(int code, String msg) {
                Log.i(TAG, "sdk result " + code + " " + msg);
                // Any other result code is only logged, and no login is attempted.
                if (code == SDKInterface.INIT_SUCCESS) {
                    // After onCreate has been handed on, so that the device info is loaded.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            sdk.login();
                        }
                    });
                }
            }
        });
        // Runs right after init is set up. The posted login runs later on the main looper, after
        // onCreate has returned.
        sdk.onCreate(savedInstanceState, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(null);
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy tell the SDK first, then the platform.
        sdk.onPause(null);
        super.onPause();
    }

    @Override
    protected void onStop() {
        sdk.onStop(null);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        sdk.onDestroy(null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(intent, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, including the ones from Facebook screens that the SDK opened.
        sdk.onActivityResult(requestCode, resultCode, data, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The SDK sees each key first. If it returns true the key is consumed; otherwise normal
        // handling such as back runs.
        return sdk.onKeyDown(keyCode, event, null) || super.onKeyDown(keyCode, event);
    }
}
