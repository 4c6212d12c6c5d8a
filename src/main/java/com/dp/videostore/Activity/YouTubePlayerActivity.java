/*
 * Plays one video with the YouTube player library. onCreate fills the title, description and
 * duration from the intent extras, keeps the videoId extra in a field, and starts initialising the
 * player view with the app's API key. The player then calls back into this activity, which loads
 * the kept id or shows the failure reason in a toast.
 */
package com.dp.videostore.Activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.dp.videostore.R;
import com.dp.videostore.Utils.ChangeStatusBar;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays the "videoId" extra and shows its title, description and duration.
 */
public class YouTubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Kept in a field because it is first needed in onInitializationSuccess, after onCreate has
     * returned.
     */
    String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        new ChangeStatusBar(this);
        videoId = getIntent().getStringExtra("videoId");
        ((TextView) findViewById(R.id.player_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.player_description)).setText(getIntent().getStringExtra("description"));
        ((TextView) findViewById(R.id.player_duration)).setText(getIntent().getStringExtra("duration"));
        ((YouTubePlayerView) findViewById(R.id.player_view)).initialize(getString(R.string.youtube_api_key), this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When the player restores its own state it keeps its place; loading again would restart
        // the video, so only a fresh start loads it.
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(this, result.toString(), Toast.LENGTH_LONG).show();
    }
}
