/* Stand-in for the speech SDK's result callback (see SpeechSdk). */
package com.myhexin.mylibrary;

public interface SpeechResultListener {
    void onResult(int itemCount, String result);

    void onError(int errorCode, String errorMsg);
}
