/*
 * Shows the login layout and wires its guest and Facebook buttons to the matching guest or
 * Facebook login call on one shared UjoyGameApi. Each call gets the LOGIN callback registered with
 * SDKCallbackInstance. Results of screens started by the Facebook login come back through
 * onActivityResult and are passed on to FacebookWrapper.
 */
package com.qualevel.gamesdk.function.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mimetra.ujoy.UjoyGameApi;
import com.qualevel.gamesdk.callback.SDKCallbackInstance;
import com.qualevel.gamesdk.callback.SDKCallbackInstance.SDKCallbackType;
import com.qualevel.gamesdk.function.facebook.FacebookWrapper;
import com.qualevel.gamesdk.util.ResourceUtils;

/**
 * 登录界面: 游客登录, Facebook 登录 (成功后由 login() 关闭)
 */
public class SDKLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and both button ids are resolved by resource name at run time, so those
        // resources must keep exactly these names.
        setContentView(ResourceUtils.getResId(this, "atlas_login", "layout"));
        final UjoyGameApi api = new UjoyGameApi();
        findViewById(ResourceUtils.getResId(this, "atlas_btn_guest", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is fetched on each click, so one registered after this screen
                // opened is still used.
                api.sqSDKGuestLogin(SDKLoginActivity.this, SDKCallbackInstance.getInstance().getCallback(SDKCallbackType.LOGIN));
            }
        });
        findViewById(ResourceUtils.getResId(this, "atlas_btn_facebook", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                api.sqSDKFacebookLogin(SDKLoginActivity.this, SDKCallbackInstance.getInstance().getCallback(SDKCallbackType.LOGIN));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, so the Facebook login flow receives the answer of whatever
        // screen it started from here.
        FacebookWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
