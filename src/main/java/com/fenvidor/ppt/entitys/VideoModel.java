/*
 * Room entity for a video, keyed by the non-null vid and Serializable, with int flags and long
 * timestamps kept beside the display fields.
 */
package com.fenvidor.ppt.entitys;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class VideoModel implements Serializable {
    @NonNull
    @PrimaryKey
    public String vid;

    public String title;
    public String index;
    public String image;
    public int watched;
    public String duration;

    //是否收藏过，用于本地收藏标记好判断
    public int isShou;
    public int isLishi;

    public String pid;
    public int position;

    public long shouTime;
    public long lishiTime;
}
