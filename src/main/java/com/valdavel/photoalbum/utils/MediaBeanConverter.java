package com.valdavel.photoalbum.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.photoalbum.BackupManager;
import com.valdavel.photoalbum.beans.StorageMediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's files into the album's media items, and spaces the tabs of the album's tab
 * bars.
 */
public final class MediaBeanConverter {
    private MediaBeanConverter() {
    }

    /**
     * A server file as a media item: backed up (34; the thumbnail's state for a "_thumb" file), or
 * downloaded (102) when it is in the download folder; a recycle bin file is dated by its deletion. Its thumbnail goes to the thumbnail
     * folder under its file id.
     */
    public static List<MediaBean> convert(List<StorageMediaBean> files) {
        List<MediaBean> result = new ArrayList<>();
        for (StorageMediaBean file : files) {
            MediaBean bean = new MediaBean();
            bean.setFileId(file.getFileId());
            bean.setFileName(file.getFileName());
            bean.setFileType(file.getFileType());
            bean.setFileSize(file.getFileSize());
            bean.setTime(file.getDeleteTime() > 0 ? file.getDeleteTime() : file.getTime());
            bean.setUrl(file.getUrl());
            bean.setThumbnailUrl(file.getThumbnailUrl());
            bean.setFilePath(BackupManager.downloadDir + file.getFileName());
            bean.setThumbPath(MediaScanner.thumbPath(file.getFileId()));
            boolean downloaded = new File(bean.getFilePath()).exists();
            if (file.getFileName() != null && file.getFileName().contains("_thumb")) {
                bean.setThumbState(downloaded ? 102 : 34);
            } else {
                bean.setFileState(downloaded ? 102 : 34);
            }
            result.add(bean);
        }
        return result;
    }

    /** Gives each tab the margins (dp) left and right. */
    public static void setTabMargin(TabLayout tabLayout, int leftDp, int rightDp) {
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.leftMargin = DensityUtils.dp2px(leftDp);
            params.rightMargin = DensityUtils.dp2px(rightDp);
            tab.setLayoutParams(params);
        }
        tabLayout.invalidate();
    }

    /** Gives each tab the padding (dp) left and right. */
    public static void setTabPadding(TabLayout tabLayout, int leftDp, int rightDp) {
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setPadding(DensityUtils.dp2px(leftDp), tab.getPaddingTop(), DensityUtils.dp2px(rightDp), tab.getPaddingBottom());
        }
    }
}
