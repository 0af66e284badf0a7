package com.valdavel.photoalbum.ui.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.valdavel.basiclibrary.dbBeans.IThumbViewInfo;
import com.valdavel.photoalbum.ui.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the preview of a list of items at one of them: the items go to
 * MediaPreviewActivity.thumbInfoList, the rest to the intent's extras.
 */
public final class GPreviewBuilder {
    /** Dots, or a "3/10" count. */
    public enum IndicatorType {
        Dot, Number
    }

    private final Activity activity;
    private final Intent intent;
    private List<? extends IThumbViewInfo> data = new ArrayList<>();

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, MediaPreviewActivity.class);
        intent.putExtra("type", IndicatorType.Number);
        intent.putExtra("className", BasePhotoFragment.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public GPreviewBuilder setData(List<? extends IThumbViewInfo> data) {
        this.data = data;
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int position) {
        intent.putExtra("position", position);
        return this;
    }

    /** 2 cloud album, 3 recycle bin, else the device's album. */
    public GPreviewBuilder setSource(int source) {
        intent.putExtra("source", source);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra("type", type);
        return this;
    }

    public GPreviewBuilder setSingleShowType(boolean showTitleBar) {
        intent.putExtra("isShow", showTitleBar);
        return this;
    }

    public void start() {
        MediaPreviewActivity.thumbInfoList = new ArrayList<>(data);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
