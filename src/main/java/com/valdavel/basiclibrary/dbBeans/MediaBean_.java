package com.valdavel.basiclibrary.dbBeans;

import io.objectbox.Property;

/**
 * The stored properties of MediaBean that queries name.
 */
public final class MediaBean_ {
    public static final Property<MediaBean> userId = new Property<>(MediaBean.class, "userId");
    public static final Property<MediaBean> fileId = new Property<>(MediaBean.class, "fileId");
    public static final Property<MediaBean> fileType = new Property<>(MediaBean.class, "fileType");
    public static final Property<MediaBean> fileState = new Property<>(MediaBean.class, "fileState");
    public static final Property<MediaBean> time = new Property<>(MediaBean.class, "time");

    private MediaBean_() {
    }
}
