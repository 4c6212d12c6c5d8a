/*
 * Holds the four string fields of one video and builds lists of them from the server's
 * "video_details" arrays; the fields are set once in the constructor and only read afterwards.
 */
package com.dp.videostore.Model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/*
 * Modal class for one video
 */

public class VideoDetailsModel {

    private String videoId, videoTitle, description, duration;

    public VideoDetailsModel(String videoId, String videoTitle, String description, String duration) {
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.description = description;
        this.duration = duration;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * The videos of a "video_details" array; a missing array gives an empty list.
     */
    public static ArrayList<VideoDetailsModel> listFromJson(JSONArray videoDetails) {
        ArrayList<VideoDetailsModel> list = new ArrayList<>();
        for (int i = 0; videoDetails != null && i < videoDetails.length(); i++) {
            JSONObject jsonObject = videoDetails.optJSONObject(i);
            // optString gives an empty string for a missing key, so an object without video_desc
            // still becomes a model, with an empty description.
            list.add(new VideoDetailsModel(jsonObject.optString("video_id"), jsonObject.optString("video_title"),
                    jsonObject.optString("video_desc"), jsonObject.optString("video_duration")));
        }
        return list;
    }
}
