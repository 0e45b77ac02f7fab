package com.zendelia.gpscamerapro;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the compass arrow and the current coordinates. The coordinates are refreshed once a second
 * while the screen is visible.
 */
public class CompassActivity extends Activity {

    protected PowerManager.WakeLock mWakeLock;
    private Compass compass;
    TextView txtLocation;
    private AdView mAdView;
    GPSTracker gps;
    // set while the location settings dialog has been shown and the location is still off
    private boolean settingsAlertShown;
    private static final String TAG = "CompassActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_compass);

        mAdView = (AdView) findViewById(R.id.adCompass);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // locking power on
        final PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // This lock keeps the screen on, though it may dim, for the whole life of this activity.
        // It is acquired once here and released only in onDestroy, so every create is paired with
        // exactly one release.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
        this.mWakeLock.acquire();

        txtLocation = (TextView)findViewById(R.id.txtlatlng);
        compass = new Compass(this);

        // image rotated by the compass
        compass.arrowView = (ImageView) findViewById(R.id.ivCompass_inner);

        gps = new GPSTracker(CompassActivity.this);

        // check if GPS enabled
        if(gps.canGetLocation()){

            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();

            // \n is for new line
            //Display lat and long on compass window
            txtLocation.append(latitude + " " + longitude + "\n");
            // The first line holds the raw decimal degrees and the second line the hemisphere and
            // degrees-minutes-seconds form. Both are appended to whatever text the layout already
            // holds.
            txtLocation.append(convert(latitude, longitude));

        }else{
            // can't get location

            // GPS or Network is not enabled
            // show dialog box
            gps.showSettingsAlert();
            settingsAlertShown = true;
        }

    }


    /**
     * Formats signed decimal degrees with a hemisphere letter, because the sign is dropped through
     * Math.abs. Zero counts as N or E. For example, latitude -33.5 becomes 33:30:0 from
     * Location.convert, which gives S 33°30'0".
     */
    public static String convert(double latitude, double longitude) {
        StringBuilder builder = new StringBuilder();

        if (latitude < 0) {
            builder.append("S ");
        } else {
            builder.append("N ");
        }
        // The split relies on FORMAT_SECONDS returning exactly three colon-separated fields:
        // degrees, minutes and seconds.
        String[] latitudeSplit = Location.convert(Math.abs(latitude), Location.FORMAT_SECONDS).split(":");

        builder.append(latitudeSplit[0]).append("°").append(latitudeSplit[1]).append("'").append(latitudeSplit[2]).append("\"");
        builder.append(" ");
        if (longitude < 0) {
            builder.append("W ");
        } else {
            builder.append("E ");
        }
        String[] longitudeSplit = Location.convert(Math.abs(longitude), Location.FORMAT_SECONDS).split(":");

        builder.append(longitudeSplit[0]).append("°").append(longitudeSplit[1]).append("'").append(longitudeSplit[2]).append("\"");
        return builder.toString();
    }


    Timer timer;
    TimerTask timerTask;
    //we are going to use a handler to be able to run in our TimerTask
    final Handler handler = new Handler();

    /**
     * Both onStart and onResume call this. Stopping first keeps only one timer alive, so the
     * refresh never runs twice per second.
     */
    public void startTimer() { //Initialize the timer
        // cancel a timer that is still running before starting a new one
        stoptimertask();
        timer = new Timer();
        initializeTimerTask(); //Initialize Timer
        // The first run is immediate (0 ms delay), and each later run follows 1000 ms after the
        // previous one.
        timer.schedule(timerTask,0,1000);  //Schedule
    }

    public void stoptimertask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            // Clearing the field makes repeated calls harmless. This matters because onPause,
            // onStop and onBackPressed each call this method.
            timer = null;
        }
    }

    public void initializeTimerTask() { //Timer Cycle Task
        // The task runs on the Timer's background thread. It only posts to the handler, which was
        // created with the activity on the main thread, so the TextView is updated on the UI
        // thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // A new GPSTracker is built on every tick and replaces the field.
                        gps = new GPSTracker(CompassActivity.this);

                        // check if GPS enabled
                        if(gps.canGetLocation()){
                            // Display lat and long on compass window
                            double latitude = gps.getLatitude();
                            double longitude = gps.getLongitude();
                            // setText clears the previous reading before the append. The first
                            // call in onCreate appends instead.
                            txtLocation.setText(latitude + " " + longitude + "\n");
                            txtLocation.append(convert(latitude, longitude));
                            settingsAlertShown = false;

                        }else if (!settingsAlertShown){
                            // can't get location
                            // GPS or Network is not enabled
                            // show dialog box, once until the location is on again
                            gps.showSettingsAlert();
                            settingsAlertShown = true;
                        }


                    }
                });
            }};

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.stoptimertask();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "start compass");
        // Starts here and in onResume are balanced by stops in onPause and onStop.
        this.compass.start();
        startTimer();

    }

    @Override
    protected void onPause() {
        super.onPause();
        this.compass.stop();
        this.stoptimertask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.compass.start();
        startTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "stop compass");
        this.compass.stop();
        stoptimertask();
    }

    @Override
    public void onDestroy() {
        // unlocking power off
        this.mWakeLock.release();
        super.onDestroy();
    }


}
