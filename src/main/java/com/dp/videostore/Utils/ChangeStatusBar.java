/*
 * Tints an activity's status bar as soon as the object is built. It uses the saved "toolBarColor"
 * preference darkened by 20 percent, so the bar sits a shade below the toolbar.
 */
package com.dp.videostore.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import com.dp.videostore.R;

public class ChangeStatusBar {

    Context context;
    Activity activity;
    SharedPreferences sharedPreferences;


    public ChangeStatusBar(Activity argActivity) {
        context = argActivity;
        activity = argActivity;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        ChangeColorOfTheme();
    }

    private void ChangeColorOfTheme() {
        int toolBarColor;
        float[] hsv = new float[3];
        // Color.parseColor throws IllegalArgumentException if the stored string or the default
        // string is not a valid color.
        toolBarColor = Color.parseColor(sharedPreferences.getString("toolBarColor", activity.getString(R.string.status_default_color)));
        Color.colorToHSV(toolBarColor, hsv);
        // Scaling brightness by 0.8 turns pure red #FF0000, which has value 1.0, into value 0.8,
        // about #CC0000, and leaves hue and saturation unchanged.
        hsv[2] *= 0.8f; // value component
        toolBarColor = Color.HSVToColor(hsv);

        Window window = activity.getWindow();
        // The window must draw system bar backgrounds and must not be translucent for
        // setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(toolBarColor);
    }
}
