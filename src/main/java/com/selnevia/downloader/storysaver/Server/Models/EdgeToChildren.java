/*
 * Gson model for an "edges" array; each entry wraps one child node, and the list keeps the JSON
 * array's order.
 */
package com.selnevia.downloader.storysaver.Server.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EdgeToChildren implements Serializable {

    @SerializedName("edges")
    private List<EdgeModel> edgeModels;

    public List<EdgeModel> getEdges() {
        return edgeModels;
    }

    public void setEdges(List<EdgeModel> value) {
        this.edgeModels = value;
    }

}
