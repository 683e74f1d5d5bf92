/*
 * Holds a story item's path, name, type and saved flag; name and saved can only be written, so
 * path and type are the fields callers can read back.
 */
package com.selnevia.downloader.storysaver.Server.Models;

/**
 * One story item: type 0 is an image, 1 a video.
 */
public class StoryModuleModel {
    private String path;
    private String name;
    private int type;
    private boolean saved;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }
}
