/*
 * Wrapper holding a list of video entities under the search_lists property, read and replaced
 * through a getter and setter.
 */
package com.fenvidor.ppt.entitys;

import java.util.List;

public class ResponeBaseVideoData {

    private List<ResponeVideoEntity> search_lists;

    public List<ResponeVideoEntity> getSearch_lists() {
        return search_lists;
    }

    public void setSearch_lists(List<ResponeVideoEntity> search_lists) {
        this.search_lists = search_lists;
    }
}
