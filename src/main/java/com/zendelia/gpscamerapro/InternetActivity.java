/*
 * Gates the app on network connectivity. If a connection is active when the screen is created, it
 * moves straight on to the GPS check screen. Otherwise it shows a dialog whose button opens Wi-Fi
 * settings, and starts a background thread that checks every two seconds until a connection
 * appears. Both paths end in startNextActivity, which keeps this screen up for at least
 * timeoutMillis after creation, then starts the next screen and finishes this one. onDestroy
 * interrupts the polling thread.
 */
package com.zendelia.gpscamerapro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InternetActivity extends Activity {

    TextView tvInternet;
    ImageView ivWifi;
    private static final String TAG = "InternetActivity";

    /**
     * The minimum time in milliseconds this screen stays visible; startNextActivity subtracts the
     * time already spent since onCreate from it.
     */
    private int timeoutMillis = 1000;

    public int getTimeoutMillis() {
        return timeoutMillis;
    }
    public Class getNextActivityClass() {
        return GpsActivity.class;
    }

    private long startTimeMillis = 0L;
    /**
     * Kept so onDestroy can interrupt it; it stays null when a connection was already present in
     * onCreate.
     */
    private Thread connectionPoller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTimeMillis = System.currentTimeMillis();

        LinearLayout layout = new LinearLayout(this);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layout.setLayoutParams(layoutParams);

        setContentView(R.layout.activity_internet);


        ivWifi = (ImageView) findViewById(R.id.ivwifi);
        tvInternet = (TextView) findViewById(R.id.tvInternet);

        // if Connection is ready, move to next activity
        if(isConnected(this)) {
            startNextActivity();
        }else { // Other wise, alert dialog for internet connection
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            // Showing the dialog does not block, and the poller starts right after it. If the user
            // closes the dialog without pressing Ok, the poller keeps running and the screen still
            // advances once a network connects.
            adb.setTitle("No Internet Connection!!");
            adb.setMessage("Please Enable Internet Connection.");
            adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int arg1) {
                    // Opens the Wi-Fi settings page, but any active network in the CONNECTED state
                    // satisfies isConnected, including mobile data.
                    Intent i=new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(i);
                }
            });
            adb.show();
            // Returning from the settings needs no new check: this poller opens the GPS check
            // once the connection is on.
            isConnectionReady();
        }

    }

    public void isConnectionReady() // waits until the internet is available, then opens the GPS check
    {
        Thread t = new Thread() {
            public void run() {
                try {
                    // isConnected runs on this background thread. The loop ends on connect. An
                    // interrupt from onDestroy makes sleep throw, and the catch below then ends
                    // the thread without starting anything.
                    while(!isConnected(InternetActivity.this))
                    {
                        sleep(2000);
                    }
                    // To redirect to GPS activity
                    startNextActivity();
                } catch (Exception e) {
                }
            }
        };
        t.start();// calls run method
        connectionPoller = t;
    }

    public boolean isConnected(Context context) { // To check the connectivity of the internet is available or not
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = null;
        if (manager != null) {
            netInfo = manager.getActiveNetworkInfo();
        }
        // Returns false when the service is missing or there is no active network. Only the
        // CONNECTED state counts, so a network that is still connecting returns false.
        if (netInfo != null
                && netInfo.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return false;
    }

    private void startNextActivity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });

        // Example: if 300 ms have passed since onCreate, the gap is 1000 - 300 = 700 ms. After
        // 1500 ms it would be -500, which is clamped to 0 so the post runs at once.
        long timeOnUi = System.currentTimeMillis() - startTimeMillis;
        long timeoutGap = getTimeoutMillis() - timeOnUi;
        if (timeoutGap < 0) {
            timeoutGap = 0L;
        }

        // A handler on the main looper lets this method be called from the poller thread, because
        // startActivity and finish then run on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(InternetActivity.this, getNextActivityClass());
                startActivity(intent);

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
