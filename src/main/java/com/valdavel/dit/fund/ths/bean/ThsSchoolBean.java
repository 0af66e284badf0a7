/*
 * Holds one question-and-answer entry and implements Android Parcelable so it can be flattened
 * into a Parcel and rebuilt from it. Five fields are Strings written with writeString and two are
 * ints written with writeInt; writeToParcel and the Parcel constructor must use the same order and
 * the same type for each field, because a Parcel is read back by position. CREATOR is the factory
 * the platform looks up by name to run that constructor.
 */
package com.valdavel.dit.fund.ths.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThsSchoolBean implements Parcelable {

    private String app_show;
    /**
     * ques_answer_id and second_metadata_id are primitive ints, so they default to 0, are never
     * null and travel through writeInt and readInt; changing either to Integer would also change
     * how it must be written and read.
     */
    private int ques_answer_id;
    private String answer_content;
    /**
     * ThsSchoolTabBean declares a field with the same name and type.
     */
    private int second_metadata_id;
    private String quest_name;
    private String update_date;
    private String status;

    public String getApp_show() {
        return app_show;
    }

    public void setApp_show(String app_show) {
        this.app_show = app_show;
    }

    public int getQues_answer_id() {
        return ques_answer_id;
    }

    public void setQues_answer_id(int ques_answer_id) {
        this.ques_answer_id = ques_answer_id;
    }

    public String getAnswer_content() {
        return answer_content;
    }

    public void setAnswer_content(String answer_content) {
        this.answer_content = answer_content;
    }

    public int getSecond_metadata_id() {
        return second_metadata_id;
    }

    public void setSecond_metadata_id(int second_metadata_id) {
        this.second_metadata_id = second_metadata_id;
    }

    public String getQuest_name() {
        return quest_name;
    }

    public void setQuest_name(String quest_name) {
        this.quest_name = quest_name;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that the flattened form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order String, int, String, int, String, String, String is the Parcel layout; reading
        // an int where a String was written, or the reverse, misaligns every field after it.
        dest.writeString(this.app_show);
        dest.writeInt(this.ques_answer_id);
        dest.writeString(this.answer_content);
        dest.writeInt(this.second_metadata_id);
        dest.writeString(this.quest_name);
        dest.writeString(this.update_date);
        dest.writeString(this.status);
    }

    /**
     * Leaves the String fields null and the ints 0; null Strings survive the Parcel round trip as
     * null.
     */
    public ThsSchoolBean() {
    }

    /**
     * Reads each field back with the same read method and in the same order used in writeToParcel.
     */
    protected ThsSchoolBean(Parcel in) {
        this.app_show = in.readString();
        this.ques_answer_id = in.readInt();
        this.answer_content = in.readString();
        this.second_metadata_id = in.readInt();
        this.quest_name = in.readString();
        this.update_date = in.readString();
        this.status = in.readString();
    }

    /**
     * The field must be public, static and named CREATOR for the platform to find it when
     * unparcelling; newArray only allocates an array of null slots.
     */
    public static final Parcelable.Creator<ThsSchoolBean> CREATOR = new Parcelable.Creator<ThsSchoolBean>() {
        @Override
        public ThsSchoolBean createFromParcel(Parcel source) {
            return new ThsSchoolBean(source);
        }

        @Override
        public ThsSchoolBean[] newArray(int size) {
            return new ThsSchoolBean[size];
        }
    };
}
