/* Stand-in for the speech SDK's stop callback (see SpeechSdk). */
package com.myhexin.mylibrary;

public interface SpeechStopListener {
    void onSuccess(String result);

    void onError(int errorCode, String errorMsg);
}
