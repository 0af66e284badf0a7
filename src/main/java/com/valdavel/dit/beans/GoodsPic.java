package com.valdavel.dit.beans;

/**
 * A picture of a product's detail page, with its size, and what a tap on it does: type 1 opens a
 * web page (value {"url","title"}), 2 buys (value: the sku id, or empty), 3 opens the butler
 * chat (value {"pid","userDefaultMsg","staffDefaultMsg"}, or empty).
 */
public class GoodsPic {
    private String img;
    private int width;
    private int height;
    private int type;
    private String value;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
