package com.lorritor.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.lorritor.component.OCRComponent;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.SendFileResponse;
import com.lorritor.net.ApiClient;
import com.lorritor.net.TaskManager;
import com.lorritor.ui.SuperActivity;
import com.lorritor.util.BitmapCompressor;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes the captured sides of the ID card to the server: each photo is uploaded, then read. The
 * front is checked first (onIdentifyResult); the back completes the reading (onOcrResult), which a
 * success also hands to the activity as the OCR result. Its status tells the screen what to do
 * after a failure.
 */
public class CaptureController {
    public interface CaptureCallback {
        void setDetecting(boolean detecting);

        void onOcrResult(BaseResponse baseResponse);

        void onIdentifyResult(BaseResponse baseResponse);

        void onUploadFailed(BaseResponse baseResponse);

        long getElapsedMillis();

        void onConfigLoaded(BaseResponse response);
    }

    public static final int IDLE = 0;
    public static final int FRONT_PENDING = 1;
    public static final int FRONT_DONE = 2;
    /** The back could not be read: the user scans it again. */
    public static final int BACK_FAILED = 3;
    public static final int DONE = 4;
    /** The back took too long after the front: the check ends. */
    public static final int TIMED_OUT = 5;
    /** How long the back may take after the front. */
    static final long BACK_LIMIT_MILLIS = 120_000;

    private final CaptureCallback callback;
    private final SuperActivity activity;
    private final OCRComponent component;
    private int status = IDLE;
    private long startTime;
    private String frontFile = "";
    private String faceFile = "";
    private AsyncTask<?, ?, ?> running;

    public CaptureController(CaptureCallback callback, SuperActivity activity, OCRComponent component) {
        this.callback = callback;
        this.activity = activity;
        this.component = component;
    }

    /** Starts the capture: the screen's settings come from the server. */
    public void start() {
        startTime = System.currentTimeMillis();
        running = new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected BaseResponse doInBackground(Void... params) {
                return ApiClient.INSTANCE.loadConfig(activity);
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                if (response.isSuccess()) {
                    callback.onConfigLoaded(response);
                }
            }
        }.execute();
        TaskManager.getInstance().add(running);
    }

    public void uploadFront(final Bitmap card, final Bitmap face) {
        status = FRONT_PENDING;
        read(card, face, "front");
    }

    public void uploadBack(Bitmap card) {
        read(card, null, "back");
    }

    private void read(final Bitmap card, final Bitmap face, final String side) {
        callback.setDetecting(true);
        final byte[] cardJpeg = BitmapCompressor.compress(card);
        final byte[] faceJpeg = face == null ? null : BitmapCompressor.compress(face);
        running = new AsyncTask<Void, Void, BaseResponse[]>() {
            @Override
            protected BaseResponse[] doInBackground(Void... params) {
                BaseResponse upload = upload(cardJpeg);
                if (!upload.isSuccess()) {
                    return new BaseResponse[]{upload, null};
                }
                String cardFile = fileName(upload);
                if (faceJpeg != null) {
                    BaseResponse faceUpload = upload(faceJpeg);
                    if (!faceUpload.isSuccess()) {
                        return new BaseResponse[]{faceUpload, null};
                    }
                    faceFile = fileName(faceUpload);
                }
                if ("front".equals(side)) {
                    frontFile = cardFile;
                }
                JsonObject body = new JsonObject();
                body.addProperty("side", side);
                body.addProperty("photo", cardFile);
                body.addProperty("front_photo", frontFile);
                body.addProperty("face_photo", faceFile);
                JsonObject request = new JsonObject();
                request.add("body", body);
                return new BaseResponse[]{upload, ApiClient.INSTANCE.identifyCard(activity, request.toString())};
            }

            @Override
            protected void onPostExecute(BaseResponse[] result) {
                callback.setDetecting(false);
                if (result[1] == null) {
                    callback.onUploadFailed(result[0]);
                } else if ("front".equals(side)) {
                    status = result[1].isSuccess() ? FRONT_DONE : IDLE;
                    callback.onIdentifyResult(result[1]);
                } else {
                    backRead(result[1]);
                }
            }
        }.execute();
        TaskManager.getInstance().add(running);
    }

    private void backRead(BaseResponse answer) {
        if (answer.isSuccess()) {
            status = DONE;
        } else {
            status = callback.getElapsedMillis() > BACK_LIMIT_MILLIS ? TIMED_OUT : BACK_FAILED;
        }
        callback.onOcrResult(answer);
        if (answer.isSuccess()) {
            activity.optionBack(Activity.RESULT_OK, answer.toJson());
        }
    }

    private static BaseResponse upload(byte[] jpeg) {
        Map<String, String> params = new HashMap<>();
        params.put("header", ApiClient.header(null).toString());
        return ApiClient.INSTANCE.uploadImage(jpeg, params);
    }

    private static String fileName(BaseResponse upload) {
        return new com.google.gson.Gson().fromJson(upload.toJson(), SendFileResponse.class).filename;
    }

    public int getStatus() {
        return status;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** What is captured so far, for the host to go on by hand: the front's photo and the elapsed time. */
    public String getData() {
        JsonObject data = new JsonObject();
        data.addProperty("front_photo", frontFile);
        data.addProperty("face_photo", faceFile);
        data.addProperty("status", status);
        data.addProperty("manual", component.isHandable());
        data.addProperty("elapsed", startTime == 0 ? 0 : System.currentTimeMillis() - startTime);
        return data.toString();
    }

    /** Stops the request under way. */
    public void cancel() {
        if (running != null) {
            running.cancel(true);
            running = null;
        }
        callback.setDetecting(false);
    }

    /** The capture is over. */
    public void complete() {
        status = DONE;
    }

    public void release() {
        if (running != null) {
            running.cancel(true);
            running = null;
        }
    }
}
