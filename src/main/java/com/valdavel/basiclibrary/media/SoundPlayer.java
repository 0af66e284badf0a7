package com.valdavel.basiclibrary.media;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.valdavel.basiclibrary.utils.LogUtils;

import java.io.IOException;

/**
 * Plays one short sound (an asset) at a time; a new sound stops the one playing.
 */
public final class SoundPlayer {
    private static MediaPlayer player;

    private SoundPlayer() {
    }

    public static synchronized void play(AssetFileDescriptor sound) {
        release();
        MediaPlayer next = new MediaPlayer();
        try {
            next.setDataSource(sound.getFileDescriptor(), sound.getStartOffset(), sound.getLength());
            next.setOnCompletionListener(done -> release());
            next.prepare();
            next.start();
            player = next;
        } catch (IOException | IllegalStateException e) {
            LogUtils.e("SoundPlayer", String.valueOf(e));
            next.release();
        } finally {
            try {
                sound.close();
            } catch (IOException e) {
                LogUtils.e("SoundPlayer", String.valueOf(e));
            }
        }
    }

    public static synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
