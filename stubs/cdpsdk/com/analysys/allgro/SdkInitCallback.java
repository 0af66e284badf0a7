/*
 * Stand-in for the CDP capture SDK's init callback, under the app's repackaged name
 * (com.analysys.allgro): told the SDK's answer, or why it failed.
 */
package com.analysys.allgro;

public interface SdkInitCallback {
    void onSuccess(String s);

    void onFailure(String s);
}
