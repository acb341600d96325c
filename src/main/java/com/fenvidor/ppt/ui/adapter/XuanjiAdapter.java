/*
 * Recycler adapter that lists VideoModel titles, coloring the one row whose position equals index
 * with colorBlue007 and every other row with colorBlack333.
 */
package com.fenvidor.ppt.ui.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.cdjqg.ppt.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.fenvidor.ppt.entitys.VideoModel;

import java.util.List;

public class XuanjiAdapter extends BaseRecylerAdapter<VideoModel> {

    private Context context;
    /**
     * -1 matches no position, so no row is highlighted until setIndex is called.
     */
    private int index = -1;
    public XuanjiAdapter(Context context, List<VideoModel> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, final int position) {

        holder.setText(R.id.tv,mDatas.get(position).title);

        if(position == index){
            holder.setTextColor(R.id.tv, ContextCompat.getColor(context, R.color.colorBlue007));
        }else {
            holder.setTextColor(R.id.tv, ContextCompat.getColor(context, R.color.colorBlack333));
        }

        // Tags the title view with its bound position so a later read of the view can tell which
        // row it belongs to.
        holder.getTextView(R.id.tv).setTag(position);
    }

    /**
     * Only stores the value; rows change color only when they are next bound.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
