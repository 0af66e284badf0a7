/*
 * Custom Rong IM message content, tagged "DT:ImgMsg", that carries an image URI, an extra string
 * and a type code. It has three paired forms: obtain for new messages, the Parcel constructor with
 * writeToParcel, and the byte-array constructor with encode, which uses UTF-8 JSON with the keys
 * imageUri, extra and type. Each reader must follow the field order or keys of its writer. CREATOR
 * lets Android rebuild the object from a Parcel.
 */
package com.valdavel.rong.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息名称
 */
@MessageTag(value = "DT:ImgMsg", flag = 3)
public class ImageMsg extends MessageContent {

    private String imageUri;
    private String extra;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    protected ImageMsg() {
    }


    public static ImageMsg obtain(String imageUri, String extra) {
        ImageMsg imageMsg = new ImageMsg();
        imageMsg.setImageUri(imageUri);
        imageMsg.setExtra(extra);
        // Every image built through obtain gets type 3; VoiceMsg uses 2 for the same field.
        imageMsg.setType(3);
        return imageMsg;
    }


    /**
     * Reads imageUri, extra, then type, the order writeToParcel writes them; changing one side
     * alone would shift the values into the wrong fields.
     */
    public ImageMsg(Parcel in) {
        setImageUri(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readIntFromParcel(in));
    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将类的数据写入外部提供的 Parcel 中。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getImageUri());
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getType());
    }


    /**
     * Keys missing from the JSON leave their fields at null, null and 0. A JSON parse error is
     * swallowed, so bad data yields an object with all defaults.
     */
    public ImageMsg(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("imageUri")) {
                imageUri = jsonObj.optString("imageUri");
            }
            if (jsonObj.has("extra")) {
                extra = jsonObj.optString("extra");
            }
            if (jsonObj.has("type")) {
                type = jsonObj.optInt("type");
            }

        } catch (JSONException e) {

        }
    }


    /**
     * 将消息的属性进行打包。
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null imageUri or extra is left out
            // and decodes back to null.
            jsonObj.put("imageUri", imageUri);
            jsonObj.put("extra", extra);
            jsonObj.put("type", type);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if UTF-8 encoding is unsupported.
        return null;
    }


    public static final Parcelable.Creator<ImageMsg> CREATOR = new Parcelable.Creator<ImageMsg>() {

        @Override
        public ImageMsg createFromParcel(Parcel source) {
            return new ImageMsg(source);
        }

        @Override
        public ImageMsg[] newArray(int size) {
            return new ImageMsg[size];
        }
    };

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }
}
