package com.valdavel.dit.beans;

/**
 * An entry of the mine page's list (from the page itself or the server's config): its title,
 * what a click does (clickType, clickUrl), its group (type 1 top, 2 middle, 3 bottom) and its red
 * point. A bean made from a view kind alone is a spacer between groups (viewType 1 a gap, 2 a
 * group's edge, 3 a line between entries).
 */
public class MineAdapterBean {
    private int id;
    private String title;
    private String proTitle;
    private String icon;
    private int clickType;
    private String clickUrl;
    private int type;
    private long updated;
    private boolean showRedPoint;
    private int viewType;

    public MineAdapterBean() {
    }

    public MineAdapterBean(int viewType) {
        this.viewType = viewType;
    }

    public MineAdapterBean(String title, int clickType, int type) {
        this.title = title;
        this.clickType = clickType;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProTitle() {
        return proTitle;
    }

    public void setProTitle(String proTitle) {
        this.proTitle = proTitle;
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

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
