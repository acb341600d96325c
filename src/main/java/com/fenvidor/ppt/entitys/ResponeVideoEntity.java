package com.fenvidor.ppt.entitys;

/**
 * One video of a course's video list, as the content host sends it.
 */
public class ResponeVideoEntity {
    private String vid;
    private String title;
    private String image;
    private String duration;

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDuration() {
        return duration;
    }
}
