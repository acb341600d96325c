package com.fenvidor.ppt.ui.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.n.j;
import com.bumptech.glide.load.p.d.y;
import com.bumptech.glide.request.RequestOptions;
import com.cdjqg.ppt.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.fenvidor.ppt.entitys.JiaoChengModel;

import java.util.List;

public class CourseVideoAdapter extends BaseRecylerAdapter<JiaoChengModel> {

    /**
     * This context is kept for the image loader call in convert.
     */
    private Context context;
    public CourseVideoAdapter(Context context, List<JiaoChengModel> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, final int position) {
        // tv_name shows the course title and tv_title shows name, which defaults to a fixed label
        // in JiaoChengModel.
        holder.setText(R.id.tv_name, mDatas.get(position).title);
        holder.setText(R.id.tv_title, mDatas.get(position).name);
        holder.setText(R.id.tv_title, mDatas.get(position).name);

        y roundedCornersTransformation
                = new y(20);

        RequestOptions options = new RequestOptions()
                .c()
                .S(R.drawable.ic_base_error)
                .h(R.drawable.ic_base_error)
                .T(Priority.HIGH);

        RequestOptions multi = RequestOptions.g0(roundedCornersTransformation).f(j.a);

        // image is an int from the model and is handed to the loader unchanged.
        Glide.t(context).p(mDatas.get(position).image).a(multi).r0(holder.getImageView(R.id.iv_image));

    }

}
