package movie.coolsoft.com.manmlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** One item of the update list: a file (type "file") or an app package, where to fetch it, its MD5. */
public class UpdateItem implements Parcelable {
    public String type;
    public String fileName;
    public String url;
    public String md5;
    public long fileSize;
    public int percent;

    public static UpdateItem parser(JSONObject obj) {
        UpdateItem item = new UpdateItem();
        item.type = obj.optString("type");
        item.fileName = obj.optString("filename");
        item.url = obj.optString("url");
        item.md5 = obj.optString("md5");
        item.fileSize = obj.optLong("filesize");
        return item;
    }

    public static final Creator<UpdateItem> CREATOR = new Creator<UpdateItem>() {
        @Override
        public UpdateItem createFromParcel(Parcel in) {
            UpdateItem item = new UpdateItem();
            item.readFromParcel(in);
            return item;
        }

        @Override
        public UpdateItem[] newArray(int size) {
            return new UpdateItem[size];
        }
    };

    public void readFromParcel(Parcel in) {
        type = in.readString();
        fileName = in.readString();
        url = in.readString();
        md5 = in.readString();
        fileSize = in.readLong();
        percent = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(fileName);
        dest.writeString(url);
        dest.writeString(md5);
        dest.writeLong(fileSize);
        dest.writeInt(percent);
    }
}
