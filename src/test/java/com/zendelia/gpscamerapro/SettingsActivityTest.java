/*
 * Checks SettingsActivity against the shared SettingsInfo preferences. It covers the defaults on a
 * first opening, that switch and text changes survive leaving and reopening, and that touching the
 * colour picker sets Global.lColor and recolours two texts. It also checks that a long press on
 * the colour label removes some stored keys. Values saved by one activity are read back by a fresh
 * one. The first instance is therefore taken through pause, stop and destroy, so whichever of
 * those steps saves has run before the second is set up.
 */
package com.zendelia.gpscamerapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final SharedPreferences settings =
            RuntimeEnvironment.getApplication().getSharedPreferences("SettingsInfo", Context.MODE_PRIVATE);

    private static boolean checked(SettingsActivity activity, int id) {
        return ((Switch) activity.findViewById(id)).isChecked();
    }

    @Test
    public void firstOpeningShowsTheDefaultsAndTheVersion() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);

        assertEquals("Hi I'm here...", ((EditText) activity.findViewById(R.id.editText)).getText().toString());
        // Map, weather, compass and location start on and the other three off, matching the
        // defaults CameraActivity reads.
        assertTrue(checked(activity, R.id.sw_map) && checked(activity, R.id.sw_weather)
                && checked(activity, R.id.sw_compass) && checked(activity, R.id.sw_location));
        assertFalse(checked(activity, R.id.sw_af) || checked(activity, R.id.sw_flash)
                || checked(activity, R.id.sw_selfie));
        assertEquals("Version 1.0.7", ((TextView) activity.findViewById(R.id.tvVersionName)).getText().toString());
    }

    @Test
    public void switchesAndTextAreKeptAfterLeaving() {
        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class).setup();
        int[] switches = {R.id.sw_af, R.id.sw_flash, R.id.sw_map, R.id.sw_weather, R.id.sw_compass,
                R.id.sw_location, R.id.sw_selfie};
        // One click each flips every switch from its default, so the reopened screen must show the
        // opposite of the first-opening defaults.
        for (int id : switches) {
            first.get().findViewById(id).performClick();
        }
        ((EditText) first.get().findViewById(R.id.editText)).setText("At the summit");
        first.pause().stop().destroy();

        SettingsActivity again = Robolectric.setupActivity(SettingsActivity.class);
        assertTrue(checked(again, R.id.sw_af) && checked(again, R.id.sw_flash) && checked(again, R.id.sw_selfie));
        assertFalse(checked(again, R.id.sw_map) || checked(again, R.id.sw_weather)
                || checked(again, R.id.sw_compass) || checked(again, R.id.sw_location));
        assertEquals("At the summit", ((EditText) again.findViewById(R.id.editText)).getText().toString());
        // The compass switch is stored under cp_field. Reading it with default true means false
        // can only come from a stored value.
        assertFalse(settings.getBoolean("cp_field", true));
    }

    @Test
    public void touchingAColourColoursTheTexts() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        View picker = activity.findViewById(R.id.picker);

        // the thirteenth of 22 colours is blue
        float x = picker.getWidth() * 12.5f / 22;
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, which is enough because the picker selects on any touch.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));

        // lColor is what CameraActivity later applies to its overlay text.
        assertEquals(Color.BLUE, Global.lColor);
        assertEquals(Color.BLUE, ((TextView) activity.findViewById(R.id.textColor)).getCurrentTextColor());
        assertEquals(Color.BLUE, ((TextView) activity.findViewById(R.id.editText)).getCurrentTextColor());
    }

    @Test
    public void longPressOnTheColourLabelRemovesTheListedSettings() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // Two switches are changed first, so the removal is checked against keys the screen has
        // touched.
        activity.findViewById(R.id.sw_selfie).performClick();
        activity.findViewById(R.id.sw_map).performClick();

        activity.findViewById(R.id.textColor).performLongClick();

        // The six switch keys other than af_field must be gone, while af_field and the text must
        // stay.
        for (String key : new String[] {"selfie_field", "flash_field", "map_field", "weather_field", "cp_field",
                "location_field"}) {
            assertFalse(key, settings.contains(key));
        }
        assertTrue(settings.contains("af_field") && settings.contains("text_field"));
    }
}
