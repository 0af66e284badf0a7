/*
 * Stand-in for the vendor speech-recognition SDK (com.myhexin.mylibrary), which no registry serves
 * and which needs the vendor's engine on a device. Here no engine is there: a recognition reports
 * the SDK's "not initialised" error (-1) until init, and then "no recognizer" (-2); stopping reports
 * that nothing was being recognised.
 */
package com.myhexin.mylibrary;

import android.content.Context;

import com.myhexin.mylibrary.state.SpeechStateListener;

public final class SpeechSdk {
    public static final int ERROR_NOT_INITIALISED = -1;
    public static final int ERROR_NO_RECOGNIZER = -2;
    private static boolean sInitialised;
    private static boolean sListening;

    private SpeechSdk() {
    }

    public static void init(Context context, String appId, String appSecret) {
        sInitialised = appId != null && appSecret != null;
    }

    public static void startSpeech(SpeechResultListener resultListener, SpeechStateListener stateListener) {
        if (!sInitialised) {
            resultListener.onError(ERROR_NOT_INITIALISED, "speech engine not initialised");
            return;
        }
        sListening = false;
        resultListener.onError(ERROR_NO_RECOGNIZER, "no speech recognizer on this device");
    }

    public static void stopSpeech(SpeechStopListener listener) {
        if (sListening) {
            sListening = false;
            listener.onSuccess("");
        } else {
            listener.onError(ERROR_NO_RECOGNIZER, "no speech is being recognised");
        }
    }
}
