package com.sylavik.rog;

import static org.junit.Assert.*;

import android.content.Intent;

import com.fennolor.util.PermissionRequestActivity;
import com.qualevel.gamesdk.function.login.SDKLoginActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTestBase {

    @Test
    public void launchInitsAndStartsLogin() {
        ShadowLog.stream = System.out;
        GameActivity game = launch().get();
        assertEquals(Arrays.asList(PermissionRequestActivity.class.getName(), SDKLoginActivity.class.getName()), started(game));
    }
}
