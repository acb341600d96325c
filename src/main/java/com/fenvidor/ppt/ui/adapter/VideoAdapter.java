/*
 * Recycler adapter that shows each VideoModel as a row with a Glide-loaded cover, its title, a
 * watch-count line and a duration line.
 */
package com.fenvidor.ppt.ui.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.cdjqg.ppt.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.fenvidor.ppt.entitys.VideoModel;

import java.util.List;

public class VideoAdapter extends BaseRecylerAdapter<VideoModel> {

    private Context context;
    public VideoAdapter(Context context, List<VideoModel> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, final int position) {

        // The same mipmap image is shown while the cover loads and again if the load fails.
        Glide.with(context).load(mDatas.get(position).image)
                .placeholder(R.mipmap.aa_tu_4).error(R.mipmap.aa_tu_4).into(holder.getImageView(R.id.ig_file_image));

        holder.setText(R.id.tv_file_name,mDatas.get(position).title);
        // Appends a fixed text suffix to the watched count, so a count of 4234 is shown as 4234
        // followed by that suffix.
        holder.setText(R.id.tv_learn_more,mDatas.get(position).watched+"人观看");
        holder.setText(R.id.tv_video_duration,"时长："+mDatas.get(position).duration);
    }

}
