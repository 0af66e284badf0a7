package unnamed;

/**
 * The audio player service as the player page binds it: what it plays, where it is, and its state
 * (3 playing, 2 paused, 6 preparing), pause, resume, seek, and the callback that hears it.
 * The service's binder is a PlayerControl, whose own calls carry these out.
 */
public interface PlayServiceBinder {
    int STATE_PREPARING = 6;
    int STATE_PLAYING = 3;
    int STATE_PAUSED = 2;

    /** Hears the player: its state, the end of the audio, an error, the length, the buffering. */
    interface PlayerCallback {
        void onPositionChanged(int state);

        void onPlayFinished();

        void onPlayError(String errorFlag);

        void onDurationReady(int duration);

        void onBufferProgress(int progress);
    }

    void setPlayerCallback(PlayerCallback callback);

    int getDuration();

    String getPlayUrl();

    int getBufferProgress();

    int getPosition();

    int getPlayState();

    boolean isPlaying();

    void pause();

    void resume();

    void seekTo(int position);

    void setPaused(boolean paused);

    /** Plays the audio set from the position (milliseconds). */
    void setProgress(int position);

    void setPlayUrl(String url);

    void setCourseId(String courseId);
}
