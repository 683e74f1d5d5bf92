/*
 * Gson fills src from the JSON key of the same name, which is the address of one size of a post
 * image; there is no setter.
 */
package com.selnevia.downloader.storysaver.Server.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One size of a post's image.
 */
public class DisplayingResource implements Serializable {

    @SerializedName("src")
    private String src;

    public String getSrc() {
        return src;
    }
}
