/*
 * Gson fills the three fields from is_video, video_url and display_resources, and a missing key
 * leaves false or null. There are no setters, so only the JSON sets these fields.
 */
package com.selnevia.downloader.storysaver.Server.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a multi-item post.
 */
public class NodeModel implements Serializable {

    @SerializedName("is_video")
    private boolean isVideo;

    @SerializedName("video_url")
    private String videoUrl;

    @SerializedName("display_resources")
    private List<DisplayingResource> displayResources;

    public boolean getIsVideo() {
        return isVideo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<DisplayingResource> getDisplayResources() {
        return displayResources;
    }
}
