/*
 * A custom RongCloud message content tagged DT:ImgMsg with three fields: imageUri, extra and type.
 * It travels two ways: encode writes the fields as UTF-8 JSON and the byte-array constructor reads
 * them back by the same keys, while writeToParcel and the Parcel constructor copy them across
 * Android parcels in a fixed order. New outgoing messages come from obtain.
 */
package com.valdavel.dit.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "DT:ImgMsg", flag = 3)
public class ImageMsg extends MessageContent {

    private String imageUri;

    private String extra;


    protected ImageMsg() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }


    /**
     * Always sets type to 3, whatever the arguments.
     */
    public static ImageMsg obtain(String imageUri, String extra) {
        final ImageMsg model = new ImageMsg();
        model.setImageUri(imageUri);
        model.setExtra(extra);
        model.setType(3);
        return model;
    }


    /**
     * A key absent from the JSON leaves its field at null or 0, and a JSONException is swallowed,
     * so bad input yields a message with default fields rather than an error.
     */
    public ImageMsg(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {

        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("imageUri")) {
                setImageUri(jsonObj.optString("imageUri"));
            }
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
            if (jsonObj.has("type")) {
                setType(jsonObj.optInt("type"));
            }
        } catch (JSONException e) {
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so a null imageUri or extra is
            // omitted and decodes back as null.
            jsonObject.put("imageUri", getImageUri());
            jsonObject.put("extra", getExtra());
            jsonObject.put("type", getType());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Reads in the order writeToParcel writes: imageUri, extra, then type; changing one order
     * without the other misassigns the fields.
     */
    public ImageMsg(Parcel in) {
        setImageUri(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readIntFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getImageUri());
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getType());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ImageMsg> CREATOR = new Parcelable.Creator<ImageMsg>() {
        @Override
        public ImageMsg createFromParcel(Parcel in) {
            return new ImageMsg(in);
        }

        @Override
        public ImageMsg[] newArray(int size) {
            return new ImageMsg[size];
        }
    };
}
