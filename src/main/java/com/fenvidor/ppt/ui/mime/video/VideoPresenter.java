/*
 * Loads a course's video list and one video's play URL as JSON from a fixed host, and passes each
 * answer to the view.
 */
package com.fenvidor.ppt.ui.mime.video;

import com.google.gson.JsonObject;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.net.BaseObserver;
import com.fenvidor.ppt.entitys.ResponeBaseVideoData;

import java.util.ArrayList;

public class VideoPresenter extends BasePresenter<VideoListView> {
    private static final String HOST = "https://s1.templates.example/video/";

    public VideoPresenter(VideoListView view) {
        super(view);
    }

    /**
     * 获取课程下的视频列表
     */
    public void fetchVideos(String pid) {
        view.showLoadingDialog();
        // The URL is HOST + pid + ".json", e.g. pid "12" ends it in "12.json"; the untyped result
        // is written to JSON and read back to map it onto ResponeBaseVideoData.
        subscribe(apiService.getData(HOST + pid + ".json"), new BaseObserver() {
            @Override
            public void onSuccess(Object result) {
                ResponeBaseVideoData data = gson.fromJson(gson.toJson(result), ResponeBaseVideoData.class);
                // A missing list is passed on as an empty one, so the view gets a list rather than
                // null.
                view.getVideosSuccess(data.getSearch_lists() != null ? data.getSearch_lists() : new ArrayList<>());
            }
        });
    }

    /**
     * 获取视频的播放地址
     */
    public void fetchPlayUrl(String vid) {
        // Shows no loading dialog; it requests the "play/" path for the vid and reads the answer's
        // "url" field as a string.
        subscribe(apiService.getData(HOST + "play/" + vid + ".json"), new BaseObserver() {
            @Override
            public void onSuccess(Object result) {
                JsonObject data = gson.toJsonTree(result).getAsJsonObject();
                view.getPlayUrlSuccess(data.get("url").getAsString());
            }
        });
    }
}
