/*
 * Application subclass that adds nothing to startup beyond the framework's own onCreate.
 */
package com.dp.videostore.Utils;

import android.app.Application;
import android.content.SharedPreferences;

public class MyApplication extends Application {
    SharedPreferences sharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
