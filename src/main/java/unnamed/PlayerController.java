package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.valdavel.basiclibrary.http.ServerSetting;

/**
 * The audio player of the player service: one MediaPlayer for the course's audio (a downloaded
 * file's path, or its address, which goes through the server setting). setProgress plays from a
 * position, preparing the audio first when it is new; play() toggles pause, and stop() ends a pause
 * that play() made (an incoming call pauses, its end resumes); setPaused(true) keeps it from
 * playing. The listener hears the states (6 preparing, 3 playing, 2 paused), the length, the
 * buffering, the end and errors. The player of the running service is PlayerController.current().
 */
public class PlayerController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
    public static final int MODE_SINGLE = 0;
    public static final int MODE_LOOP = 1;
    private static PlayerController current;

    private final Context context;
    private MediaPlayer player;
    private String playUrl;
    private String preparedUrl;
    private String courseId;
    private boolean prepared;
    private boolean paused;
    private boolean interrupted;
    private int state = PlayServiceBinder.STATE_PAUSED;
    private int startPosition;
    private int bufferProgress;
    private int playMode = MODE_SINGLE;
    private PlayerControl.PlayerListener listener;

    public PlayerController(Context context) {
        this.context = context;
        current = this;
    }

    /** The player of the running player service (null when none runs). */
    public static PlayerController current() {
        return current;
    }

    public void setPlayListener(PlayerControl.PlayerListener listener) {
        this.listener = listener;
        if (listener != null && prepared) {
            listener.onPrepared(getDuration());
            listener.onStateChanged(state);
        }
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCurrentTitle() {
        return courseId;
    }

    public int getCurrentIndex() {
        return 0;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getPlayMode() {
        return playMode;
    }

    /** While paused, the audio doesn't start (nor resume); unpausing doesn't start it either. */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            pause();
        }
    }

    /** Plays the audio set from the position (milliseconds), preparing it first when it is new. */
    public void setProgress(int position) {
        startPosition = Math.max(0, position);
        if (playUrl == null || playUrl.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
            return;
        }
        if (prepared && playUrl.equals(preparedUrl)) {
            player.seekTo(startPosition);
            if (!paused) {
                start();
            }
            return;
        }
        prepare();
    }

    void prepare() {
        releasePlayer();
        prepared = false;
        bufferProgress = 0;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        setState(PlayServiceBinder.STATE_PREPARING);
        try {
            String source = playUrl.startsWith("http") ? ServerSetting.url(playUrl) : playUrl;
            player.setDataSource(source);
            preparedUrl = playUrl;
            player.prepareAsync();
        } catch (Exception e) {
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (listener != null) {
            listener.onPrepared(mp.getDuration());
        }
        if (startPosition > 0) {
            mp.seekTo(startPosition);
        }
        if (paused) {
            setState(PlayServiceBinder.STATE_PAUSED);
        } else {
            start();
        }
    }

    void start() {
        if (player != null && prepared) {
            player.start();
            setState(PlayServiceBinder.STATE_PLAYING);
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        if (state != PlayServiceBinder.STATE_PREPARING || prepared) {
            setState(PlayServiceBinder.STATE_PAUSED);
        }
    }

    public void resume() {
        if (paused) {
            return;
        }
        if (prepared) {
            start();
        } else if (playUrl != null && state != PlayServiceBinder.STATE_PREPARING) {
            prepare();
        }
    }

    /** Pauses what plays, or plays what is paused (a pause made here is ended by stop()). */
    public void play() {
        if (isPlaying()) {
            pause();
            interrupted = true;
        } else {
            interrupted = false;
            resume();
        }
    }

    /** Ends the pause that play() made. */
    public void stop() {
        if (interrupted) {
            interrupted = false;
            resume();
        }
    }

    public void seekTo(int position) {
        if (player != null && prepared) {
            player.seekTo(Math.max(0, position));
        } else {
            startPosition = Math.max(0, position);
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public int getPlayState() {
        return state;
    }

    /** Where the audio is (milliseconds). */
    public int getProgress() {
        return player != null && prepared ? player.getCurrentPosition() : startPosition;
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public int getBufferProgress() {
        return bufferProgress;
    }

    void setState(int newState) {
        state = newState;
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (playMode == MODE_LOOP) {
            mp.seekTo(0);
            mp.start();
            return;
        }
        setState(PlayServiceBinder.STATE_PAUSED);
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        preparedUrl = null;
        setState(PlayServiceBinder.STATE_PAUSED);
        if (listener != null) {
            listener.onError(String.valueOf(what));
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferProgress = percent;
        if (listener != null) {
            listener.onBufferingUpdate(percent);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    /** Frees the audio; with forever, this player is no longer the service's. */
    public void release(boolean forever) {
        releasePlayer();
        preparedUrl = null;
        setState(PlayServiceBinder.STATE_PAUSED);
        if (forever) {
            listener = null;
            if (current == this) {
                current = null;
            }
        }
    }
}
