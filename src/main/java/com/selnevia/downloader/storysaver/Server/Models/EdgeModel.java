/*
 * Gson model for one item of an "edges" list, holding the media object found under its "node" key.
 */
package com.selnevia.downloader.storysaver.Server.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EdgeModel implements Serializable {

    @SerializedName("node")
    private NodeModel nodeModel;

    public NodeModel getNode() {
        return nodeModel;
    }

    public void setNode(NodeModel value) {
        this.nodeModel = value;
    }
}
