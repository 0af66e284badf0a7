package com.valdavel.basiclibrary.audio;

import android.content.res.AssetFileDescriptor;

import com.valdavel.basiclibrary.media.SoundPlayer;

/**
 * Plays a short sound (SoundPlayer under the name that some files use).
 */
public final class AudioPlayer {
    private AudioPlayer() {
    }

    public static void play(AssetFileDescriptor sound) {
        SoundPlayer.play(sound);
    }
}
