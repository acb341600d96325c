/*
 * Shows the tutorial list from TutorialHelper in a vertical RecyclerView with a banner ad and
 * opens VideoPlayActivity for a tapped entry; a page ad is requested on each resume.
 */
package com.fenvidor.ppt.ui.mime.main.fra;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cdjqg.ppt.R;
import com.viterbi.basecore.AdManager;
import com.viterbi.basecore.BaseConfig;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.FragmentViewModel;
import com.viterbi.common.widget.view.ItemDecorationPading;
import com.fenvidor.ppt.common.TutorialHelper;
import com.fenvidor.ppt.databinding.FraMainTwoBinding;
import com.fenvidor.ppt.entitys.JiaoChengModel;
import com.fenvidor.ppt.ui.adapter.CourseVideoAdapter;
import com.fenvidor.ppt.ui.mime.video.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

public class TwoMainFragment extends BaseFragment<FraMainTwoBinding, FragmentViewModel> {
    /**
     * A fresh copy of TutorialHelper's list made in initView and passed to the adapter; bindEvent
     * looks up tapped positions in it.
     */
    private List<JiaoChengModel> list;
    private CourseVideoAdapter adapter;

    public static TwoMainFragment newInstance() {
        return new TwoMainFragment();
    }

    @Override
    public void initView() {
        list = new ArrayList<>();
        list.addAll(TutorialHelper.getTutorialList());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new CourseVideoAdapter(mContext, list, R.layout.item_course_video);
        binding.recycler.setLayoutManager(linearLayoutManager);
        binding.recycler.addItemDecoration(new ItemDecorationPading(5));
        binding.recycler.setAdapter(adapter);

        AdManager.getInstance().showBanner(getActivity(), binding.container);
    }

    @Override
    public void bindEvent() {
        // The pid of the entry at the tapped position is what VideoPlayActivity receives.
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener<JiaoChengModel>() {
            @Override
            public void onItemClick(View itemView, int position, JiaoChengModel data) {
                showKeCheng(list.get(position).pid);
            }
        });
    }

    @Override
    public void onClickCallback(View v) {
    }

    /**
     * The player is always started with position 0 alongside the chosen pid.
     */
    private void showKeCheng(String pid) {
        Intent intent = new Intent(mContext, VideoPlayActivity.class);
        intent.putExtra("pid", pid);
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_two;
    }

    /**
     * The pageTwo ad is requested every time the fragment resumes, not only on first display.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance().showPageAd(getActivity(), BaseConfig.pageTwo);
    }
}
