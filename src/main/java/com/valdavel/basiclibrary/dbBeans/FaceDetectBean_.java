package com.valdavel.basiclibrary.dbBeans;

import io.objectbox.Property;

/**
 * The stored properties of FaceDetectBean that queries name.
 */
public final class FaceDetectBean_ {
    public static final Property<FaceDetectBean> userId = new Property<>(FaceDetectBean.class, "userId");
    public static final Property<FaceDetectBean> fileId = new Property<>(FaceDetectBean.class, "fileId");
    public static final Property<FaceDetectBean> faceId = new Property<>(FaceDetectBean.class, "faceId");

    private FaceDetectBean_() {
    }
}
