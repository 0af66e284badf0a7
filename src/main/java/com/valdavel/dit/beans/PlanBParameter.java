package com.valdavel.dit.beans;

/**
 * A chat message sent over HTTP when the IM can't send it (plan B): the IM's message kind
 * ("RC:TxtMsg", "RC:ImgMsg", "RC:LBSMsg", "RC:VcMsg"), its content, and the IM's send id and
 * error code (-1 when plan B was chosen at once).
 */
public class PlanBParameter<T> {
    private final String objectName;
    private final T content;
    private final Data data;

    public PlanBParameter(String objectName, T content, Data data) {
        this.objectName = objectName;
        this.content = content;
        this.data = data;
    }

    public String getObjectName() {
        return objectName;
    }

    public T getContent() {
        return content;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private final int sendId;
        private final int errorCode;

        public Data(int sendId, int errorCode) {
            this.sendId = sendId;
            this.errorCode = errorCode;
        }

        public int getSendId() {
            return sendId;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    public static class Text {
        private final String content;
        private final String extra;

        public Text(String content, String extra) {
            this.content = content;
            this.extra = extra;
        }

        public String getContent() {
            return content;
        }

        public String getExtra() {
            return extra;
        }
    }

    public static class Image {
        private final int width;
        private final int height;
        private final String imageUri;
        private final String extra;

        public Image(int width, int height, String imageUri, String extra) {
            this.width = width;
            this.height = height;
            this.imageUri = imageUri;
            this.extra = extra;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getImageUri() {
            return imageUri;
        }

        public String getExtra() {
            return extra;
        }
    }

    public static class Location {
        private final String imgUri;
        private final String latitude;
        private final String longitude;
        private final String poi;
        private final String extra;

        public Location(String imgUri, String latitude, String longitude, String poi, String extra) {
            this.imgUri = imgUri;
            this.latitude = latitude;
            this.longitude = longitude;
            this.poi = poi;
            this.extra = extra;
        }

        public String getImgUri() {
            return imgUri;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getPoi() {
            return poi;
        }

        public String getExtra() {
            return extra;
        }
    }

    public static class VoiceSub {
        private final String url;
        private final int duration;

        public VoiceSub(String url, int duration) {
            this.url = url;
            this.duration = duration;
        }

        public String getUrl() {
            return url;
        }

        public int getDuration() {
            return duration;
        }
    }

    public static class Voice {
        private final VoiceSub content;
        private final int duration;
        private final String extra;

        public Voice(VoiceSub content, int duration, String extra) {
            this.content = content;
            this.duration = duration;
            this.extra = extra;
        }

        public VoiceSub getContent() {
            return content;
        }

        public int getDuration() {
            return duration;
        }

        public String getExtra() {
            return extra;
        }
    }
}
