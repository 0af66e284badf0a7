package com.valdavel.dit.v2.index.bean;

/** A module of the home page's list: its id (1 privileges, 2 finance card, 3 news, 4 goods), titles, and its data: in the reply (model_data) or, for a third-party module, fetched from model_url into data_list. A header bean stands for the list's header. */
public class HomeModule {
    private int model_id;
    private String model_type;
    private String model_title;
    private String model_img;
    private boolean isThird;
    private String model_url;
    private String model_data;
    private String data_list;
    private boolean header;

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public String getModel_type() {
        return model_type;
    }

    public void setModel_type(String model_type) {
        this.model_type = model_type;
    }

    public String getModel_title() {
        return model_title;
    }

    public void setModel_title(String model_title) {
        this.model_title = model_title;
    }

    public String getModel_img() {
        return model_img;
    }

    public void setModel_img(String model_img) {
        this.model_img = model_img;
    }

    public boolean isIsThird() {
        return isThird;
    }

    public void setIsThird(boolean isThird) {
        this.isThird = isThird;
    }

    public String getModel_url() {
        return model_url;
    }

    public void setModel_url(String model_url) {
        this.model_url = model_url;
    }

    public String getModel_data() {
        return model_data;
    }

    public void setModel_data(String model_data) {
        this.model_data = model_data;
    }

    public String getData_list() {
        return data_list;
    }

    public void setData_list(String data_list) {
        this.data_list = data_list;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }
}
