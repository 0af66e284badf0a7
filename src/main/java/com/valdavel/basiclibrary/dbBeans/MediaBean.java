package com.valdavel.basiclibrary.dbBeans;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.File;

/**
 * A photo or video of the album, on the device and / or backed up on the server, stored per user.
 * fileType: 68 photo, 34 video, 17 animation (GIF), 51 screenshot. fileState (and thumbState for
 * the thumbnail): 34 backed up, 51 not backed up, 85 uploading, 119 waiting, 102 downloaded.
 * state is the item's transfer state in the transfer lists. selected and the cancel flags belong
 * to the screens and are not stored. Items sort newest first.
 */
@Entity
public class MediaBean implements IThumbViewInfo, Comparable<MediaBean>, Cloneable {
    public static final int TYPE_PHOTO = 68;
    public static final int TYPE_VIDEO = 34;
    public static final int TYPE_GIF = 17;
    public static final int TYPE_SCREENSHOT = 51;
    public static final int STATE_BACKED_UP = 34;

    @Id
    private long id;
    private String userId;
    private String fileId;
    private String fileName;
    private String filePath;
    private long fileSize;
    private int fileType;
    private int fileState;
    private String thumbName;
    private String thumbPath;
    private long thumbSize;
    private int thumbState;
    private int state;
    private long time;
    private String url;
    private String thumbnailUrl;
    private String uploadPath;
    private String city;
    private double lat;
    private double lng;
    private transient boolean selected;
    private transient boolean cancelUpload;
    private transient boolean cancelDownload;
    private transient Rect bounds;

    public MediaBean() {
    }

    protected MediaBean(Parcel in) {
        id = in.readLong();
        userId = in.readString();
        fileId = in.readString();
        fileName = in.readString();
        filePath = in.readString();
        fileSize = in.readLong();
        fileType = in.readInt();
        fileState = in.readInt();
        thumbName = in.readString();
        thumbPath = in.readString();
        thumbSize = in.readLong();
        thumbState = in.readInt();
        state = in.readInt();
        time = in.readLong();
        url = in.readString();
        thumbnailUrl = in.readString();
        uploadPath = in.readString();
        city = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    public static final Creator<MediaBean> CREATOR = new Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel in) {
            return new MediaBean(in);
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(userId);
        dest.writeString(fileId);
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeLong(fileSize);
        dest.writeInt(fileType);
        dest.writeInt(fileState);
        dest.writeString(thumbName);
        dest.writeString(thumbPath);
        dest.writeLong(thumbSize);
        dest.writeInt(thumbState);
        dest.writeInt(state);
        dest.writeLong(time);
        dest.writeString(url);
        dest.writeString(thumbnailUrl);
        dest.writeString(uploadPath);
        dest.writeString(city);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeParcelable(bounds, flags);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getFileState() {
        return fileState;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    public String getThumbName() {
        return thumbName;
    }

    public void setThumbName(String thumbName) {
        this.thumbName = thumbName;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getThumbSize() {
        return thumbSize;
    }

    public void setThumbSize(long thumbSize) {
        this.thumbSize = thumbSize;
    }

    public int getThumbState() {
        return thumbState;
    }

    public void setThumbState(int thumbState) {
        this.thumbState = thumbState;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCancelUpload() {
        return cancelUpload;
    }

    public void setCancelUpload(boolean cancelUpload) {
        this.cancelUpload = cancelUpload;
    }

    public boolean isCancelDownload() {
        return cancelDownload;
    }

    public void setCancelDownload(boolean cancelDownload) {
        this.cancelDownload = cancelDownload;
    }

    /** A copy of the item (its fields, not shared). */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Newer items first. */
    @Override
    public int compareTo(MediaBean other) {
        return Long.compare(other.time, time);
    }

    /** Whether the file is backed up on the server. */
    public boolean backedUp() {
        return fileState == STATE_BACKED_UP;
    }

    public boolean isVideo() {
        return fileType == TYPE_VIDEO;
    }

    public boolean isGif() {
        return fileType == TYPE_GIF;
    }

    private static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The file on the device, else its thumbnail on the device; null when neither is there. */
    public String getRealPath() {
        return exists(filePath) ? filePath : exists(thumbPath) ? thumbPath : null;
    }

    /** The video on the device, else its URL on the server. */
    public String getVideoRealPath() {
        return exists(filePath) ? filePath : url;
    }

    /** What to show: the file or thumbnail on the device, else the server's thumbnail or file. */
    @Override
    public String getShowPath() {
        String local = getRealPath();
        if (local != null) {
            return local;
        }
        return !TextUtils.isEmpty(thumbnailUrl) ? thumbnailUrl : url;
    }

    /** Where the item's thumbnail is on the screen, for the preview's opening animation. */
    @Override
    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }
}
