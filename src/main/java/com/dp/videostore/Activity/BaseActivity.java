/*
 * Shared parent of the app's plain screens: onCreate tints the status bar, and setUpToolbar must
 * run after setContentView because it looks the toolbar up in the inflated layout. The up arrow it
 * turns on closes the screen rather than opening a parent screen.
 */
package com.dp.videostore.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dp.videostore.R;
import com.dp.videostore.Utils.ChangeStatusBar;
import com.dp.videostore.Utils.ChangeThemeColor;

/**
 * Colours the status bar from the stored toolBarColor; the toolbar's up arrow finishes the screen.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ChangeStatusBar(this);
    }

    /**
     * Makes the layout's toolbar the action bar, with this title, an up arrow and the theme colour.
     */
    protected void setUpToolbar(int title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new ChangeThemeColor(toolbar, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the action bar gives the up arrow that setUpToolbar enables;
        // every other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
