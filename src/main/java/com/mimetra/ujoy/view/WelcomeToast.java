/*
 * Shows a short toast from the sdk_welcome string resource, formatted with the logged-in account
 * from UserInformation.
 */
package com.mimetra.ujoy.view;

import android.app.Activity;
import android.widget.Toast;

import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.util.ResourceUtils;

/**
 * 登录成功的欢迎提示
 */
public class WelcomeToast {

    private final Activity activity;

    public WelcomeToast(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // The resource is expected to hold a format placeholder for the account name.
        String text = activity.getString(ResourceUtils.getStringId(activity, "sdk_welcome"), UserInformation.getInstance().getLOGIN_ACCOUNT());
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
