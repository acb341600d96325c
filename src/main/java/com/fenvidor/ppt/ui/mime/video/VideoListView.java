package com.fenvidor.ppt.ui.mime.video;

import com.viterbi.common.base.BaseView;
import com.fenvidor.ppt.entitys.ResponeVideoEntity;

import java.util.List;

/**
 * Receives a course's video list and the play URL of one video.
 */
public interface VideoListView extends BaseView {
    void getVideosSuccess(List<ResponeVideoEntity> videos);

    void getPlayUrlSuccess(String url);
}
