/*
 * Carries eight string identifiers for a reply: post, post owner, user, weiba, type, the reply
 * being answered, and the recipient's id and name. Callers set them through setters and send the
 * object between components as a Parcel. writeToParcel and the protected Parcel constructor handle
 * the eight strings by position in the same order, so both must change together.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentInfo implements Parcelable {


    /**
     * Every field is a String that defaults to null; writeString and readString carry a null
     * through unchanged.
     */
    private String postId;
    private String postUId;
    private String userId;
    private String weibaId;
    private String type;
    private String toUName;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getWeibaId() {
        return weibaId;
    }

    public void setWeibaId(String weibaId) {
        this.weibaId = weibaId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPostUId() {
        return postUId;
    }

    public void setPostUId(String postUId) {
        this.postUId = postUId;
    }

    public String getToReplyId() {
        return toReplyId;
    }

    public void setToReplyId(String toReplyId) {
        this.toReplyId = toReplyId;
    }

    public String getToUName() {
        return toUName;
    }

    public void setToUName(String toUName) {
        this.toUName = toUName;
    }

    public String getToUId() {
        return toUId;
    }

    public void setToUId(String toUId) {
        this.toUId = toUId;
    }


    //回复id
    private String toReplyId;

    //被回复人
    private String toUId;

    @Override
    public int describeContents() {
       return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order is postId, postUId, userId, weibaId, type, toReplyId, toUId, toUName, which
        // differs from the declaration order. The constructor must read in this same sequence.
        dest.writeString(postId);
        dest.writeString(postUId);
        dest.writeString(userId);
        dest.writeString(weibaId);
        dest.writeString(type);
        dest.writeString(toReplyId);
        dest.writeString(toUId);
        dest.writeString(toUName);


    }


    /**
     * Android looks this field up by name to rebuild CommentInfo objects. createFromParcel and
     * newArray forward to parseParcel and buildArray.
     */
    public static final Parcelable.Creator<CommentInfo> CREATOR = new Parcelable.Creator<CommentInfo>() {

        public CommentInfo parseParcel(Parcel parcel) {
            return new CommentInfo(parcel);
        }

        public CommentInfo[] buildArray(int size) {
            return new CommentInfo[size];
        }

        @Override
        public CommentInfo createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            return buildArray(size);
        }
    };

    public CommentInfo() {
    }


    /**
     * Rebuilds the eight strings in write order. Swapping two reads would not fail; it would
     * silently exchange the values, because every field is a String.
     */
    protected CommentInfo(Parcel in) {


        postId = in.readString();
        postUId = in.readString();
        userId = in.readString();
        weibaId = in.readString();
        type = in.readString();

        toReplyId = in.readString();
        toUId = in.readString();
        toUName = in.readString();

    }
}
