/* Stand-in for RongCloud's image message (see io.rong.imlib.RongIMClient). */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:ImgMsg", flag = 3)
public class ImageMessage extends MessageContent {
    private Uri remoteUri;
    private String extra;

    public static ImageMessage obtain(Uri remoteUri) {
        ImageMessage message = new ImageMessage();
        message.remoteUri = remoteUri;
        return message;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("imageUri", String.valueOf(remoteUri)).put("extra", extra).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return new byte[0];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, remoteUri == null ? null : remoteUri.toString());
        ParcelUtils.writeToParcel(dest, extra);
    }
}
