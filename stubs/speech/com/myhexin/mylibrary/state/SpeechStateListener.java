/* Stand-in for the speech SDK's state callback (see com.myhexin.mylibrary.SpeechSdk). */
package com.myhexin.mylibrary.state;

public interface SpeechStateListener {
    void onSuccess(int errorCode, String errorMsg);

    void onError(int errorCode, String errorMsg);

    void onFailure(int errorCode, String errorMsg);
}
