/*
 * Holds one tab entry of seven fields with plain getters and setters. Unlike ThsSchoolBean it does
 * not implement Parcelable, so it cannot be written to a Parcel as it stands; every value is
 * stored and returned unchanged.
 */
package com.valdavel.dit.fund.ths.bean;

public class ThsSchoolTabBean {

    /**
     * A single String rather than a list, so any splitting into separate ids is left to the
     * caller, who must also handle null.
     */
    private String recommend_ids;
    /**
     * Both metadata ids are primitive ints, so unset values read as 0 rather than null.
     */
    private int first_metadata_id;
    private int second_metadata_id;
    private String second_metadata_name;
    /**
     * Stored as text only; nothing here loads or checks what it refers to.
     */
    private String second_metadata_pic;
    private String update_date;
    private String status;

    public String getRecommend_ids() {
        return recommend_ids;
    }

    public void setRecommend_ids(String recommend_ids) {
        this.recommend_ids = recommend_ids;
    }

    public int getFirst_metadata_id() {
        return first_metadata_id;
    }

    public void setFirst_metadata_id(int first_metadata_id) {
        this.first_metadata_id = first_metadata_id;
    }

    public int getSecond_metadata_id() {
        return second_metadata_id;
    }

    public void setSecond_metadata_id(int second_metadata_id) {
        this.second_metadata_id = second_metadata_id;
    }

    public String getSecond_metadata_name() {
        return second_metadata_name;
    }

    public void setSecond_metadata_name(String second_metadata_name) {
        this.second_metadata_name = second_metadata_name;
    }

    public String getSecond_metadata_pic() {
        return second_metadata_pic;
    }

    public void setSecond_metadata_pic(String second_metadata_pic) {
        this.second_metadata_pic = second_metadata_pic;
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
}
