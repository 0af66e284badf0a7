package com.valdavel.dit.index.bean;

/** A first-level entry of a scene: its icon and name, and where a tap goes (clickType 1 a web page, 2 an app route). */
public class PrimaryEntrance {
    private int id;
    private String name;
    private String icon;
    private int clickType;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
