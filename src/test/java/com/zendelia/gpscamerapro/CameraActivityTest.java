/*
 * Drives CameraActivity under Robolectric with fake cameras, stored preferences and a fake last
 * known location. It checks the camera chosen, the flash mode, the release when the surface goes,
 * the overlay text and colour, and the two buttons. Robolectric's fake surface does not call the
 * callbacks itself, so the first test fires surfaceCreated and surfaceDestroyed by hand. This
 * happens after setup, which has already run onResume as the activity requires.
 */
package com.zendelia.gpscamerapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Same name and mode as the activity reads, so values committed here before setup are what
     * onResume sees.
     */
    private final SharedPreferences settings = context.getSharedPreferences("SettingsInfo", Context.MODE_PRIVATE);

    /**
     * The activity scans ids from 0 up to getNumberOfCameras, so the ids given here should start
     * at 0 with no gaps.
     */
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Test
    public void previewRunsOnTheCameraThatTheSettingsPick() {
        // Back at 0 and front at 1, so opening camera 1 shows the selfie switch was followed, not
        // the fallback to 0.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        settings.edit().putBoolean("selfie_field", true).putBoolean("flash_field", true).commit();
        // setup runs create, start and resume, so Global already holds the switches when the
        // callbacks are fired below.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();

        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) shadowOf((SurfaceView) activity.findViewById(R.id.preview))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Read before the surface is destroyed, because surfaceDestroyed sets the field back to
        // null.
        Camera camera = activity.camera;
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());
        // This can only hold if the fake camera lists FLASH_MODE_ON as supported, since the
        // activity checks that first.
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera.getParameters().getFlashMode());

        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void showsTheStoredTextInThePickedColourWithTheCoordinates() {
        // 51.5 is 51° plus 0.5 × 60 = 30'; -0.25 is 0° plus 15' to the west. That gives the
        // expected N 51°30'0" W 0°15'0".
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(51.5);
        location.setLongitude(-0.25);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        settings.edit().putString("text_field", "On the bridge").commit();
        // Set on Global before setup because onResume takes the text colour from there, not from
        // the preferences.
        Global.lColor = Color.YELLOW;

        TextView text = Robolectric.setupActivity(CameraActivity.class).findViewById(R.id.tvText);
        assertEquals("On the bridge\nN 51°30'0\" W 0°15'0\"", text.getText().toString());
        assertEquals(Color.YELLOW, text.getCurrentTextColor());
    }

    @Test
    public void buttonsOpenTheSettingsAndTheCompass() {
        // Each click records one started intent, and getNextStartedActivity hands them back in
        // order.
        CameraActivity activity = Robolectric.setupActivity(CameraActivity.class);
        activity.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnCompass).performClick();
        assertEquals(CompassActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Visibility is only set in onResume, so the hidden button is checked on a freshly set-up
        // activity.
        settings.edit().putBoolean("cp_field", false).commit();
        assertEquals(View.GONE, Robolectric.setupActivity(CameraActivity.class).findViewById(R.id.btnCompass).getVisibility());
    }
}
