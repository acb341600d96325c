/*
 * Shows one course's videos in two lists that share a single model list: a horizontal episode
 * strip and a vertical list. The selected video plays in a VideoView. initView reads the intent
 * extras, attaches both adapters to that list and asks the presenter for the videos.
 * getVideosSuccess rebuilds the list and plays the start position, and each play asks the
 * presenter for a play URL, which getPlayUrlSuccess hands to the VideoView.
 */
package com.fenvidor.ppt.ui.mime.video;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cdjqg.ppt.R;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.fenvidor.ppt.databinding.ActivityVideoPlayBinding;
import com.fenvidor.ppt.entitys.ResponeVideoEntity;
import com.fenvidor.ppt.entitys.VideoModel;
import com.fenvidor.ppt.ui.adapter.VideoAdapter;
import com.fenvidor.ppt.ui.adapter.XuanjiAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plays the videos of one course (extra "pid"), starting with the one at extra "position".
 */
public class VideoPlayActivity extends BaseActivity<ActivityVideoPlayBinding, VideoPresenter> implements VideoListView {
    /**
     * Backing list for both adapters, so refilling it changes what both lists show; it is cleared
     * only in getVideosSuccess.
     */
    private final List<VideoModel> videos = new ArrayList<>();
    private XuanjiAdapter xuanjiAdapter;
    private VideoAdapter videoAdapter;
    private String pid;
    /**
     * Index of the current video: the start index from the intent until play replaces it.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_video_play);
    }

    @Override
    public void initView() {
        pid = getIntent().getStringExtra("pid");
        position = getIntent().getIntExtra("position", 0);
        xuanjiAdapter = new XuanjiAdapter(this, videos, R.layout.item_xuanji);
        binding.recyclerXuanji.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.recyclerXuanji.setAdapter(xuanjiAdapter);
        videoAdapter = new VideoAdapter(this, videos, R.layout.item_video);
        binding.recyclerVideo.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerVideo.setAdapter(videoAdapter);
        // The presenter must exist before fetchVideos is called on it just below.
        createPresenter(new VideoPresenter(this));
        presenter.fetchVideos(pid);
    }

    @Override
    public void bindEvent() {
        // One listener serves both lists, so the same index in either list plays the same video;
        // it needs the adapters that initView creates.
        BaseRecylerAdapter.OnItemClickListener<VideoModel> play = (itemView, index, data) -> play(index);
        xuanjiAdapter.setOnItemClickLitener(play);
        videoAdapter.setOnItemClickLitener(play);
    }

    @Override
    public void onClickCallback(View v) {
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void getVideosSuccess(List<ResponeVideoEntity> list) {
        videos.clear();
        Random random = new Random();
        for (int i = 0; i < list.size(); i++) {
            ResponeVideoEntity entity = list.get(i);
            VideoModel model = new VideoModel();
            model.vid = entity.getVid();
            model.title = entity.getTitle();
            model.image = entity.getImage();
            model.duration = entity.getDuration();
            // A random view count from 3000 to 7999, since nextInt(5000) gives 0 to 4999.
            model.watched = 3000 + random.nextInt(5000);
            model.pid = pid;
            model.position = i;
            // One-based label, e.g. the item at position 0 shows "1".
            model.index = String.valueOf(i + 1);
            videos.add(model);
        }
        videoAdapter.notifyDataSetChanged();
        // A start position beyond the list, e.g. 4 with three videos or any position with an empty
        // list, plays nothing and only refreshes the strip.
        if (position < videos.size()) {
            play(position);
        } else {
            xuanjiAdapter.notifyDataSetChanged();
        }
    }

    private void play(int index) {
        position = index;
        // Marks the selected index in the strip; the title and the URL request below read the same
        // list entry.
        xuanjiAdapter.setIndex(index);
        xuanjiAdapter.notifyDataSetChanged();
        binding.tvTitle.setText(videos.get(index).title);
        presenter.fetchPlayUrl(videos.get(index).vid);
    }

    @Override
    public void getPlayUrlSuccess(String url) {
        binding.videoView.setVideoURI(Uri.parse(url));
        binding.videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the player before the activity is torn down.
        binding.videoView.stopPlayback();
        super.onDestroy();
    }
}
