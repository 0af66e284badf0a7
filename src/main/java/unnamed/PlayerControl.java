package unnamed;

/**
 * The audio player service's binder (PlayService.PlayBinder): the service's calls, and, for the
 * player page, PlayServiceBinder's, carried out by the service's player (PlayerController.current).
 */
public interface PlayerControl extends PlayServiceBinder {
    /** Hears the player (PlayerController): state, end, error, length, buffering. */
    interface PlayerListener {
        void onStateChanged(int state);

        void onCompletion();

        void onError(String errorFlag);

        void onPrepared(int duration);

        void onBufferingUpdate(int percent);
    }

    void stop();

    void play();

    int getPlayMode();

    void setPlayMode(int mode);

    int getProgress();

    String getCurrentTitle();

    int getCurrentIndex();

    void setPlayListener(PlayerListener listener);

    @Override
    default void setPlayerCallback(final PlayerCallback callback) {
        setPlayListener(callback == null ? null : new PlayerListener() {
            @Override
            public void onStateChanged(int state) {
                callback.onPositionChanged(state);
            }

            @Override
            public void onCompletion() {
                callback.onPlayFinished();
            }

            @Override
            public void onError(String errorFlag) {
                callback.onPlayError(errorFlag);
            }

            @Override
            public void onPrepared(int duration) {
                callback.onDurationReady(duration);
            }

            @Override
            public void onBufferingUpdate(int percent) {
                callback.onBufferProgress(percent);
            }
        });
    }

    @Override
    default int getPosition() {
        return getProgress();
    }

    @Override
    default String getPlayUrl() {
        PlayerController player = PlayerController.current();
        return player == null ? null : player.getPlayUrl();
    }

    @Override
    default int getBufferProgress() {
        PlayerController player = PlayerController.current();
        return player == null ? 0 : player.getBufferProgress();
    }

    @Override
    default int getPlayState() {
        PlayerController player = PlayerController.current();
        return player == null ? STATE_PAUSED : player.getPlayState();
    }

    @Override
    default void pause() {
        PlayerController player = PlayerController.current();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    default void resume() {
        PlayerController player = PlayerController.current();
        if (player != null) {
            player.resume();
        }
    }

    @Override
    default void seekTo(int position) {
        PlayerController player = PlayerController.current();
        if (player != null) {
            player.seekTo(position);
        }
    }
}
