/*
 * Paints the given toolbar with the saved "toolBarColor" preference the moment the object is
 * constructed, falling back to the app's default theme color resource.
 */
package com.dp.videostore.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;

import com.dp.videostore.R;

public class ChangeThemeColor {

    Toolbar toolbar;
    Context context;
    Activity activity;
    SharedPreferences sharedPreferences;

    public ChangeThemeColor(Toolbar argToolbar, Activity argActivity) {
        toolbar = argToolbar;
        context = argActivity;
        activity = argActivity;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        ChangeColorOfTheme();
    }

    private void ChangeColorOfTheme() {
        // This reads the same preference key as ChangeStatusBar but with a different default, and
        // an unparseable value makes Color.parseColor throw.
        toolbar.setBackgroundColor(Color.parseColor(sharedPreferences.getString("toolBarColor", activity.getString(R.string.default_theme_color))));

    }
}
