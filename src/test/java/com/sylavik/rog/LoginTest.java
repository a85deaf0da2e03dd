package com.sylavik.rog;

import static org.junit.Assert.*;

import com.facebook.AccessToken;
import com.qualevel.gamesdk.function.login.SDKLoginActivity;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import atlas.AtlasServer;

public class LoginTest extends AppTestBase {

    @Test
    public void guestLoginThroughTheLoginView() {
        GameActivity game = launch().get();
        SDKLoginActivity view = loginView(game);
        click(view, "atlas_btn_guest");
        waitFor(() -> hasLog("sdk result 3 "));
        assertTrue(view.isFinishing());
        assertEquals("Welcome, guest_1", ShadowToast.getTextOfLatestToast());
        assertEquals("10001$37sea", game.getSdk().getAccount().getUserId());
        // The token has the form 32 hex characters, then $digits, then $573001, which is the
        // channel app id asserted in StartTest.
        assertTrue(game.getSdk().getAccount().getToken().matches("[0-9a-f]{32}\\$[0-9]+\\$573001"));
    }

    @Test
    public void restartLogsInWithTheSavedAccountThenLaterLoginsShowTheView() {
        // The first login saves the account, so the next launch logs in without the view.
        loggedIn().finish();
        // Clearing the log makes the waitFor see only the second launch's result.
        ShadowLog.clear();
        GameActivity game = launch().get();
        waitFor(() -> hasLog("sdk result 3 "));
        // Only the permission screen is started; no login view opens on this launch.
        assertEquals(Arrays.asList("com.fennolor.util.PermissionRequestActivity"), started(game));
        game.getSdk().login();
        assertEquals(Arrays.asList(SDKLoginActivity.class.getName()), started(game));
    }

    @Test
    public void refusedAutoLoginFailsAndRefusedViewLoginToasts() {
        loggedIn().finish();
        // "device-1" is the ANDROID_ID that AppTestBase sets.
        AtlasServer.answer("/admin/ban", Map.of("id", "device-1"));
        GameActivity game = launch().get();
        waitFor(() -> hasLog("sdk result 4 "));
        SDKLoginActivity view = loginView(game);
        // Clearing again means the next waitFor needs a fresh result from the click, not the one
        // from auto-login.
        ShadowLog.clear();
        click(view, "atlas_btn_guest");
        waitFor(() -> hasLog("sdk result 4 "));
        assertEquals("account banned", ShadowToast.getTextOfLatestToast());
        assertFalse(view.isFinishing());
    }

    @Test
    public void facebookLoginWithTheCurrentToken() {
        GameActivity game = launch().get();
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "YOUR_FACEBOOK_APP_ID", "fb42", null, null, null, null, null, null));
        click(loginView(game), "atlas_btn_facebook");
        waitFor(() -> hasLog("sdk result 3 "));
        assertEquals("Welcome, fb_fb42", ShadowToast.getTextOfLatestToast());
        // The current token is static, so it is cleared for the tests that follow.
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void logoutOnlyWhenLoggedIn() {
        GameActivity game = launch().get();
        game.getSdk().logout();
        // Logging out while logged out writes no result.
        assertFalse(hasLog("sdk result 5"));
        game = loggedIn();
        game.getSdk().logout();
        assertTrue(hasLog("sdk result 5"));
        assertFalse(com.qualevel.gamesdk.data.UserInformation.getInstance().getLoginStatus());
    }
}
