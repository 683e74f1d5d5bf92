/*
 * Gson model of one media record. It holds whether the item is a video, its video and display
 * URLs, caption text and a list of display resources. It also holds nested child edges under
 * "edge_sidecar_to_children". Every field maps one JSON key, and the getters and setters only read
 * or replace it.
 */
package com.selnevia.downloader.storysaver.Server.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SerializableMediaModel implements Serializable {

    /**
     * If the key is missing this stays false, since Gson leaves unset primitives at their default.
     */
    @SerializedName("is_video")
    private boolean isVideo;

    /**
     * Gson leaves this null when the key is missing, as it does for the other reference fields
     * here.
     */
    @SerializedName("video_url")
    private String videoUrl;

    @SerializedName("accessibility_caption")
    private String accessibilityCaption;

    @SerializedName("display_url")
    private String displayUrl;

    @SerializedName("display_resources")
    private List<DisplayingResource> displayingResources;

    /**
     * Null unless the JSON has this key, so getEdgeToChildren can return null for a single-item
     * record.
     */
    @SerializedName("edge_sidecar_to_children")
    private EdgeToChildren edgeToChildren;

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String value) {
        this.displayUrl = value;
    }

    public List<DisplayingResource> getDisplayingResources() {
        return displayingResources;
    }

    public void setDisplayingResources(List<DisplayingResource> value) {
        this.displayingResources = value;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean value) {
        this.isVideo = value;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String value) {
        this.videoUrl = value;
    }

    public EdgeToChildren getEdgeToChildren() {
        return edgeToChildren;
    }

    public void setEdgeToChildren(EdgeToChildren value) {
        this.edgeToChildren = value;
    }

    public String getAccessibilityCaption() {
        return accessibilityCaption;
    }

    public void setAccessibilityCaption(String accessibilityCaption) {
        this.accessibilityCaption = accessibilityCaption;
    }
}
