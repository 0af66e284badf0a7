/*
 * Custom Rong IM message content, tagged "DT:VcMsg", carrying a voice recording's duration, URL, a
 * type code and an extra string. obtain builds new messages. The Parcel constructor must read in
 * the order writeToParcel writes: duration, url, extra, type. The byte-array constructor reads the
 * UTF-8 JSON that encode produces, keyed duration, url, type and extra. CREATOR lets Android
 * rebuild the object from a Parcel.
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
@MessageTag(value = "DT:VcMsg", flag = 3)
public class VoiceMsg extends MessageContent {

    /**
     * Boxed, so it stays null when the object is decoded from JSON that has no duration key.
     */
    private Integer duration;
    private String url;
    private int type;
    /**
     * Protected, unlike the other fields, so subclasses can reach it directly.
     */
    protected String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    protected VoiceMsg() {
    }


    public static VoiceMsg obtain(int duration, String url, String extra) {
        // Every voice message built here gets type 2; ImageMsg uses 3. The int duration is boxed
        // on assignment.
        VoiceMsg imageMsg = new VoiceMsg();
        imageMsg.setExtra(extra);
        imageMsg.setType(2);
        imageMsg.setDuration(duration);
        imageMsg.setUrl(url);
        return imageMsg;
    }


    /**
     * The order matches writeToParcel: duration, url, extra, type. Reordering either side alone
     * would put values into the wrong fields.
     */
    public VoiceMsg(Parcel in) {
        setDuration(ParcelUtils.readIntFromParcel(in));
        setUrl(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readIntFromParcel(in));
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getDuration());
        ParcelUtils.writeToParcel(dest, getUrl());
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getType());
    }


    /**
     * Only keys that are present are copied. For example, {"duration":5,"url":"a.wav"} gives
     * duration 5 and url "a.wav", leaves type at 0 and extra null. Parse errors are swallowed,
     * leaving every field at its default.
     */
    public VoiceMsg(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("duration")) {
                duration = jsonObj.optInt("duration");
            }
            if (jsonObj.has("url")) {
                url = jsonObj.optString("url");
            }
            if (jsonObj.has("type")) {
                type = jsonObj.optInt("type");
            }
            if (jsonObj.has("extra")) {
                extra = jsonObj.optString("extra");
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
            // org.json drops keys whose value is null, so a null duration, url or extra is omitted
            // and decodes back to null.
            jsonObj.put("duration", duration);
            jsonObj.put("url", url);
            jsonObj.put("type", type);
            jsonObj.put("extra", extra);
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


    /**
     * Android calls createFromParcel to rebuild a message sent across a process boundary; it
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<VoiceMsg> CREATOR = new Parcelable.Creator<VoiceMsg>() {

        @Override
        public VoiceMsg createFromParcel(Parcel source) {
            return new VoiceMsg(source);
        }

        @Override
        public VoiceMsg[] newArray(int size) {
            return new VoiceMsg[size];
        }
    };


}
