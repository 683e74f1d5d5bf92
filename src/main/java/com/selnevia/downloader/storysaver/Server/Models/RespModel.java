/*
 * Root Gson model of a response; its "graphql" object leads down to the media record through
 * GraphqlModel.
 */
package com.selnevia.downloader.storysaver.Server.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RespModel implements Serializable {
    @SerializedName("graphql")
    private GraphqlModel graphqlModel;

    public GraphqlModel getGraphql() {
        return graphqlModel;
    }

    public void setGraphql(GraphqlModel value) {
        this.graphqlModel = value;
    }
}
