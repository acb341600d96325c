/*
 * Plain model for one course card: id, title, image resource, type, a fixed default name, and a
 * view count that each constructor sets to a random number.
 */
package com.fenvidor.ppt.entitys;

import java.util.Random;

public class JiaoChengModel {

    public JiaoChengModel(String pid, String title, int image, String type) {
        this.pid = pid;
        this.title = title;
        this.image = image;
        this.type = type;

        Random random = new Random();
        // nextInt(5000) yields 0 to 4999, so watched falls in 3000 to 7999; a draw of 1234 gives
        // 4234.
        watched = 3000 + random.nextInt(5000);
    }

    public JiaoChengModel(String pid,String title, int name, int image, String type) {
        this.pid = pid;
        this.title = title;
        this.image = image;
        this.type = type;

        Random random = new Random();
        watched = 3000 + random.nextInt(5000);
    }

    public String pid;

    public String title;

    public String type;

    public String name = "精选课程";

    public int image;

    public int watched;
}
