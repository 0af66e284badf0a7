package com.valdavel.dit.voice;

import android.media.MediaPlayer;

import java.io.IOException;

/** Plays one voice message at a time; the chat pauses it while hidden and lets it go when closed. */
public final class VoicePlayer {
    private static MediaPlayer player;
    private static boolean paused;

    private VoicePlayer() {
    }

    /** Plays the file (or URL); a message already playing stops. */
    public static synchronized void play(String path, MediaPlayer.OnCompletionListener onDone) {
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(onDone);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            release();
        }
    }

    public static synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public static synchronized void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public static synchronized void resume() {
        if (player != null && paused) {
            player.start();
        }
        paused = false;
    }

    public static synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        paused = false;
    }
}
