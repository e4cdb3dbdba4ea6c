/*
 * Checks the startup path under Robolectric without logging a user in. The launcher intent must
 * resolve to DXMainActivity. With the "b" preference stored as false, tapping the main screen's
 * menu icon must start LoginActivity, which stays open after setup.
 */
package com.lanveria.android.dxcar;

import android.app.Activity;
import android.content.Intent;

import com.lanveria.android.dxcar.activity.DXMainActivity;
import com.lanveria.android.dxcar.activity.LoginActivity;
import com.lanveria.android.dxcar.util.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        // Backend.start gives the package its signing certificate on every call but starts or
        // finds the server only once per JVM, so it runs before each test.
        Backend.start();
    }

    @Test
    public void launcherOpensMainScreenAndLoggedOutMenuOpensLogin() throws Exception {
        // Stored before the main screen is built, so the screen starts with this value already in
        // place.
        SPHelper.put(RuntimeEnvironment.getApplication(), "b", false);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(DXMainActivity.class.getName(), launch.getComponent().getClassName());
        // The launcher's own intent is passed in, so the main screen starts the way the home
        // screen would start it.
        Activity main = Robolectric.buildActivity(DXMainActivity.class, launch).setup().get();
        // A condition that is already true makes waitFor idle the main looper once and return,
        // which runs work posted during setup before the click.
        Backend.waitFor(() -> true);
        main.findViewById(R.id.dxmain_activity_menu_iv).performClick();
        // The click is only recorded; the test builds the started screen itself from this intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(false, login.isFinishing());
    }
}
