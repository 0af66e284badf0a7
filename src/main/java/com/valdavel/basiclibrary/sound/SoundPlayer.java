package com.valdavel.basiclibrary.sound;

import android.content.res.AssetFileDescriptor;

/**
 * Plays a short sound (media.SoundPlayer under the package that some files use).
 */
public final class SoundPlayer {
    private SoundPlayer() {
    }

    public static void play(AssetFileDescriptor sound) {
        com.valdavel.basiclibrary.media.SoundPlayer.play(sound);
    }
}
