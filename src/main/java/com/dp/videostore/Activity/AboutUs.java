/*
 * Fills one shared screen with either the store profile or a notification, picked by the boolean
 * "aboutUs" extra, which counts as true when it is absent. The profile case reads strings from the
 * default preferences, falling back to empty text, and hides the image. The notification case
 * reads the title, msg and image extras and hides the email row. It hands the image address to
 * Picasso only when one was passed.
 */
package com.dp.videostore.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp.videostore.R;
import com.squareup.picasso.Picasso;

/**
 * With aboutUs=true, the store profile kept by the splash screen; with aboutUs=false, the
 * notification passed in (title, msg and image).
 */
public class AboutUs extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TextView title = (TextView) findViewById(R.id.about_title);
        TextView message = (TextView) findViewById(R.id.about_message);
        TextView email = (TextView) findViewById(R.id.about_email);
        ImageView image = (ImageView) findViewById(R.id.about_image);
        boolean aboutUs = getIntent().getBooleanExtra("aboutUs", true);
        // The same flag picks the toolbar title, so the title always matches the content shown
        // below it.
        setUpToolbar(aboutUs ? R.string.about_us : R.string.notifications);
        if (aboutUs) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            title.setText(sharedPreferences.getString("getTitle", ""));
            message.setText(sharedPreferences.getString("getUserName", ""));
            email.setText(sharedPreferences.getString("email", ""));
            image.setVisibility(View.GONE);
        } else {
            title.setText(getIntent().getStringExtra("title"));
            message.setText(getIntent().getStringExtra("msg"));
            email.setVisibility(View.GONE);
            String imageUrl = getIntent().getStringExtra("image");
            // Null and empty both mean no image: the view is removed from the layout rather than
            // handing Picasso an empty path.
            if (imageUrl == null || imageUrl.isEmpty())
                image.setVisibility(View.GONE);
            else
                Picasso.with(this).load(imageUrl).into(image);
        }
    }
}
