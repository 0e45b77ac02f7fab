/*
 * Keeps the latest accelerometer and magnetic readings and rotates arrowView against the heading
 * derived from them. This runs on every event from either sensor. arrowView must be set before
 * start(), because the first usable event writes to it. Each event replaces only one array; the
 * other keeps its last value. Until both sensors have reported, one array is still all zeros, so
 * getRotationMatrix returns false and the arrow is left alone.
 */
package com.zendelia.gpscamerapro;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.ImageView;

/**
 * Turns arrowView so that the arrow points north, from the accelerometer and the magnetic-field
 * sensors. It listens only between start() and stop().
 */
public class Compass implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor gsensor;
    private Sensor msensor;
    private float[] mGravity = new float[3];
    private float[] mGeomagnetic = new float[3];

    // image rotated by the compass
    public ImageView arrowView;

    public Compass(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor gives null for a missing sensor, and registerListener then returns
        // false without registering it.
        gsensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        msensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public void start() {
        // unregister a listener that is still there, so starting twice registers once
        stop();
        sensorManager.registerListener(this, gsensor, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, msensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        // Removes this listener from both sensors in one call.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The copy is needed because the framework may reuse the event and its values array
            // for later readings.
            mGravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic = event.values.clone();
        }

        float[] rotation = new float[9];
        // A false result, for instance with near-zero gravity in free fall, keeps the previous
        // rotation.
        if (SensorManager.getRotationMatrix(rotation, null, mGravity, mGeomagnetic)) {
            float[] orientation = new float[3];
            // Worked case: a heading of -90°, facing west, gives a rotation of +90°, so the arrow
            // points right, to the north.
            SensorManager.getOrientation(rotation, orientation);
            // orientation[0] is the heading (azimuth) in radians: turn the arrow back by it
            arrowView.setRotation(-(float) Math.toDegrees(orientation[0]));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
