/*
 * A RongCloud message content type, tagged "DT:VcMsg" with flag 3, that carries a voice clip's
 * duration, URL, type code and extra string. Between processes it travels as a Parcel:
 * writeToParcel writes duration, url, extra and type, and the Parcel constructor reads them back
 * in that same order. Over the wire it travels as UTF-8 JSON, written by encode() and parsed by
 * the byte[] constructor. obtain() builds an outgoing message with type fixed at 2.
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

@MessageTag(value = "DT:VcMsg", flag = 3)
public class VoiceMsg extends MessageContent {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; swapping two lines
        // would put values into the wrong fields.
        io.rong.common.ParcelUtils.writeToParcel(dest, getDuration());
        io.rong.common.ParcelUtils.writeToParcel(dest, getUrl());
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getType());
    }

    public static final Parcelable.Creator<VoiceMsg> CREATOR = new Parcelable.Creator<VoiceMsg>() {

        public VoiceMsg createFromParcel(Parcel source) {
            return new VoiceMsg(source);
        }

        public VoiceMsg[] newArray(int size) {
            return new VoiceMsg[size];
        }
    };

    /**
     * An Integer, so it stays null when the object is built by the protected constructor or from
     * JSON without a duration key.
     */
    private Integer duration;

    private String url;
    private int type;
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

    /**
     * The type is always set to 2 here, and the int duration is boxed into the Integer field.
     */
    public static VoiceMsg obtain(int duration, String url, String extra){
        VoiceMsg instance = new VoiceMsg();
        instance.setExtra(extra);
        instance.setType(2);
        instance.setDuration(duration);
        instance.setUrl(url);
        return instance;
    }

    public VoiceMsg(Parcel in) {
        setDuration(io.rong.common.ParcelUtils.readIntFromParcel(in));
        setUrl(io.rong.common.ParcelUtils.readFromParcel(in));
        setExtra(io.rong.common.ParcelUtils.readFromParcel(in));
        setType(io.rong.common.ParcelUtils.readIntFromParcel(in));
    }

    /**
     * Keys missing from the JSON leave fields at their defaults: duration, url and extra stay null
     * and type stays 0. A JSONException is caught and ignored, so bad input gives an object with
     * only the fields read before the failure.
     */
    public VoiceMsg(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        }
        catch (UnsupportedEncodingException e1) {}

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("duration")) {
                // has() is checked first, but optInt still returns 0 when the key holds a value
                // that is not a number.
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
        } catch (JSONException e) {}
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        // Puts all four fields, so a JSON round trip through the byte[] constructor gets back
        // every field that is not null.
        try {
            jsonObj.put("duration", duration);
            jsonObj.put("url", url);
            jsonObj.put("type", type);
            jsonObj.put("extra", extra);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        byte[] data = null;
        // data stays null only if UTF-8 encoding fails; otherwise it holds the JSON text.
        try {
            data = jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }
}
