package com.sylavik.rog;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.fennolor.util.PermissionRequestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

public class PermissionTest extends AppTestBase {
    static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    GameActivity game;

    PermissionRequestActivity open(String... extra) {
        game = launch().get();
        Intent intent = shadowOf(game).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(PermissionRequestActivity.class.getName())) intent = shadowOf(game).getNextStartedActivity();
        // The launch asks for storage only. The extra can then replace the list for a test.
        assertArrayEquals(new String[]{STORAGE}, intent.getStringArrayExtra("permissions"));
        if (extra.length > 0) intent.putExtra("permissions", extra);
        return Robolectric.buildActivity(PermissionRequestActivity.class, intent).setup().get();
    }

    static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling runs the dialog changes that the click posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "Start" sends the system request; a refusal brings the explanation, read for a while, and Next on its last page goes on. */
    void answer(PermissionRequestActivity screen, boolean grant) throws InterruptedException {
        press(BUTTON_POSITIVE);
        assertEquals(STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Granted before the result arrives, so the screen's own check finds it granted.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        screen.onRequestPermissionsResult(100, new String[]{STORAGE}, new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        if (grant) return;
        assertEquals("Storage: to save and share game pictures.", message());
        // A real sleep: idle() does not advance wall-clock time, and the explanation is read for a
        // while before Next.
        Thread.sleep(300);
        press(BUTTON_POSITIVE);
    }

    @Test
    public void grantedPermissionsCloseTheScreen() throws InterruptedException {
        PermissionRequestActivity screen = open();
        assertTrue(message().startsWith("The game needs a few permissions"));
        answer(screen, true);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusalAsksAgainThenSendsToSettings() throws InterruptedException {
        PermissionRequestActivity screen = open();
        answer(screen, false);
        // After the first refusal the screen asks again.
        assertTrue(message().startsWith("Some permissions were refused."));
        answer(screen, false);
        // After the second refusal the text changes, and positive leads to the system settings.
        assertTrue(message().startsWith("Some permissions were refused for good"));
        press(BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // The screen stays open while the player is in settings.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void refuseThenExitFinishesTheGame() {
        PermissionRequestActivity screen = open();
        press(BUTTON_NEGATIVE);
        // The first negative brings an exit warning; the second one finishes both screens.
        assertTrue(message().startsWith("Without these permissions"));
        press(BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
        assertTrue(game.isFinishing());
    }

    @Test
    public void specialPermissionGoesThroughItsSettingsScreen() throws InterruptedException {
        // The special permission comes after storage, so storage is answered first.
        PermissionRequestActivity screen = open(STORAGE, "android.permission.SYSTEM_ALERT_WINDOW");
        answer(screen, true);
        assertTrue(message().startsWith("The game needs a special permission"));
        // Negative is pressed first, and the following positive still reaches the overlay
        // settings.
        press(BUTTON_NEGATIVE);
        press(BUTTON_POSITIVE);
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // Set before the result comes back, so the check that follows finds the overlay allowed.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(screen).receiveResult(settings, 0, null);
        assertTrue(screen.isFinishing());
    }
}
