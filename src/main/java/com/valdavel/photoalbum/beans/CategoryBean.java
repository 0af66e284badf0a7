package com.valdavel.photoalbum.beans;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of album folders (by type, by place), with its icon. Groups are the same when their
 * names are.
 */
public class CategoryBean {
    private String name;
    private Drawable drawable;
    private final List<MediaFolderBean> list = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public List<MediaFolderBean> getList() {
        return list;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CategoryBean && name != null && name.equals(((CategoryBean) obj).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
