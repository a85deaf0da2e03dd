package com.sylavik.rog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;
import com.fennolor.sdk.core.param.OrderParams;
import com.qualevel.gamesdk.function.billing.GooglePlayV3Activity;
import com.qualevel.gamesdk.view.activity.WebViewActivity;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import atlas.AtlasServer;

public class PayTest extends AppTestBase {
    static final OrderParams ORDER = new OrderParams(Map.of("roleId", "r1", "roleName", "Hero", "lv", "12", "serverId", "3", "productId", "gem100", "productDesc", "100 gems"));

    @After
    public void unpaid() {
        // The paying flag is static and outlives a test, so every test here ends unpaid.
        InAppBillingService.setPaying(false);
    }

    /** Pays as a guest whose account the server has bound, and returns the Google Play purchase screen. */
    Intent payBound(GameActivity game) {
        // The server answers guest_1 as bound before the payment checks it.
        AtlasServer.answer("/page/upgrade", Map.of("loginAccount", "guest_1"));
        game.getSdk().pay(ORDER);
        // The purchase screen starts after a background request. peek waits for it without
        // consuming it.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(GooglePlayV3Activity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void googlePlayPurchaseVerifiedWithTheServer() {
        GameActivity game = loggedIn();
        Intent purchase = payBound(game);
        // Must be set before setup(), because the screen buys while starting. unpaidPurchaseFails
        // sees its failure with no wait.
        InAppBillingService.setPaying(true);
        Activity screen = Robolectric.buildActivity(GooglePlayV3Activity.class, purchase).setup().get();
        waitFor(() -> hasLog("sdk result 6 "));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unpaidPurchaseFails() {
        Activity screen = Robolectric.buildActivity(GooglePlayV3Activity.class, payBound(loggedIn())).setup().get();
        // No waitFor is needed: the failure is logged during setup().
        assertTrue(hasLog("sdk result 7 "));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void notLoggedInToastsAndAnswersNothing() {
        launch().get().getSdk().pay(ORDER);
        assertEquals("Please log in first.", ShadowToast.getTextOfLatestToast());
        assertFalse(hasLog("sdk result 6") || hasLog("sdk result 7"));
    }

    @Test
    public void thirdPartyPaymentOnShowsThePaymentModeDialog() {
        // Set before loggedIn(). ORDER's lv is 12 against this value of 10.
        AtlasServer.answer("/admin/config", Map.of("key", "thirdPayLevel", "value", "10"));
        GameActivity game = loggedIn();
        AtlasServer.answer("/page/upgrade", Map.of("loginAccount", "guest_1"));
        game.getSdk().pay(ORDER);
        // The first pay binds the account and caches the flag. Both must have happened before the
        // second pay.
        waitFor(() -> hasLog("bind success") && game.getSharedPreferences("UpgradeAppBillingCache", 0).getBoolean("thirdPartPaymentStatus", false));
        // Drains the screen from the first pay, so the final list holds only this dialog's two
        // screens.
        started(game);
        game.getSdk().pay(ORDER);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose a payment method", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Positive opens Google Play and negative opens the web page, in click order.
        assertEquals(Arrays.asList(GooglePlayV3Activity.class.getName(), WebViewActivity.class.getName()), started(game));
    }

    @Test
    public void unboundGuestUpgradesThenThePurchaseResumes() {
        GameActivity game = loggedIn();
        game.getSdk().pay(ORDER);
        // Other dialogs can come first, so the wait checks the title as well.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Upgrade your account".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent upgrade = shadowOf(game).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, upgrade).setup().get();
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().startsWith("http://127.0.0.1:18080/page/upgrade?loginAccount=guest_1"));
        // Answered before back, so the check that back triggers finds the account bound.
        AtlasServer.answer("/page/upgrade", Map.of("loginAccount", "guest_1"));
        page.onBackPressed();
        // The purchase is started from the upgrade page, not from the game.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(GooglePlayV3Activity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
