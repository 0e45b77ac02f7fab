/*
 * Runs the camera screen. onResume copies the saved switches from the SettingsInfo preferences
 * into Global and fills the overlay text. The preview surface's callbacks then open, configure and
 * release the camera from those Global values. Global is the state the two steps share, so
 * onResume must have run before surfaceCreated reads it. The settings and compass screens are
 * started over this one without finishing it. Coming back therefore reruns onResume and recreates
 * the surface, so changed switches take effect on return.
 */
package com.zendelia.gpscamerapro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;

/**
 * Shows the camera preview with the stored text and the coordinates over it, and opens the
 * settings and compass screens.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {

    private static final String TAG = "CameraActivity";

    /**
     * Package-visible so tests can reach the open camera. It is null while no surface exists: set
     * only in surfaceCreated and cleared in surfaceDestroyed, which relies on surfaceCreated
     * having run first.
     */
    Camera camera;
    TextView tvText;
    Button btnCompass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must hold the preview, tvText, btnCompass and btnSettings ids. Registering
        // this activity on the preview's holder is what makes the surface methods below run at
        // all.
        setContentView(R.layout.activity_camera);

        ((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);
        tvText = (TextView) findViewById(R.id.tvText);
        btnCompass = (Button) findViewById(R.id.btnCompass);

        findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CameraActivity.this, SettingsActivity.class));
            }
        });
        btnCompass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CameraActivity.this, CompassActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // the switches of SettingsActivity, with the defaults of its loadPreferences
        SharedPreferences sp = getSharedPreferences("SettingsInfo", MODE_PRIVATE);
        // Each switch is stored as a boolean but kept in Global as its string form, so every check
        // here and in surfaceCreated compares with "true".
        Global.selfie = String.valueOf(sp.getBoolean("selfie_field", false));
        Global.flash = String.valueOf(sp.getBoolean("flash_field", false));
        Global.af = String.valueOf(sp.getBoolean("af_field", false));
        Global.map = String.valueOf(sp.getBoolean("map_field", true));
        Global.weather = String.valueOf(sp.getBoolean("weather_field", true));
        Global.compass = String.valueOf(sp.getBoolean("cp_field", true));
        Global.location = String.valueOf(sp.getBoolean("location_field", true));

        tvText.setTextColor(Global.lColor);
        // setText replaces the old text, so returning from settings does not pile up a second set
        // of coordinates. With no stored text, the first line is empty and the coordinates follow
        // the newline.
        tvText.setText(sp.getString("text_field", ""));
        if (Global.location.equals("true")) {
            GPSTracker gps = new GPSTracker(this);
            // canGetLocation only says that a provider is enabled. With no stored fix, GPSTracker
            // keeps latitude and longitude at 0 and those are shown.
            if (gps.canGetLocation()) {
                // For example, 51.5 and -0.25 are appended as N 51°30'0" W 0°15'0", since 0.5
                // degree is 30 minutes and 0.25 is 15.
                tvText.append("\n" + CompassActivity.convert(gps.getLatitude(), gps.getLongitude()));
            }
        }
        btnCompass.setVisibility(Global.compass.equals("true") ? View.VISIBLE : View.GONE);
    }

    // The camera lives as long as the preview's surface: the surface is created after onResume,
    // so the settings read there apply, and it is destroyed when the screen leaves.
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The selfie switch decides which facing is looked for.
        int facing = Global.selfie.equals("true")
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // If no camera has that facing, id stays 0 and the first camera opens, e.g. selfie on with
        // only a back camera.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        camera = Camera.open(id);

        Camera.Parameters parameters = camera.getParameters();
        // getSupportedFlashModes gives null on cameras without a flash, hence the null check. An
        // unsupported mode just leaves the camera's own setting.
        if (Global.flash.equals("true") && parameters.getSupportedFlashModes() != null
                && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_ON)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        }
        if (Global.af.equals("true") && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        // All changes are written back in one call, before the preview starts.
        camera.setParameters(parameters);

        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            // On failure the preview stays blank, but the camera remains open until the surface is
            // destroyed.
            Log.e(TAG, "preview", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Releasing when the screen leaves frees the camera, so the next surfaceCreated can open
        // it again.
        camera.release();
        camera = null;
    }
}
