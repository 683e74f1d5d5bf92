/*
 * Gson model for the object under "graphql", whose "shortcode_media" key holds the media details;
 * the getter returns null when that key is absent.
 */
package com.selnevia.downloader.storysaver.Server.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GraphqlModel implements Serializable {

    @SerializedName("shortcode_media")
    private SerializableMediaModel serializableMediaModel;

    public SerializableMediaModel getShortcodeMedia() {
        return serializableMediaModel;
    }

    public void setShortcodeMedia(SerializableMediaModel value) {
        this.serializableMediaModel = value;
    }
}
