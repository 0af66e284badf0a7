/*
 * Callbacks from the OCR screen: completion with an id, plus front and back image paths.
 */
package com.quatavo.cdpauth.utils;

public interface OcrCallback {

    public void onOcrFinish(String uuid);

    /**
     * image front
     */
    public void onGetOcrFrontImg(String path);

    /**
     * image back
     */
    public void onGetOcrBackImg(String path);
}
