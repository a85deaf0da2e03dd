/*
 * Shows a dialog whose single button opens the user upgrade view through a new UjoyGameApi; its
 * texts come from string resources found by name.
 */
package com.mimetra.ujoy.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mimetra.ujoy.UjoyGameApi;
import com.qualevel.gamesdk.util.ResourceUtils;

/**
 * 请游客升级(绑定)账号, 按钮打开升级页面
 */
public class UpdateDialog {

    private final Activity activity;

    public UpdateDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // The dialog is left cancelable, so the back key or an outside touch closes it without
        // upgrading.
        new AlertDialog.Builder(activity)
                .setTitle(ResourceUtils.getStringId(activity, "sdk_upgrade_title"))
                .setMessage(ResourceUtils.getStringId(activity, "sdk_upgrade_message"))
                .setPositiveButton(ResourceUtils.getStringId(activity, "sdk_upgrade_btn"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new UjoyGameApi().sqwSDKPresentUserUpgradeView(activity);
                    }
                })
                .show();
    }
}
