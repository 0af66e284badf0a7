package com.valdavel.photoalbum.utils;

import android.content.Context;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * Plays a video (a file on the device or an address) full screen in the video player.
 */
public final class VideoPlayerLauncher {
    private VideoPlayerLauncher() {
    }

    public static void play(Context context, String path) {
        JZVideoPlayer.startFullscreen(context, JZVideoPlayerStandard.class, path, "");
    }
}
