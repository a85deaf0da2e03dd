/*
 * Robolectric base for app tests. Each test starts a local HTTP server on port 18080, fixes the
 * device id, clears the login flag and registers the storage permissions; the server is stopped
 * afterwards. The helpers launch GameActivity, turn its queued login intent into a real login
 * screen, click views by resource name, and run the main looper until a log line appears. loggedIn
 * chains these into a guest login and leaves an empty started-activity queue.
 */
package com.sylavik.rog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.function.login.SDKLoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import atlas.AtlasServer;

/** Starts the server stand-in on the app's loopback port and launches the game as a player would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected HttpServer server;

    @Before
    public void startServer() {
        // The app's loopback URLs use this port. Stopping the server after each test frees it for
        // the next one.
        server = AtlasServer.start(18080);
        // A fixed ANDROID_ID for every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // UserInformation is a singleton; clearing its flag keeps one test's login from carrying
        // into the next.
        UserInformation.getInstance().setLoginStatus(false);
        // The groups that Android 15 reports for the manifest's storage permissions.
        for (String name : new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}) {
            PermissionInfo info = new PermissionInfo();
            info.name = name;
            info.group = "android.permission-group.UNDEFINED";
            info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
            // Each permission is registered as dangerous in that group on the shadow package
            // manager.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(info);
        }
        // INTERNET is granted so the app can reach the local server.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET");
    }

    @After
    public void stopServer() {
        // stop(0) closes at once without waiting for open exchanges.
        server.stop(0);
    }

    protected ActivityController<GameActivity> launch() {
        // setup drives create, start and resume, so SDK init and the queued login begin.
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    /** The login view that the first launch opens, with no saved account. */
    protected SDKLoginActivity loginView(GameActivity game) {
        Intent intent;
        // Discards earlier started screens until it reaches the login screen's intent.
        do intent = shadowOf(game).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(SDKLoginActivity.class.getName()));
        // Robolectric records started screens without creating them, so the captured intent is
        // built into a live activity.
        return Robolectric.buildActivity(SDKLoginActivity.class, intent).setup().get();
    }

    protected static void click(Activity activity, String id) {
        activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
    }

    /** Launches the game and logs in as a guest through the login view. */
    protected GameActivity loggedIn() {
        GameActivity game = launch().get();
        SDKLoginActivity view = loginView(game);
        click(view, "atlas_btn_guest");
        // Waits for GameActivity's log of SDK result code 3 after the guest click; the trailing
        // space keeps codes such as 30 from matching.
        waitFor(() -> hasLog("sdk result 3 "));
        // Empties the started-activity queue so tests see only the screens opened afterwards.
        started(game);
        return game;
    }

    protected static WebView webView(Activity page) {
        // WebViewActivity sets a bare WebView as its content view, so it is the first child of the
        // content frame.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The class names of the screens started from the activity since the last call, oldest first. */
    protected static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // getNextStartedActivity yields the newest intent first, so prepending leaves the list
            // oldest first. Implicit intents without a component appear as their action and data.
            names.add(0, i.getComponent() == null ? i.getAction() + " " + i.getData() : i.getComponent().getClassName());
        }
        return names;
    }

    protected static void idle() {
        // Runs everything queued on the main looper, including runOnUiThread callbacks posted by
        // request threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean hasLog(String text) {
        // Searches every line ShadowLog has captured, so an earlier match also counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.msg.contains(text)) return true;
        return false;
    }

    /** Runs the main looper until the condition holds (the requests answer on background threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after ten seconds. Each pass runs queued main-thread work, then sleeps 10 ms so
        // worker threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
