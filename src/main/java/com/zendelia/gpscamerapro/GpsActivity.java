package com.zendelia.gpscamerapro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Waits for the GPS provider to be enabled, then opens CameraActivity.
 */
public class GpsActivity extends Activity {

    TextView tvGps;
    ImageView ivGps;

    private int timeoutMillis = 1000;

    public int getTimeoutMillis() {
        return timeoutMillis;
    }
    public Class getNextActivityClass() {
        return CameraActivity.class;
    }

    private long startTimeMillis = 0L;
    private Thread connectionPoller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTimeMillis = System.currentTimeMillis();

        LinearLayout layout = new LinearLayout(this);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layout.setLayoutParams(layoutParams);

        setContentView(R.layout.activity_gps);

        ivGps = (ImageView) findViewById(R.id.ivGps);
        tvGps = (TextView) findViewById(R.id.tvGps);

        // if GPS is enabled, move to next activity
        if(isGpsCanTracker()) {
            startNextActivity();
        }else { // Other wise, alert dialog for GPS settings
            // The OK button opens location settings. This poller opens the camera once GPS is on,
            // whenever the user comes back.
            showSettingsAlert();
            isConnectionReady();
        }

    }

    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(GpsActivity.this);

        // Setting Dialog Title
        alertDialog.setTitle("Location Closed");

        // Setting Dialog Message
        alertDialog.setMessage("No location information Go to Settings and activate GPS.");

        // On pressing Settings button
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        alertDialog.show();
    }

    /**
     * Polls every 2 s on a background thread. Any exception, including an interrupt during sleep,
     * ends the loop silently without opening the camera.
     */
    public void isConnectionReady() // waits until GPS is enabled, then opens the camera
    {
        Thread t = new Thread() {
            public void run() {
                try {
                    while (!isGpsCanTracker()) {
                        sleep(2000);
                    }
                    // To redirect to camera activity
                    startNextActivity();
                } catch (Exception e) {
                }
            }
        };
        t.start();// calls run method
        connectionPoller = t;
    }

    /**
     * Only GPS_PROVIDER is checked, so a device with only network location enabled returns false.
     */
    public boolean isGpsCanTracker() { // To check whether the GPS provider is enabled
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // check if GPS is enabled
        boolean isGpsProviderEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isGpsProviderEnabled;
    }

    private void startNextActivity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });

        long timeOnUi = System.currentTimeMillis() - startTimeMillis;
        // The delay is whatever remains of timeoutMillis after startTimeMillis, clamped at zero.
        // For example, 1000 - 300 ms on screen gives 700 ms, and anything past 1000 ms gives 0.
        long timeoutGap = getTimeoutMillis() - timeOnUi;
        if (timeoutGap < 0L) {
            timeoutGap = 0L;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(GpsActivity.this, getNextActivityClass());
                startActivity(intent);

                // Finishing removes this screen from the back stack, so Back from the camera does
                // not return here.
                finish();
            }
        }, timeoutGap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // an interrupt ends the poller, so it opens nothing once this screen is gone
        if (connectionPoller != null) {
            connectionPoller.interrupt();
        }
    }
}
