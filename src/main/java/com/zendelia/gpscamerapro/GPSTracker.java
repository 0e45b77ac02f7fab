/*
 * Takes a one-off snapshot in the constructor: whether the GPS or network provider is enabled, and
 * the last known latitude and longitude, from GPS first. The getters only return that snapshot, so
 * a newer position needs a new instance. The flag and the coordinates are found separately. A
 * provider may be enabled with no stored fix, leaving both coordinates at 0.0. A stored fix is
 * still read when both providers are off. showSettingsAlert builds its dialog on the kept context,
 * so that context must be able to show one, such as an activity.
 */
package com.zendelia.gpscamerapro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the location that LocationManager holds when it is built: the GPS provider's last known
 * fix, else the network provider's. It registers nothing, so an instance may simply be dropped.
 */
public class GPSTracker {

    private final Context mContext;
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // GPS or network location is enabled
        canGetLocation = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        // Setting Dialog Title
        alertDialog.setTitle("Location Closed");

        // Setting Dialog Message
        alertDialog.setMessage("No location information Go to Settings and activate GPS.");

        // On pressing Settings button
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });

        alertDialog.show();
    }
}
