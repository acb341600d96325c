package com.fenvidor.ppt.common;

import com.cdjqg.ppt.R;
import com.fenvidor.ppt.entitys.JiaoChengModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses of the tutorials tab; each pid names a video list on the content host.
 */
public class TutorialHelper {

    public static List<JiaoChengModel> getTutorialList() {
        List<JiaoChengModel> list = new ArrayList<>();
        list.add(new JiaoChengModel("c1", "PPT入门：做出第一份演示文稿", R.mipmap.aa_tu_1, "ppt"));
        list.add(new JiaoChengModel("c2", "PPT排版与配色技巧", R.mipmap.aa_tu_2, "ppt"));
        list.add(new JiaoChengModel("c3", "PPT动画与放映", R.mipmap.aa_tu_3, "ppt"));
        return list;
    }
}
