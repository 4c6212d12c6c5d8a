/*
 * Stand-in for the YouTube Android Player API's result type (the API is not served here). The
 * stand-ins never fail, so it has no values.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
