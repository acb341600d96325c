package com.fenvidor.ppt.entitys;

/**
 * One template of a template list: its class (tab), preview image, file URL and counters.
 */
public class TemplateFileModel {
    private String name;
    private String img;
    private String url;
    private String classes;
    private int see_num;
    private int share_num;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getClasses() {
        return classes;
    }

    public int getSee_num() {
        return see_num;
    }

    public int getShare_num() {
        return share_num;
    }
}
