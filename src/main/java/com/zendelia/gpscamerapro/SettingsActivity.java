/*
 * Shows and edits the app's settings, kept as booleans and one string in the private
 * SharedPreferences file "SettingsInfo". onCreate writes the defaults if the file is empty, binds
 * the views and attaches listeners. Each switch click writes its own key, each text edit writes
 * text_field, and the color picker sets Global.lColor. onResume reads the stored values back into
 * the switches and text field, so the views match storage each time the screen returns. A long
 * press on the color label removes most keys, and later loads then fall back to the defaults.
 */
package com.zendelia.gpscamerapro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

public class SettingsActivity extends Activity {

    private static final String TAG = "SettingsActivity";

    /**
     * Its text is saved to text_field on every change, and the picker recolors it.
     */
    private EditText editText;

    Compass compass;
    // Color Picker
    LineColorPicker colorPicker;
    /**
     * Previews the picked color; a long press on it removes stored settings.
     */
    TextView txtColor;

    /**
     * Each switch maps to one boolean key: weather_field, map_field, cp_field, flash_field,
     * af_field, location_field and selfie_field.
     */
    Switch sw_weather;
    Switch sw_map;
    Switch sw_compass;
    Switch sw_flash;
    Switch sw_af;
    Switch sw_location;
    Switch sw_selfie;

    Context context;

    TextView tvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // the first opening, with nothing stored yet, writes the defaults
        if (getSharedPreferences("SettingsInfo", MODE_PRIVATE).getAll().isEmpty()) {
            saveDefaultPreferences();
        }

        this.sw_af = (Switch) this.findViewById(R.id.sw_af);
        this.sw_flash = (Switch) this.findViewById(R.id.sw_flash);
        this.colorPicker = (LineColorPicker) this.findViewById(R.id.picker);
        this.txtColor = (TextView) this.findViewById(R.id.textColor);
        this.sw_map = (Switch) this.findViewById(R.id.sw_map);
        this.sw_weather = (Switch) this.findViewById(R.id.sw_weather);
        this.sw_compass = (Switch) this.findViewById(R.id.sw_compass);
        this.sw_location = (Switch) this.findViewById(R.id.sw_location);
        this.sw_selfie = (Switch) this.findViewById(R.id.sw_selfie);
        this.editText = (EditText)findViewById(R.id.editText);
        this.tvMessage = (TextView)findViewById(R.id.tvMessage);

        // The 22 colors the picker offers; the chosen one becomes Global.lColor.
        this.colorPicker.setColors(new int[]{
            Color.parseColor("#ff0000"),
                Color.parseColor("#ff5500"),
                Color.parseColor("#ffaa00"),
                Color.parseColor("#ffff00"),
                Color.parseColor("#aaff00"),
                Color.parseColor("#2aff00"),
                Color.parseColor("#00ff2b"),
                Color.parseColor("#00ff80"),
                Color.parseColor("#00ffd4"),
                Color.parseColor("#00d4ff"),
                Color.parseColor("#00aaff"),
                Color.parseColor("#0055ff"),
                Color.parseColor("#0000ff"),
                Color.parseColor("#5500ff"),
                Color.parseColor("#aa00ff"),
                Color.parseColor("#ff00ff"),
                Color.parseColor("#ff00aa"),
                Color.parseColor("#ff0055"),
                Color.parseColor("#ff002a"),
                Color.parseColor("#000000"),
                Color.parseColor("#9c9c9c"),
                Color.parseColor("#ffffff")


        });

        TextView tvVersionName = (TextView)this.findViewById(R.id.tvVersionName);
        String versionName = "1.0.7";
        tvVersionName.setText("Version " + versionName);

        // Runs on each selection. The label, the text field and Global.lColor all take the same
        // color.
        this.colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                Log.d(TAG, "Selected color " + Integer.toHexString(c));
                // This is the current color

                int color = colorPicker.getColor();
                // refresh the text color
                txtColor.setTextColor(color);

                editText.setTextColor(color);

