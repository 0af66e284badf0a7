/*
 * Stand-in for the Umeng share SDK's ShareAction (com.umeng.socialize, not served by any registry).
 * The share board is a plain list of the platforms and the app's own entries; a tapped entry goes
 * to the board's callback (a platform without one is shared to). The share service itself is not
 * rebuilt: every share ends as cancelled (UMShareListener.onCancel).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private final List<SHARE_MEDIA> displayList = new ArrayList<>();
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private final List<UMShareListener> listeners = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList.clear();
        displayList.addAll(Arrays.asList(platforms));
        return this;
    }

    /** An entry of the app's own on the board: its keyword, its word (a string's name), its icons. */
    public ShareAction addButton(String keyword, String showWord, String icon, String grayIcon) {
        buttons.add(new SnsPlatform(keyword, showWord));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        this.listeners.clear();
        this.listeners.addAll(Arrays.asList(listeners));
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** The share's content: not kept, as no share service takes it here. */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        return this;
    }

    /** Shows the board: the platforms, then the app's entries. */
    public void open() {
        final int platforms = displayList.size();
        String[] words = new String[platforms + buttons.size()];
        for (int i = 0; i < platforms; i++) {
            words[i] = displayList.get(i).name();
        }
        for (int i = 0; i < buttons.size(); i++) {
            // The word is the name of the app's string, as the SDK reads it; else shown as it is.
            String word = buttons.get(i).mShowWord;
            int id = activity.getResources().getIdentifier(word, "string", activity.getPackageName());
            words[platforms + i] = id == 0 ? word : activity.getString(id);
        }
        new AlertDialog.Builder(activity).setItems(words, (dialog, which) -> {
            if (which < platforms) {
                SHARE_MEDIA chosen = displayList.get(which);
                if (boardListener != null) {
                    boardListener.onclick(new SnsPlatform(chosen.name(), chosen.name()), chosen);
                } else {
                    for (UMShareListener listener : listeners) {
                        listener.onCancel(chosen);
                    }
                }
            } else if (boardListener != null) {
                boardListener.onclick(buttons.get(which - platforms), null);
            }
        }).show();
    }

    /** The share service is not rebuilt: the share ends as cancelled. */
    public void share() {
        if (callback != null) {
            callback.onCancel(platform);
        }
    }
}
