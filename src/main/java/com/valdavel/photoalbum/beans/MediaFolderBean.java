/*
 * Describes one media folder: its name, cover item, item count, an id string and the items in it,
 * and can be passed between Android components as a Parcelable. Only the name, cover, count and id
 * go through the parcel. The item list is not written, so a copy rebuilt through CREATOR starts
 * with an empty list. Two folders are compared by name alone.
 */
package com.valdavel.photoalbum.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdavel.basiclibrary.dbBeans.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class MediaFolderBean implements Parcelable {
    private String folderName;
    private MediaBean coverImage;
    private int count;
    private String characterId;
    /**
     * Starts as an empty list, not null. The parcel constructor depends on this because it never
     * fills the list.
     */
    private List<MediaBean> list = new ArrayList<>();

    public MediaFolderBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: name, cover, count, id. If only
     * one side changes, every later field is read from the wrong position.
     */
    protected MediaFolderBean(Parcel in) {
        folderName = in.readString();
        coverImage = in.readParcelable(MediaBean.class.getClassLoader());
        count = in.readInt();
        characterId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(folderName);
        // writeParcelable stores the cover's class name, so readParcelable can rebuild it with
        // MediaBean's class loader. A null cover comes back as null.
        dest.writeParcelable(coverImage, flags);
        dest.writeInt(count);
        dest.writeString(characterId);
    }

    public static final Creator<MediaFolderBean> CREATOR = new Creator<MediaFolderBean>() {
        @Override
        public MediaFolderBean createFromParcel(Parcel in) {
            return new MediaFolderBean(in);
        }

        @Override
        public MediaFolderBean[] newArray(int size) {
            return new MediaFolderBean[size];
        }
    };

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public MediaBean getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(MediaBean coverImage) {
        this.coverImage = coverImage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCharacterId() {
        return characterId;
    }

    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    public List<MediaBean> getList() {
        return list;
    }

    public void setList(List<MediaBean> list) {
        this.list = list;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj instanceof MediaFolderBean) {
            MediaFolderBean bean2 = (MediaFolderBean) obj;
            if (bean2.folderName != null && folderName != null && bean2.folderName.equals(folderName)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the name only, which keeps it consistent with equals. A null name hashes to 0.
        return folderName == null ? 0 : folderName.hashCode();
    }
}
