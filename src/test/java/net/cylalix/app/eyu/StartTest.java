/*
 * Robolectric tests of the launch screen's hand-off. Each test grants the three runtime
 * permissions, builds LaunchActivity and drains the main looper so its queued start runs, then
 * reads the next started activity from the shadow. One test checks that a plain launch in the test
 * application moves to LoginNewActivity and finishes. The other checks that a view link's query
 * values reach the login intent and are not carried into a later plain launch.
 */
package net.cylalix.app.eyu;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import net.cylalix.app.eyu.ui.LaunchActivity;
import net.cylalix.app.eyu.ui.LoginNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launchMovesOnToLoginWhenNoUserIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof EyuApplication);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Draining the main looper runs the posted work; without it getNextStartedActivity can
        // still be null here.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void aLaunchWithoutTicketDoesNotReuseTheLastOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("eyu://open?sysCode=s1&ticket=t1"));
        assertEquals("t1", launchedLogin(link).getStringExtra("ticket"));
        // A second launch with an empty Intent must produce a null extra, so the value from the
        // first link is not remembered between launches.
        assertEquals(null, launchedLogin(new Intent()).getStringExtra("ticket"));
    }

    /**
     * Shared by both launches: idling before reading the started activity keeps the result
     * independent of when the start is posted.
     */
    private Intent launchedLogin(Intent intent) {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(launch).getNextStartedActivity();
    }
}
