/*
 * Hosts PermissionManager for the permissions passed in the intent extra and finishes at once if
 * the manager reports them invalid. It forwards both permission results and returns from started
 * activities to the manager.
 */
package com.fennolor.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Runs PermissionManager for the permissions in the "permissions" extra; its dialogs are the UI. */
public class PermissionRequestActivity extends AppCompatActivity {
    private PermissionManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mManager = new PermissionManager(this, getIntent().getStringArrayExtra(PermissionManager.PERMISSIONS_TYPE));
        if (mManager.checkValid()) {
            mManager.startRequest();
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other activities go to the same handler with null arrays, told apart only
        // by request code.
        mManager.onRequestPermissionsResult(requestCode, null, null);
    }
}
