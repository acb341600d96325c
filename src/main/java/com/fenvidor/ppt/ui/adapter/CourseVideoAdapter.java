/*
 * Recycler adapter that fills each row from a JiaoChengModel: title and name go into two text
 * views, and Glide loads the image resource with rounded corners.
 */
package com.fenvidor.ppt.ui.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cdjqg.ppt.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.fenvidor.ppt.entitys.JiaoChengModel;

import java.util.List;

public class CourseVideoAdapter extends BaseRecylerAdapter<JiaoChengModel> {

    private Context context;
    public CourseVideoAdapter(Context context, List<JiaoChengModel> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, final int position) {
        holder.setText(R.id.tv_name, mDatas.get(position).title);
        holder.setText(R.id.tv_title, mDatas.get(position).name);

        // RoundedCorners takes its radius in pixels, so 20 looks smaller on denser screens.
        RoundedCorners roundedCornersTransformation
                = new RoundedCorners(20);

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_base_error)
                .error(R.drawable.ic_base_error)
                .priority(Priority.HIGH);

        // DiskCacheStrategy.ALL keeps both the decoded source and the rounded result on disk, so
        // rebinding a row can reuse the transformed bitmap.
        RequestOptions multi = RequestOptions.bitmapTransform(roundedCornersTransformation).diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(mDatas.get(position).image).apply(multi).into(holder.getImageView(R.id.iv_image));

    }

}
