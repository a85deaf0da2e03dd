/*
 * Tests the channel SDK end to end through GameActivity against the local server. They cover role
 * reports, the user-center and customer-service pages, Facebook sharing and social pages, direct
 * UjoyGameApi calls, and app-link launches. Custom actions go through action, which stores each
 * callback answer as its action name and flag in answers. Facebook screens are closed by faking a
 * player cancel in the activity result.
 */
package com.sylavik.rog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.android.vending.billing.InAppBillingService;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.UserInfo;
import com.mimetra.ujoy.UjoyGameApi;
import com.qualevel.gamesdk.callback.ShowViewCallback;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.function.facebook.view.FacebookSocialActivity;
import com.qualevel.gamesdk.view.activity.WebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ChannelTest extends AppTestBase {
    /**
     * JUnit creates a new instance for each test method, so each test starts with an empty list.
     */
    final List<String> answers = new ArrayList<>();

    String action(GameActivity game, String name, String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        // Arguments alternate key and value, e.g. ("a","1","b","2") gives {a=1, b=2}.
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        // Returns customAction's own result; later callbacks are recorded as "action flag".
        return game.getSdk().customAction(name, params, (action, p) -> answers.add(action + " " + p.get("flag")));
    }

    /** The Facebook screen that a share opened, closed by the player. */
    static void cancelFacebook(GameActivity game) {
        // Must be the very next started screen, so call this right after the step that opened
        // Facebook.
        Intent facebook = shadowOf(game).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        Bundle error = new Bundle();
        error.putString("error_type", "UserCanceled");
        // Puts a UserCanceled error into the bridge arguments of the request intent, which is then
        // returned as the result data.
        facebook.getBundleExtra("com.facebook.platform.protocol.BRIDGE_ARGS").putBundle("error", error);
        // Delivered through GameActivity.onActivityResult, which forwards it to the SDK.
        shadowOf(game).receiveResult(facebook, Activity.RESULT_CANCELED, facebook);
    }

    @Test
    public void roleReportsReachTheServerAndAppsFlyer() {
        GameActivity game = loggedIn();
        // The first UserInfo argument, 7, shows up later as serverId=7 in the chat URL.
        game.getSdk().submitUserInfo(SDKBase.UserInfoType.LOGIN, new UserInfo(7, 12), null);
        waitFor(() -> hasLog("Enter Server Success"));
        // Debug logging is switched on here so the level-change tracking event appears in the logs
        // that waitFor checks.
        com.appsflyer.AppsFlyerLib.getInstance().setDebugLog(true);
        game.getSdk().submitUserInfo(SDKBase.UserInfoType.ROLE_LEVEL_CHANGE, new UserInfo(7, 13), null);
        waitFor(() -> hasLog("sendTrackingWithEvent: af_level_achieved"));
        action(game, "showCustomerServer");
        // The chat page opens as an implicit VIEW intent, so started reports its action and URL
        // rather than a class.
        String chat = started(game).toString();
        assertTrue(chat, chat.startsWith("[android.intent.action.VIEW http://127.0.0.1:18080/page/chat?loginAccount=guest_1") && chat.contains("serverId=7"));
    }

    @Test
    public void userCenterAndCustomerServiceNeedASession() {
        // Launched without logging in; the queue is cleared so only screens opened by the actions
        // count.
        GameActivity game = launch().get();
        started(game);
        assertEquals("true", action(game, "isSupportUserCenter"));
        action(game, "showUserCenter");
        action(game, "showCustomerServer");
        // Neither action starts any screen without a session.
        assertEquals(List.of(), started(game));
        // An unknown action returns an empty string rather than null.
        assertEquals("", action(game, "noSuchAction"));
    }

    @Test
    public void userCenterPageReportsShowAndDismiss() {
        GameActivity game = loggedIn();
        action(game, "showUserCenter");
        Intent page = shadowOf(game).getNextStartedActivity();
        // The captured intent is built into a WebViewActivity so the URL it loaded can be checked.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, page).setup();
        assertTrue(shadowOf(webView(controller.get())).getLastLoadedUrl().contains("/page/account?loginAccount=guest_1"));
        List<String> events = new ArrayList<>();
        // This registers the view callback that WebViewActivity.onDestroy reads for account pages.
        new UjoyGameApi().sqSDKPresentUserCenterView(game, new ShowViewCallback() {
            public void onViewShow() { events.add("show"); }
            public void onViewDismiss() { events.add("dismiss"); }
        });
        // An account page is not an upgrade window, so back just finishes; destroy then fires
        // onViewDismiss.
        controller.get().onBackPressed();
        controller.destroy();
        assertEquals(Arrays.asList("show", "dismiss"), events);
    }

    @Test
    public void share2FacebookAnswersThroughTheActivityResultAndKeysPassOn() {
        GameActivity game = loggedIn();
        action(game, "share2Facebook", "imageUrl", "http://127.0.0.1/a.png", "title", "T", "decription", "D", "targetUrl", "http://127.0.0.1/");
        cancelFacebook(game);
        // A cancelled share still answers onShare2FacebookSuccess, with flag -1.
        assertEquals(Arrays.asList("onShare2FacebookSuccess -1"), answers);
        // The SDK does not consume back, so GameActivity.onKeyDown falls through to super.
        assertFalse(game.getSdk().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), null));
    }

    @Test
    public void fbSocialOpensTheRolesSocialCenter() {
        GameActivity game = loggedIn();
        action(game, "fbSocial", "roleId", "r1", "roleName", "Hero", "serverId", "3");
        // Built from the intent the action started; its WebView URL must carry the role, the
        // server and the account.
        Activity social = Robolectric.buildActivity(FacebookSocialActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        String url = shadowOf(webView(social)).getLastLoadedUrl();
        assertTrue(url.contains("roleId=r1") && url.contains("serverId=3") && url.contains("loginAccount=guest_1"));
    }

    @Test
    public void atlasCallsOutsideTheChannel() throws Exception {
        GameActivity game = loggedIn();
        UjoyGameApi api = new UjoyGameApi();
        // Locale 1 is expected to switch the app language to zh.
        api.sqSDKSetLocalLanguage(game, 1);
        assertEquals("zh", UserInformation.getInstance().getAppLanguage());
        Map<String, Integer> results = new HashMap<>();
        api.sqSDKRequestGoogleSkuDetail(game, List.of("gem100"), (code, p) -> results.put("sku", code));
        // Paying is switched on only around the second request, which must then answer 1 instead
        // of 0.
        InAppBillingService.setPaying(true);
        api.sqSDKRequestGoogleSkuDetail(game, List.of("gem100"), (code, p) -> results.put("paidSku", code));
        InAppBillingService.setPaying(false);
        File image = new File(game.getCacheDir(), "a.png");
        // A real 4x4 PNG in the cache directory gives the share a readable image file.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image));
        api.sqSDKFacebookShare(game, "a1", "3", "r1", "Hero", image.getPath(), (code, p) -> results.put("share", code));
        // The share's Facebook screen is cancelled the same way, and this path reports code 0.
        cancelFacebook(game);
        // Map.of equality ignores order; all three callbacks must have answered by this point.
        assertEquals(Map.of("sku", 0, "paidSku", 1, "share", 0), results);
    }

    @Test
    public void appLinkLaunchIsReported() {
        // Launched directly from a VIEW link carrying two request ids; setup runs the full
        // lifecycle with that intent.
        Robolectric.buildActivity(GameActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/?request_ids=11,12"))).setup();
        // Passes once a log line contains a count of 2, matching the two ids in the link.
        waitFor(() -> hasLog("\"count\":2"));
    }
}
