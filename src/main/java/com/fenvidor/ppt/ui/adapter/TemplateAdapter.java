/*
 * Recycler adapter that binds each TemplateFileModel to a row showing its name, view and share
 * counts and a rounded Glide image, and wires three tap targets to one BaseOnClickListener. The
 * listener receives the tapped view, the bound position and the model, so the tapped view is the
 * only argument that differs between the image, edit and share taps.
 */
package com.fenvidor.ppt.ui.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cdjqg.ppt.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.baseUi.baseAdapter.BaseOnClickListener;
import com.fenvidor.ppt.entitys.TemplateFileModel;

import java.util.List;

public class TemplateAdapter extends BaseRecylerAdapter<TemplateFileModel> {

    private Context context;
    private BaseOnClickListener onClick;

    public TemplateAdapter(Context context, List<TemplateFileModel> data, int layoutId, BaseOnClickListener onClick) {
        super(context, data, layoutId);
        this.context = context;
        this.onClick = onClick;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, final int position) {
        holder.setText(R.id.tv_name, mDatas.get(position).getName());
        holder.setText(R.id.tv_see_num, "" + mDatas.get(position).getSee_num());
        holder.setText(R.id.tv_share_num, "" + mDatas.get(position).getShare_num());

        // Only a 20-pixel corner rounding is applied, with no placeholder or error drawable set.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
        Glide.with(context).load(mDatas.get(position).getImg()).apply(options).into(holder.getImageView(R.id.iv_image));

        // Each listener captures position as final at bind time and reads mDatas again when
        // clicked; a null onClick makes all three taps do nothing.
        holder.getImageView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.baseOnClick(v, position, mDatas.get(position));
                }
            }
        });

        holder.getView(R.id.layout_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.baseOnClick(v, position, mDatas.get(position));
                }
            }
        });

        holder.getView(R.id.layout_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.baseOnClick(v, position, mDatas.get(position));
                }
            }
        });

    }

}
