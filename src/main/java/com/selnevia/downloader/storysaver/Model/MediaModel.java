/*
 * Holds one saved file's name and last-modified time in separate image and video fields, and
 * ImageFrag fills only the image pair. The dates are boxed Long, so they stay null until set, and
 * ImageFrag's sort calls compareTo on them.
 */
package com.selnevia.downloader.storysaver.Model;

/**
 * A saved file of the Downloads page: its name and its date.
 */
public class MediaModel {
    private String image;
    private String video;
    private Long imageDate;
    private Long videoDate;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public Long getImageDate() {
        return imageDate;
    }

    public void setImageDate(Long imageDate) {
        this.imageDate = imageDate;
    }

    public Long getVideoDate() {
        return videoDate;
    }

    public void setVideoDate(Long videoDate) {
        this.videoDate = videoDate;
    }
}
