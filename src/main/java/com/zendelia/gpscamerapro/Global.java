/*
 * Holds static fields shared across the app: camera size, preview dimensions and a retry count,
 * plus default preference values kept as "true"/"false" strings and a text color.
 */
package com.zendelia.gpscamerapro;

import android.graphics.Color;
import android.hardware.Camera;

public class Global {

    // camera
    public static Camera.Size resolution;
    public static int previewHeight;
    public static int previewWidth;
    public static int retry;

    // Default Preferences
    public static String flash = "false";
    public static String af = "false";
    public static String ar = "false";
    public static String map = "true";
    public static String weather = "true";
    public static String compass = "true";
    public static String location = "true";
    public static String selfie = "false";
    /**
     * Replaced by the settings color picker each time the user picks a color.
     */
    public static int lColor = Color.WHITE;
    public static String selfile = "";

    Camera camera;
}
