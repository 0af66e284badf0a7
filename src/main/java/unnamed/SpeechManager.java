package unnamed;

import com.myhexin.mylibrary.SpeechResultListener;
import com.myhexin.mylibrary.SpeechSdk;
import com.myhexin.mylibrary.SpeechStopListener;
import com.myhexin.mylibrary.state.SpeechStateListener;

/** Starts and stops the speech recognition that the web pages ask for (through the speech SDK). */
public final class SpeechManager {
    private static final SpeechManager INSTANCE = new SpeechManager();

    private SpeechManager() {
    }

    public static SpeechManager getInstance() {
        return INSTANCE;
    }

    public void startSpeech(SpeechResultListener resultListener, SpeechStateListener stateListener) {
        SpeechSdk.startSpeech(resultListener, stateListener);
    }

    public void stopSpeech(SpeechStopListener listener) {
        SpeechSdk.stopSpeech(listener);
    }
}
