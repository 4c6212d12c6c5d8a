/*
 * Shows the splash logo and, when a connection is available, fetches the account's profile in the
 * background while a fixed three-second timer runs toward MainActivity. A profile response with
 * code 200 is written to the default SharedPreferences under fixed keys: title, user name, email
 * and a toolbar colour. The timer does not wait for that request, so the switch happens whether or
 * not the response has come back. Without a connection, a dialog offers the system settings or a
 * retry that restarts this screen.
 */
package com.dp.videostore.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dp.videostore.R;
import com.dp.videostore.Utils.ConnectionDetector;

import org.json.JSONObject;

public class Splash_Screen extends AppCompatActivity {

    ImageView iv;
    LinearLayout linearLayout;
    /**
     * Delay in milliseconds before MainActivity is opened.
     */
    private static int SPLASH_TIME_OUT = 3000;
    RequestQueue requestQueue;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default preferences are fetched before the request is queued, since its callback
        // writes to them.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.splash_screen);
        linearLayout = (LinearLayout) findViewById(R.id.splash_linear);
        requestQueue = Volley.newRequestQueue(this);

        loadLogoImage();

        /*****************checking Internet**********/
        ConnectionDetector cd = new ConnectionDetector(this);
        boolean isConnected = cd.isConnectingToInternet();
        if (isConnected) {
            getTitleFromWeb();
            // Started right after the request is queued. finish() removes the splash from the back
            // stack, so Back from MainActivity does not return here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(Splash_Screen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }, SPLASH_TIME_OUT);

        } else {
            new AlertDialog.Builder(this)
                    .setTitle("No Internet")
                    .setMessage("Video play store need Internet Connection, Please Check you connection")
                    .setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system settings screen; when the user comes back, this
                            // class runs no further connectivity check.
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    })
                    .setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry relaunches this activity with its own intent, so onCreate runs
                            // the connectivity check again.
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        }
                    })
                    .show();
        }
    }

    /**
     * Left empty so Back cannot leave the splash while the timer or the dialog is pending.
     */
    @Override
    public void onBackPressed() {

    }

    private void loadLogoImage() {
        iv = (ImageView) findViewById(R.id.imageView);
        iv.setImageResource(R.drawable.splash_image);
    }

    public void getTitleFromWeb() {

        String url = "http://www.videostore.example/dpvideostore/user/webservices/dp/userDetails.php?user_id=4";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Only a "code" of exactly "200" saves anything; other codes leave earlier
                        // stored values in place.
                        if (response.optString("code").equals("200")) {
                            SharedPreferences.Editor editor = null;
                            try {
                                editor = sharedPreferences.edit();
                                editor.putString("getTitle", response.optString("title"));
                                editor.putString("getUserName", response.optString("user_name"));
                                editor.putString("email", response.optString("user_email"));
                                // A colour of just "#" counts as no colour and is skipped, so any
                                // earlier stored colour is kept.
                                if (!response.optString("color_primary").equals("#"))
                                    editor.putString("toolBarColor", response.optString("color_primary"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // apply() writes the edits asynchronously, so the main thread is not
                            // blocked.
                            editor.apply();
                        }
                    }
                },
                new Response.ErrorListener() {

                    // Errors are ignored: the timed switch to MainActivity still happens and the
                    // stored preferences stay unchanged.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        // One attempt with a 5000 ms timeout, longer than the 3000 ms splash, so a slow response
        // may arrive and be saved after MainActivity has opened.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

}
