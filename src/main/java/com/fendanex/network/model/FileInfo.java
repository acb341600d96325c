/*
 * Serializable bean that serves as the Gson model of a server file and as a Room entity, so its
 * field names are also the column names the DAO queries by. Being Serializable, one FileInfo can
 * be put whole into an Intent or Bundle extra.
 */
package com.fendanex.network.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One document of the signed-in user, as the document server lists it and as the local Room table keeps it.
 */
@Entity
public class FileInfo implements Serializable {

    /**
     * The constant names are lower case, so name() yields "word", "excel" or "ppt" directly.
     */
    public enum FileType { word, excel, ppt }

    /**
     * fileId is the primary key, so the DAO's REPLACE inserts overwrite the row with the same id
     * instead of adding a second row.
     */
    @PrimaryKey
    private int fileId;
    private String fileName;
    /** Remote download URL. */
    private String path;
    /** Type code: "w", "s" or "p". */
    private String suffix;
    /**
     * Where the file sits on the device, kept next to the remote path.
     */
    private String localPath;
    /** Size in bytes. */
    private long status;
    /**
     * createTime sets the newest-first order of the DAO's getAll.
     */
    private long createTime;
    private long updateTime;
    private String previewUrl;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }
}
