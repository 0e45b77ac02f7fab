/*
 * Checks CompassActivity's coordinate text, its refresh from the last known location, its compass
 * arrow and its prompt when location is off. Robolectric's fake location and sensor managers
 * supply the inputs. Locations are planted as last known fixes before setup, so the activity reads
 * them when it starts. Later changes are only seen through the activity's timer, which the tests
 * wait for in real time while idling the main looper. The coordinate text holds the decimal pair,
 * then the same values in degrees, minutes and seconds with a hemisphere letter.
 */
package com.zendelia.gpscamerapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager =
            (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    private void giveLocation(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(locationManager).setLastKnownLocation(provider, location);
    }

    /**
     * The coordinate text as shown, with its line break.
     */
    private String coordinates(CompassActivity activity) {
        return ((TextView) activity.findViewById(R.id.txtlatlng)).getText().toString();
    }

    @Test
    public void showsTheCoordinatesInDegreesAndInDegreesMinutesSeconds() {
        // -33.5 becomes S 33°30'0" (0.5 × 60 = 30 minutes) and -70.25 becomes W 70°15'0" (0.25 ×
        // 60 = 15). A negative value turns into S or W and loses its sign.
        giveLocation(LocationManager.GPS_PROVIDER, -33.5, -70.25);
        CompassActivity activity = Robolectric.setupActivity(CompassActivity.class);
        assertEquals("-33.5 -70.25\nS 33°30'0\" W 70°15'0\"", coordinates(activity));
    }

    @Test
    public void showsTheNewCoordinatesWithinASecond() throws InterruptedException {
        // Only a network fix exists at first, so the first text must come from the network
        // provider.
        giveLocation(LocationManager.NETWORK_PROVIDER, 48.5, 2.25);
        CompassActivity activity = Robolectric.setupActivity(CompassActivity.class);
        assertEquals("48.5 2.25\nN 48°30'0\" E 2°15'0\"", coordinates(activity));

        // the GPS fix goes before the network's; the timer ticks each second of real time
        giveLocation(LocationManager.GPS_PROVIDER, 10.0, 20.0);
        // 1.5 s leaves room for one tick of the one-second timer plus slack; the loop stops as
        // soon as the text changes.
        long deadline = System.currentTimeMillis() + 1500;
        while (coordinates(activity).startsWith("48.5") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("10.0 20.0\nN 10°0'0\" E 20°0'0\"", coordinates(activity));
        // No update listener may be left registered: the new fix must reach the screen through the
        // timer alone.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void turnsTheArrowToTheNorthAndListensOnlyWhileShown() {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Both sensors are added before setup, so they exist when the activity registers for them.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetic);
        ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class).setup();
        ImageView arrow = controller.get().findViewById(R.id.ivCompass_inner);

        // lying flat, with north to the device's right: the device heads west, the arrow turns right
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.81f}).build());
        // Gravity along +z means flat and face up. A field whose horizontal part lies along +x
        // puts north at the device's right, giving an azimuth of -90° and a rotation of +90°, with
        // 0.5° allowed either way.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(magnetic, new float[] {30, 0, -40}).build());
        assertEquals(90, arrow.getRotation(), 0.5);

        controller.pause();
        // After pause no sensor listener may remain.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void asksToTurnTheLocationOnWhenItIsOff() throws InterruptedException {
        // Turns location off as a whole, not one provider.
        shadowOf(locationManager).setLocationEnabled(false);
        CompassActivity activity = Robolectric.setupActivity(CompassActivity.class);

        // the timer's ticks, each second of real time, ask no more
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one dialog after a tick shows that the prompt appears once, not on every tick.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button must lead to the system location settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
