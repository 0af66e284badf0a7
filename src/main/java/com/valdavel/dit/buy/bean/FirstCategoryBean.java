package com.valdavel.dit.buy.bean;

import java.io.Serializable;

/** A first-level category of the shop; the home shows the recommended ones (rec). */
public class FirstCategoryBean implements Serializable {
    private String id;
    private String name;
    private String img;
    private boolean rec;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isRec() {
        return rec;
    }

    public void setRec(boolean rec) {
        this.rec = rec;
    }
}
