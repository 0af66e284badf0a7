package com.valdavel.photoalbum.beans;

/**
 * A file kept on the album server (the cloud album, or the recycle bin): the device's file id, its
 * name (a thumbnail's name has "_thumb"), type, size, time taken, the addresses of the file and its
 * thumbnail, and when it was deleted (recycle bin).
 */
public class StorageMediaBean {
    private String fileId;
    private String fileName;
    private int fileType;
    private long fileSize;
    private long time;
    private String url;
    private String thumbnailUrl;
    private long deleteTime;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }
}
