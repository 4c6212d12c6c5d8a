/*
 * Stand-in for the YouTube Android Player API's thumbnail loader (the API is not served here).
 */
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {
    void setVideo(String videoId);
}
