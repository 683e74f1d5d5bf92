/*
 * Holds a profile picture's normal and HD URLs, which are written through setters and have no
 * getters.
 */
package com.selnevia.downloader.storysaver.Server.DpModel;

/**
 * A profile picture's URLs.
 */
public class DPModel {
    private String url;
    private String hdUrl;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHdUrl(String hdUrl) {
        this.hdUrl = hdUrl;
    }
}
