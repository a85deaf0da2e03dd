package com.sylavik.rog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;

import com.fennolor.util.PermissionRequestActivity;
import com.qualevel.gamesdk.function.login.SDKLoginActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import atlas.AtlasServer;

public class StartTest extends AppTestBase {

    @Test
    public void launchInitsAndStartsLogin() {
        GameActivity game = launch().get();
        // Init is logged during setup(), so no waitFor is needed.
        assertTrue(hasLog("sdk result 1 "));
        assertEquals(Arrays.asList(PermissionRequestActivity.class.getName(), SDKLoginActivity.class.getName()), started(game));
        assertEquals("573001", game.getSdk().getChannelAppid());
        // The default server offers no release, so no update dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerReleaseShowsTheUpdateDialog() {
        AtlasServer.answer("/admin/release", Map.of("packageName", "com.sylavik.rog", "versionCode", "2", "url", "http://127.0.0.1/rog.apk"));
        GameActivity game = launch().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version", shadowOf(dialog).getTitle());
        // Drains the startup screens, so only the download intent remains after the click.
        started(game);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(Intent.ACTION_VIEW + " http://127.0.0.1/rog.apk"), started(game));
    }

    @Test
    public void serverErrorStillInits() {
        // Stopped before launch so the update check fails. The @After stop then runs a second
        // time.
        server.stop(0);
        launch();
        waitFor(() -> hasLog("getGameVersionUpdateStatus error"));
        assertTrue(hasLog("sdk result 1 "));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void missingConfigValueStopsInit() throws Exception {
        // The test expects launch to throw from SDKConfig while this static field holds "".
        Field field = Class.forName("com.qualevel.gamesdk.crop.config.SDKConfig").getDeclaredField("SECRETKEY");
        sun.misc.Unsafe unsafe = unsafe();
        Object base = unsafe.staticFieldBase(field);
        long offset = unsafe.staticFieldOffset(field);
        Object secret = unsafe.getObject(base, offset);
        // Unsafe writes the static field directly, bypassing reflection's access checks.
        unsafe.putObject(base, offset, "");
        try {
            launch();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("SDKConfig.java"));
        } finally {
            // Restored in finally, because the class and its static value stay loaded for later
            // tests.
            unsafe.putObject(base, offset, secret);
        }
        // Init never reports a result when it throws.
        assertFalse(hasLog("sdk result 1 "));
    }

    static sun.misc.Unsafe unsafe() throws Exception {
        Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        return (sun.misc.Unsafe) f.get(null);
    }
}