                // This activity never writes the color to SettingsInfo, so the choice is held only
                // in the static field.
                Global.lColor = color;
            }
        });

        // Auto focus
        this.sw_af.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When onClick runs, isChecked already shows the toggled state, so the stored
                // value is the switch's new state. Each switch below repeats this pattern with its
                // own key.
                if (sw_af.isChecked()){
                    // apply() writes to disk asynchronously, so the click handler does not block.
                    SharedPreferences.Editor editor = getSharedPreferences("SettingsInfo", MODE_PRIVATE).edit();
                    editor.putBoolean("af_field", true);
                    editor.apply();
                } else {
                    SharedPreferences.Editor editor = getSharedPreferences("SettingsInfo", MODE_PRIVATE).edit();
                    editor.putBoolean("af_field", false);
                    editor.apply();
                }
            }
        });
        // A long press removes the listed keys, so the next loadPreferences falls back to its
        // default values. af_field and text_field are not in the list. Each
        // commit() writes synchronously on the UI thread.
        txtColor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                SharedPreferences sp = getSharedPreferences("SettingsInfo", MODE_PRIVATE);
                // Each removal uses its own editor and commit. The list holds six keys also
                // written by switches here, plus ar_field and selfile_field.
                sp.edit().remove("selfie_field").commit();
                sp.edit().remove("flash_field").commit();
                sp.edit().remove("ar_field").commit();
                sp.edit().remove("map_field").commit();
                sp.edit().remove("weather_field").commit();
                sp.edit().remove("cp_field").commit();
                sp.edit().remove("location_field").commit();
                sp.edit().remove("selfile_field").commit();

                Toast.makeText(SettingsActivity.this, "Delete Preference: " + sp.toString(), Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // Flash
        this.sw_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sw_flash.isChecked()){
                    SharedPreferences.Editor editor = getSharedPreferences("SettingsInfo", MODE_PRIVATE).edit();
                    editor.putBoolean("flash_field", true);
                    editor.apply();
                } else {
                    SharedPreferences.Editor editor = getSharedPreferences("SettingsInfo", MODE_PRIVATE).edit();
                    editor.putBoolean("flash_field", false);
                    editor.apply();
                }
            }
        });

        // Map
        this.sw_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sw_map.isChecked()){
                    SharedPreferences.Editor editor = getSharedPreferences("SettingsInfo", MODE_PRIVATE).edit();
                    editor.putBoolean("map_field", true);
                    editor.apply();
                } else {
                    SharedPreferences.Editor editor = getSharedPreferences("SettingsInfo", MODE_PRIVATE).edit();
                    editor.putBoolean("map_field", false);
                    editor.apply();
                }
            }
        });

        // weather
        this.sw_weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sw_weather.isChecked()){
                    SharedPreferences.Editor editor = getSharedPreferences("SettingsInfo", MODE_PRIVATE).edit();
                    editor.putBoolean("weather_field", true);
                    editor.apply();
                } else {
                    SharedPreferences.Editor editor = getSharedPreferences("SettingsInfo", MODE_PRIVATE).edit();
                    editor.putBoolean("weather_field", false);
                    editor.apply();
                }
            }
        });

        // compass
        this.sw_compass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The compass switch uses the key cp_field, the same key that loadPreferences,
                // saveDefaultPreferences and the long press use.
                if (sw_compass.isChecked()){
                    SharedPreferences.Editor editor = getSharedPreferences("SettingsInfo", MODE_PRIVATE).edit();
                    editor.putBoolean("cp_field", true);
                    editor.apply();
                } else {
                    SharedPreferences.Editor editor = getSharedPreferences("SettingsInfo", MODE_PRIVATE).edit();
                    editor.putBoolean("cp_field", false);
                    editor.apply();
                }
            }
        });

        // Location
        this.sw_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sw_location.isChecked()){
                    SharedPreferences.Editor editor = getSharedPreferences("SettingsInfo", MODE_PRIVATE).edit();
                    editor.putBoolean("location_field", true);
                    editor.apply();
                } else {
                    SharedPreferences.Editor editor = getSharedPreferences("SettingsInfo", MODE_PRIVATE).edit();
                    editor.putBoolean("location_field", false);
                    editor.apply();
                }
            }
        });

        // Selfie
        this.sw_selfie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sw_selfie.isChecked()){
                    SharedPreferences.Editor editor = getSharedPreferences("SettingsInfo", MODE_PRIVATE).edit();
                    editor.putBoolean("selfie_field", true);
                    editor.apply();
                } else {
                    SharedPreferences.Editor editor = getSharedPreferences("SettingsInfo", MODE_PRIVATE).edit();
                    editor.putBoolean("selfie_field", false);
                    editor.apply();
                }
            }
        });

        // Text field
        this.editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if(editText.getText() != null){
                    SharedPreferences.Editor editor = getSharedPreferences("SettingsInfo", MODE_PRIVATE).edit();
                    // Writes the whole text after every change. An emptied field therefore stores
                    // an empty string instead of removing the key, and it reloads empty.
                    editor.putString("text_field", editText.getText().toString());
                    editor.apply();
                }
                else{
                    editText.getHint();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });



    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on Views
        loadPreferences(sw_selfie, sw_flash, sw_af, sw_map, sw_weather, sw_compass, sw_location);

        // keep the keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


    }

    // Save default of Preferences
    public void saveDefaultPreferences() {
        // Writes the same values that loadPreferences uses as fallbacks, plus the starting text.
        // apply() updates the in-memory values at once, so the loadPreferences call in onResume
        // right after onCreate already sees them.
        SharedPreferences.Editor editor = getSharedPreferences("SettingsInfo", MODE_PRIVATE).edit();
        editor.putBoolean("selfie_field", false);
        editor.putBoolean("flash_field", false);
        editor.putBoolean("af_field", false);
        editor.putBoolean("map_field", true);
        editor.putBoolean("weather_field", true);
        editor.putBoolean("cp_field", true);
        editor.putBoolean("location_field",true);
        editor.putString("text_field", "Hi I'm here...");
        editor.apply();
    }

    // Load the Preferences
    public void loadPreferences(
            Switch sw_selfie,
            Switch sw_flash,
            Switch sw_af,
            Switch sw_map,
            Switch sw_weather,
            Switch sw_compass,
            Switch sw_location){
        // Each fallback matches the value saveDefaultPreferences writes, so keys removed by the
        // long press load as their defaults: selfie, flash and af off; map, weather, compass and
        // location on.
        SharedPreferences settingsInfo = getSharedPreferences("SettingsInfo", MODE_PRIVATE);
        Boolean selfieChecked = settingsInfo.getBoolean("selfie_field", false);
        if(selfieChecked!= null){
            sw_selfie.setChecked(selfieChecked);
            Log.i(TAG, "selfie: " + selfieChecked);
        }
        Boolean flashChecked = settingsInfo.getBoolean("flash_field", false);
        if(flashChecked!= null){
            sw_flash.setChecked(flashChecked);
            Log.i(TAG, "flash: " + flashChecked );
        }
        Boolean afChecked = settingsInfo.getBoolean("af_field", false);
        if(afChecked!= null){
            sw_af.setChecked(afChecked);
            Log.i(TAG, "af: " + afChecked );
        }
        Boolean mapChecked = settingsInfo.getBoolean("map_field", true);
        if(mapChecked!= null){
            sw_map.setChecked(mapChecked);
            Log.i(TAG, "map: " + mapChecked );
        }
        Boolean weatherChecked = settingsInfo.getBoolean("weather_field", true);
        if(weatherChecked!= null){
            sw_weather.setChecked(weatherChecked);
            Log.i(TAG, "weather: " + weatherChecked );
        }
        Boolean cpChecked = settingsInfo.getBoolean("cp_field", true);
        if(cpChecked!= null){
            sw_compass.setChecked(cpChecked);
            Log.i(TAG, "cp: " + cpChecked );
        }
        Boolean locationChecked = settingsInfo.getBoolean("location_field", true);
        if(locationChecked!= null){
            sw_location.setChecked(locationChecked);
            Log.i(TAG, "location: " + locationChecked );
        }

        // setText fires the TextWatcher, which writes the same text back to text_field. If the key
        // is missing, setText(null) shows an empty field and the watcher stores an empty string.
        String text = settingsInfo.getString("text_field", null);
        this.editText.setText(text);
    }


}
