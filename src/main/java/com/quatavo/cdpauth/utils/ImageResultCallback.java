/*
 * Receives the storage key and HTTP status code when an upload completes.
 */
package com.quatavo.cdpauth.utils;

public interface ImageResultCallback {
    void onResult(String filePath, int statusCode);
}
