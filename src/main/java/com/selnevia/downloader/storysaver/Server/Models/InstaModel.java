/*
 * Holds four strings about a user with stories: image, real name, user name and user id, each with
 * a plain getter and setter. Nothing is checked, so any field stays null until its setter runs.
 */
package com.selnevia.downloader.storysaver.Server.Models;

/**
 * A followed user who has stories.
 */
public class InstaModel {
    private String image;
    private String realName;
    private String userName;
    private String userId;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
