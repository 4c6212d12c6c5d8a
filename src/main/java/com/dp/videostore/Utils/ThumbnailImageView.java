/*
 * The constructor starts the thumbnail view's initialisation with the app's API key, and once the
 * library calls back, the stored video id is loaded. Creating the object is all a caller has to
 * do.
 */
package com.dp.videostore.Utils;

import com.dp.videostore.R;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

/**
 * Loads the thumbnail of one video into a YouTubeThumbnailView.
 */
public class ThumbnailImageView implements YouTubeThumbnailView.OnInitializedListener {

    /**
     * Kept until initialisation finishes, since the loader is only available in the callback.
     */
    private String videoId;

    public ThumbnailImageView(YouTubeThumbnailView thumbnailView, String videoId) {
        this.videoId = videoId;
        thumbnailView.initialize(thumbnailView.getContext().getString(R.string.youtube_api_key), this);
    }

    @Override
    public void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader) {
        loader.setVideo(videoId);
    }

    @Override
    public void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result) {
    }
}
