package com.sylavik.rog;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fennolor.util.PermissionRequestActivity;
import com.qualevel.gamesdk.function.login.SDKLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The README's start command: the game on the server stand-in, printing its log and what it shows. */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        // Prints the app's log to the console.
        ShadowLog.stream = System.out;
        GameActivity game = launch().get();
        // This pops the login intent, which is newest, and leaves the permission intent as the
        // next one.
        SDKLoginActivity view = loginView(game);
        Intent permissions = shadowOf(game).getNextStartedActivity();
        System.out.println("SHOWS screen " + permissions.getComponent().getClassName());
        // setup() shows the permission dialog, which this run does not answer.
        Robolectric.buildActivity(PermissionRequestActivity.class, permissions).setup();
        System.out.println("SHOWS dialog " + ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
        TextView guest = view.findViewById(view.getResources().getIdentifier("atlas_btn_guest", "id", view.getPackageName()));
        System.out.println("SHOWS screen " + view.getClass().getName() + "; pressing " + guest.getText());
        guest.performClick();
        // Waits for the guest login result before printing the account.
        waitFor(() -> hasLog("sdk result 3 "));
        System.out.println("SHOWS toast " + ShadowToast.getTextOfLatestToast() + "; channel account " + game.getSdk().getAccount().getUserId());
    }
}
