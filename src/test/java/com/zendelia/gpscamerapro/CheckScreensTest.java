/*
 * Checks the two start-up screens, InternetActivity and GpsActivity, while driving Robolectric's
 * main looper by hand. When its check passes, each screen must open the next one after about a
 * second, only once, and finish itself. When the check fails, it must show a dialog whose button
 * opens the matching system settings, then open the next screen once the check passes.
 * getNextStartedActivity takes each started intent off a queue, so a null read after a success
 * proves no second start. The first two tests rely on the fake connectivity and location defaults
 * passing the checks.
 */
package com.zendelia.gpscamerapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CheckScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    private final LocationManager location =
            (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    @Test
    public void internetOnOpensTheGpsCheckOnceAfterASecond() {
        assertOpensOnceAfterASecond(Robolectric.setupActivity(InternetActivity.class), GpsActivity.class);
    }

    @Test
    public void gpsOnOpensTheCameraOnceAfterASecond() {
        assertOpensOnceAfterASecond(Robolectric.setupActivity(GpsActivity.class), CameraActivity.class);
    }

    @Test
    public void internetOffAsksForWifiThenOpensTheGpsCheckOnceOnline() throws InterruptedException {
        // Cleared before setup, so the screen starts without an active network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity activity = Robolectric.setupActivity(InternetActivity.class);
        assertDialogOpens(activity, Settings.ACTION_WIFI_SETTINGS);

        // A connected Wi-Fi network is then put in place while the screen keeps polling.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        assertOpensOnceWhenPolled(activity, GpsActivity.class);
    }

    @Test
    public void gpsOffAsksForLocationThenOpensTheCameraOnceOn() throws InterruptedException {
        // Switched off before setup, so the screen starts with GPS disabled.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity activity = Robolectric.setupActivity(GpsActivity.class);
        assertDialogOpens(activity, Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertOpensOnceWhenPolled(activity, CameraActivity.class);
    }

    private void assertOpensOnceAfterASecond(Activity activity, Class<?> next) {
        // 900 ms and then 200 more: the start must fall between 0.9 and 1.1 seconds on the looper
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Five more quiet seconds show that no delayed second start was queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void assertDialogOpens(Activity activity, String action) {
        // The dialog must already be showing after setup, before any time passes.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button must start the settings action exactly once; the second read must
        // come back empty.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(action, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // the poller looks every 2 s of real time; the looper's clock then runs on
    private void assertOpensOnceWhenPolled(Activity activity, Class<?> next) throws InterruptedException {
        Intent started = null;
        // Up to 50 rounds of 100 ms real sleep, about 5 s in all, each also moving the looper
        // clock on 1 s. This gives a poller on a real-time thread the chance to notice the change
        // and post to the main looper.
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            started = shadowOf(activity).getNextStartedActivity();
        }
        // If nothing started in time, started is still null here.
        assertEquals(next.getName(), started.getComponent().getClassName());
        // 2.5 s is more than one 2 s polling period, so a poller that had kept running would have
        // started the screen again.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
