/*
 * Runs a camera-driven ID-card capture screen, front side first and then back. The preview
 * callback copies each frame into one shared buffer. A worker thread started in initOcr hands the
 * newest frame to the OCR engine under frameLock and posts results as handler messages, which
 * update the overlay and the tips on the main thread. When the engine returns a card bitmap
 * through ocrListener, the fragment animates a thumbnail into place and passes the bitmap to
 * CaptureController for upload, whose callbacks then advance to the back, finish, or reset
 * scanning. A manual path takes photo bytes from a separate camera activity and sends them to the
 * same upload calls.
 */
package com.lorritor.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorritor.R;
import com.lorritor.api.AuthBuilder;
import com.lorritor.capture.CaptureController;
import com.lorritor.component.OCRComponent;
import com.lorritor.module.BaseResponse;
import com.lorritor.ulog.LogBuilder;
import com.lorritor.ulog.LogEnum;
import com.lorritor.ulog.LogUploader;
import com.lorritor.util.DebugLog;
import com.lorritor.util.KeyboardUtils;
import com.lorritor.util.PermissionHelper;
import com.lorritor.util.PreviewScale;
import com.lorritor.util.RotateAnimation3d;
import com.lianlian.face.DetectionInfo;
import com.lianlian.face.FaceUtil;
import com.lianlian.face.LLog;
import com.lianlian.face.OCR;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 该Fragment实现了身份证的识别功能，内置实现了完整的身份证采集-拍照-上传影像-获取识别结果流程
 * OCR识别与手动拍照两个入口：
 *  1、OCR识别：自动检测身份证照片，检测到后自动拍摄
 *  2、手动拍照：用户点击拍照按钮进入相机页拍照
 */
public class OcrFragment extends BaseFragment implements Runnable {

    private static final float MIN_SCALE = 6f;
    /**
     * Passed as the last argument of every cardDet call in run.
     */
    private final float DETECT_THRESHOLD = 29.5f;

    /**
     * Gates frame intake in previewCallback and is read by the MSG_TOO_DARK tip. It is cleared as
     * soon as a card image is taken (by the detector or manually), so the engine sees no new
     * frames during upload. It is set true again at the end of a card flip or when back capture
     * starts. It is volatile because it is read on the camera callback path and written elsewhere.
     */
    private volatile boolean canPreview = true;

    private final String TAG = "OcrFragment";
    OCRComponent ocrComponent;
    SurfaceView surfaceView;

    PreviewScale previewScale;
    int cameraOrientationValue; // 相机方向
    Camera camera;  // 相机对象
    private Handler handler;

    protected boolean firstFrame = true;

    /**
     * Passed to ocrEngine.getFrame to size the guide frame; storeFrame sets it to 1 on the first
     * frame.
     */
    protected int mode = 1;
    /**
     * Selects the side being scanned: engine type 0 when true and 1 when false, which tip text is
     * shown and which image view is updated. It turns false once the front is identified or a back
     * image is taken.
     */
    private boolean isFront = true;
    private boolean initialized = true;
    /**
     * While true, every preview frame is dropped. showErrorDialog sets it, and its OK button
     * clears it only in the BACK_FAILED branch.
     */
    private volatile boolean dialogShowing = false;

    private TextView frontBackTips;
    private TextView takeCardTips;
    private View bottomView;
    private View tipsView;
    private TextView longTimeTips;
    private View floatView;
    private ImageView backImageView;
    private ImageView frontImageView;
    private ImageView floatImageView;
    private View frontView;
    private View backView;
    private OverlayView overlayView;
    private TextView photoButton;
    private View demoView;
    private int cameraOrientation;
    private long lastAutoFocusTime;
    /**
     * Time of the last autofocus that triggerAutoFocus started; later calls are ignored until 2000
     * ms have passed since then.
     */
    private long lastFocusTriggerTime;
    /**
     * Becomes true only in autoFocusCallback, so triggerAutoFocus does nothing until one autofocus
     * (for example from MSG_FOCUS) has completed.
     */
    private volatile boolean focusReady;
    private int displayRotation;
    private FrameLayout previewContainer;
    private View detectingView;
    private boolean manualCapture = false;
    /**
     * The first configureCamera call asks for four permissions, including READ_PHONE_STATE; every
     * later call asks only for storage and camera.
     */
    private int permissionRequestCount = 0;
    private float tipOffset = 12;

    /**
     * Static, so one engine is shared across fragment instances; initOcr releases any earlier
     * engine before it creates a new one, and onDestroy releases it under frameLock.
     */
    private static OCR ocrEngine;
    private int focusFailCount = 0;
    private boolean firstCameraError = true;
    /**
     * Centre of the guide frame mapped into the camera's -1000..1000 focus space by layoutPreview;
     * used to build focusRect.
     */
    int focusCenterX;
    /**
     * Built once on the first triggerAutoFocus that gets through its checks and reused for every
     * later autofocus.
     */
    private Rect focusRect;

    /**
     * Holds only the timeout dialog, so dismissDialog can close it when an OCR or identify result
     * arrives.
     */
    AlertDialog dialog = null;


    /**
     * These flags make onCardCaptured handle each side at most once per fragment.
     */
    boolean hasFrontImage=false;
    boolean hasBackImage=false;

    public OcrFragment() {

    }

    /**
     * Receives detector output on the main thread: onDetected for each processed frame,
     * onCardCaptured for a captured card, and onStatus once on the first stored frame.
     */
    public interface DetectionListener {
        void onDetected(DetectionInfo detectionInfo);

        void onCardCaptured(DetectionInfo detectionInfo);

        void onStatus(int status);
    }

    /**
     * The fragment's own listener. Handler messages MSG_DETECT_INFO and MSG_DETECT_SUCCESS call
     * it, and storeFrame calls onStatus.
     */
    DetectionListener detectionListener = new OcrFragment.DetectionListener() {

        @Override
        public void onDetected(DetectionInfo detectionInfo) {
            if (detectionInfo.detected()) {
            }
            // Keeping the latest info and passing it to the overlay lets the overlay redraw the
            // found card edges for every processed frame.
            lastInfo = detectionInfo;
            overlayView.setDetectionInfo(lastInfo);
        }

        @Override
        public void onCardCaptured(DetectionInfo detectionInfo) {
            try {
                // Any failure to vibrate, such as a SecurityException when the permission is
                // missing, is swallowed so the capture path goes on.
                Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(VIBRATE_PATTERN, -1);
            } catch (SecurityException e) {
            } catch (Exception e) {
            }

            if (!hasFrontImage && detectionInfo.isHasFront) {
                BitmapFactory.decodeFile(detectionInfo.frontImagePath);
                hasFrontImage = true;
            }

            if (!hasBackImage && detectionInfo.isHasBack) {
                BitmapFactory.decodeFile(detectionInfo.backImagePath);
                hasBackImage = true;
            }

        }

        @Override
        public void onStatus(int status) {

        }
    };

    /**
     * Vibrator pattern in milliseconds: wait 0, vibrate 70, pause 10, vibrate 40. The -1 repeat
     * index used with it plays it once.
     */
    private static final long[] VIBRATE_PATTERN = {0, 70, 10, 40};

    /**
     * Message codes for the single handler switch. Together with MSG_FOCUS, MSG_FRONT_CAPTURED and
     * MSG_BACK_CAPTURED they must stay distinct, or one case would take another's messages.
     */
    private final int MSG_DETECT_SUCCESS = 98;
    private final int MSG_DETECT_INFO = 97;
    private final int MSG_TOO_DARK = 96;
    private final int MSG_OVEREXPOSED = 95;
    private final int MSG_SCAN_FRONT = 91;

    private static final int DEFAULT_STEP = 10;
    final static int MSG_FOCUS = 1;
    /**
     * storeFrame increments frameCount for each frame it stores, and run copies it into
     * processedFrames before detecting. The worker therefore acts only when frameCount is ahead,
     * and frames that arrive while cardDet is busy collapse into the newest one in frameData.
     */
    private int frameCount = 0;
    private int processedFrames = 0;
    private long lastFrameTime = 0;
    private long lastDetectTime;

    /**
     * Guards frameData, every use and release of ocrEngine, and the handler teardown in onDestroy,
     * so the engine is never released in the middle of cardDet.
     */
    private final Object frameLock = new Object();


    /**
     * A single buffer allocated at the first frame's length and overwritten by each later frame.
     */
    private byte[] frameData;

    private Bitmap frontSnapshot;
    private Bitmap backSnapshot;

    /**
     * One result object that cardDet fills on the worker thread and that handler messages and
     * ocrListener read. setAgreeStyle(false) replaces it with an empty one.
     */
    private DetectionInfo detectionInfo;
    private DetectionInfo lastInfo;

    /**
     * Asks for a card-face flip once the current animation ends. If it is still set when a flip
     * finishes, the flip's end handler clears it and calls resetCaptureMode.
     */
    private boolean pendingFlip = false;
    private boolean flipping = false;

    boolean running=false;

    /**
     * Picks the 3000 ms wait before the first dark or scan tip. After any tip, or after
     * resetCaptureMode, the wait becomes LONG_WAIT_MS.
     */
    private boolean useShortWait = true;

    private float zoom;
    private float scale;

    final static int MSG_FRONT_CAPTURED = 10002;
    final static int MSG_BACK_CAPTURED = 10003;
    private final long LONG_WAIT_MS = 4500;

    /**
     * A fresh runnable is posted 15000 ms after detection starts; setDetecting(false) removes it
     * along with every other handler callback.
     */
    private Runnable timeoutRunnable;

    private CaptureController captureController;
    /**
     * getElapsedMillis measures from this value; it is set only when the front thumbnail animation
     * ends.
     */
    long captureStartTime = 0;  // 拍摄计时器

    /**
     * Stays -1 until a value is loaded from KeyboardUtils under SIZE_CONFIG_KEY. onConfigLoaded
     * overwrites and stores it whenever the server value differs.
     */
    private int cameraSizeConfig = -1;  // 当前预览大小配置
    private final String SIZE_CONFIG_KEY = "CAMERE_SIZE_CONFIG";

    int counter = 0;

    /**
     * The component travels in the arguments bundle, so onCreate can read it back after the
     * fragment is recreated. Creating the fragment any other way leaves getArguments empty.
     */
    public static OcrFragment newInstance(OCRComponent ocrComponent) {
        OcrFragment fragment = new OcrFragment();

        Bundle args = new Bundle();
        args.putParcelable("component", ocrComponent);

        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ocrComponent = getArguments().getParcelable("component");

        captureController = new CaptureController(ocrCallback, mActivity, ocrComponent);

        // 全局缓存预览大小
        cameraSizeConfig = Integer.valueOf(KeyboardUtils.getString(mActivity, SIZE_CONFIG_KEY, String.valueOf(cameraSizeConfig)));

        // The controller starts before initOcr and initHandler run; handler stays null until
        // initHandler returns.
        captureController.start();
        initOcr();
        initHandler();
    }

    /**
     * Releases any previous static engine and records the display rotation that configureCamera
     * and layoutPreview use. It then creates a fresh DetectionInfo and starts the worker loop in
     * run. The engine is configured later, in initOcrEngine, once the camera is open, and until
     * frames arrive the loop only sleeps.
     */
    private void initOcr(){
        if (ocrEngine != null){
            ocrEngine.release();
            ocrEngine = null;
        }
        displayRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        ocrEngine = new OCR();
        detectionInfo = new DetectionInfo();

        // Must be set before the thread starts, or run would see false and exit at once.
        running = true;
        new Thread(this).start();
        LogUploader.logStep(LogBuilder.build("init", LogEnum.LogLevel.I, "msg", "into"), 1, isFront);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.super_fragment_idcard, container, false);

        // bindViews must come first because setupPreview uses previewContainer, takeCardTips,
        // backView and photoButton.
        bindViews(view);
        setupPreview();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the photo button after returning from the camera activity, which left
        // agreeing true.
        agreeing = false;
    }

    /**
     * Clears running to stop the worker loop.
     */
    @Override
    public void onDestroy() {
        LogUploader.log(LogBuilder.build("finish", LogEnum.LogLevel.I, "msg", "finish"), isFront);
        LogUploader.upload();
        running = false;
        // Taking frameLock waits for any cardDet in progress, so the engine is not released under
        // it. Once ocrEngine is null, the loop breaks on its next pass.
        synchronized (frameLock) {
            if(ocrEngine!=null) {
                ocrEngine.setOcrDetListener(null);
                ocrEngine.release();
                ocrEngine = null;
            }
            // Drops pending messages and runnables (focus, timeout, tips) so none of them runs
            // after teardown.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        captureController.release();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Handler() with no looper binds to the thread that runs onCreate, so every case below runs on
     * the main thread even when the worker thread or ocrListener posts the message.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Order matters: the step is logged, the thumbnail animation starts, and then
                    // the copies that ocrListener put into detectionInfo are uploaded.
                    case MSG_FRONT_CAPTURED:

                        onFrontCaptured();
                        showFrontCapture();
                        manualCapture = false;
                        captureController.uploadFront(detectionInfo.frontBitmap, detectionInfo.frontFaceBitmap);
                        break;
                    case MSG_BACK_CAPTURED:
                        showBackCapture();
                        manualCapture = false;
                        captureController.uploadBack(backSnapshot);

                        break;
                    case MSG_OVEREXPOSED:
                        Log.e("OcrFragment", "ImageTo:图片过亮");
                        break;

                    case MSG_TOO_DARK:
                        // canPreview is false while a capture is uploading, so the dark tip is not
                        // shown over that flow.
                        if (canPreview) {
                            showTip(getStringSafe(R.string.super_to_dark));
                        }
                        break;
                    case MSG_SCAN_FRONT:
                        // Although named for the front, this message shows the front or back
                        // prompt according to isFront.
                        if (isFront) {
                            showTip(getStringSafe(R.string.super_id_scan_front));
                        } else {
                            showTip(getStringSafe(R.string.super_id_scan_back));
                        }
                        break;
                    // Sent for every processed frame, so the overlay tracks the detector
                    // continuously.
                    case MSG_DETECT_INFO:

                        detectionListener.onDetected(detectionInfo);

                        break;
                    case MSG_DETECT_SUCCESS:

                        detectionListener.onCardCaptured(detectionInfo);

                        break;

                    // Posted 1500 ms after the surface is ready and 1000 ms after the camera
                    // activity returns or back capture starts. The resulting autofocus callback is
                    // what first sets focusReady.
                    case MSG_FOCUS:
                        // 定时聚焦
                        if(camera != null) {
                            try {
                                camera.autoFocus(autoFocusCallback);
                            }catch (Exception e){
                            }

                        }

                        break;
                }
            }
        };
    }


    /**
     * Worker loop: it polls every 10 ms until a new frame exists, then runs cardDet under
     * frameLock with the preview size held in status and retryCount. It posts messages from the
     * result and stops when running is false, the engine is gone, or the handler is null.
     */
    @Override
    public void run() {
        while(running) {
            if (processedFrames >= frameCount || frameData == null) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }

            long now = System.currentTimeMillis();
            LLog.i(TAG, "onPreview: 帧间隔=" + (now - lastFrameTime) + "ms");
            lastFrameTime = now;
            // The counter is copied before detection, so a frame stored during cardDet bumps
            // frameCount and is picked up on the next pass.
            processedFrames = frameCount;

            // storeFrame takes the same lock, so the buffer cannot be overwritten mid-detection;
            // the camera callback blocks until cardDet returns.
            synchronized (frameLock) {

                if(ocrEngine == null){
                    break;
                }
                // Fills detectionInfo in place; the boolean result is used only by the scan-tip
                // timer below.
                boolean detected = ocrEngine.cardDet(frameData, status, retryCount,detectionInfo, DETECT_THRESHOLD);

                if (handler != null) {
                    if (detectionListener != null) {
                        handler.sendEmptyMessage(MSG_DETECT_INFO);
                    }

                    // The edge count is used only for logging; for example, top and left edges
                    // found gives count 2.
                    if (detectionInfo.topEdge
                            || detectionInfo.bottomEdge
                            || detectionInfo.rightEdge
                            || detectionInfo.leftEdge) {
                        //此处有边
                        int effectEdgeCount = 0;
                        if (detectionInfo.topEdge) {
                            effectEdgeCount += 1;
                        }
                        if (detectionInfo.bottomEdge) {
                            effectEdgeCount += 1;
                        }
                        if (detectionInfo.rightEdge) {
                            effectEdgeCount += 1;
                        }
                        if (detectionInfo.leftEdge) {
                            effectEdgeCount += 1;
                        }
                        LogUploader.logEvent(LogBuilder.build("hasEdge", LogEnum.LogLevel.I, "count", effectEdgeCount + ""), true, isFront);
                    }


                    // The timing logic below runs only when detectionInfo.detected() is true for
                    // this frame.
                    if (detectionInfo.detected()) {
                        //全部有边
                        LogUploader.logEvent(LogBuilder.build("allEdge", LogEnum.LogLevel.I, "msg", "allEdge"), true, isFront);
                        LogUploader.upload();

                        // For example, the first tip waits 3000 ms; after any tip or a
                        // resetCaptureMode, useShortWait is false and the wait is 4500 ms.
                        long checkTime;
                        if (useShortWait) {
                            checkTime = 3000L;
                        } else {
                            checkTime = LONG_WAIT_MS;
                        }
                        // lightType 1 takes no action here. For lightType -1 or a focus request:
                        // the first such frame stores the time, frames within checkTime do
                        // nothing, and the first frame after checkTime posts MSG_TOO_DARK,
                        // restarts the timer and switches to the long wait.
                        if (detectionInfo.lightType == 1) {
                            // 过亮

                        } else if (detectionInfo.lightType == -1 || detectionInfo.isNeedFocus) {
                            // 过暗或需对焦
                            if (lastDetectTime == 0 || System.currentTimeMillis() - lastDetectTime < checkTime) {
                                if (lastDetectTime == 0) {
                                    // 初始化
                                    lastDetectTime = System.currentTimeMillis();
                                }
                            } else {
                                // 已超时，提示过暗
                                useShortWait = false;
                                lastDetectTime = System.currentTimeMillis();
                                handler.sendEmptyMessage(MSG_TOO_DARK);
                            }
                        } else {
                            // 计时
                            if (!detected) {
                                // When detected is false and the timer is either unset (0) or
                                // older than checkTime, the else branch posts MSG_SCAN_FRONT and
                                // restarts the timer. An unset timer therefore gives an immediate
                                // prompt, while a recent resetCaptureMode holds it off for
                                // checkTime.
                                if (lastDetectTime != 0 && System.currentTimeMillis() - lastDetectTime < checkTime) {
                                    if (lastDetectTime == 0) {
                                        lastDetectTime = System.currentTimeMillis();
                                    }
                                } else {
                                    // 提示扫描
                                    useShortWait = false;
                                    lastDetectTime = System.currentTimeMillis();
                                    handler.sendEmptyMessage(MSG_SCAN_FRONT);
                                }
                            }


                        }

                    }
                    // The engine can ask for focus on any frame; triggerAutoFocus throttles itself
                    // to one attempt per 2000 ms.
                    if (detectionInfo.isNeedFocus) {
                        triggerAutoFocus(false);
                    }
                } else {
                    break;
                }

            }

        }


    }

    /**
     * Returns true when an autofocus was attempted, even if a camera call then threw. It returns
     * false when there is no camera, when no autofocus has completed yet, or when the last attempt
     * was within 2000 ms.
     */
    public boolean triggerAutoFocus(boolean force) {
        // Copying the field keeps this call on one object even if releaseCamera nulls the field
        // meanwhile.
        Camera camera = this.camera;
        if (camera != null) {

            LLog.i(TAG, "triggerAutoFocus: ");
            long now = System.currentTimeMillis();
            if (focusReady && now - lastFocusTriggerTime > 2000) {
                try {
                    LLog.i(TAG, "triggerAutoFocus: do======");
                    lastFocusTriggerTime = now;

                    camera.cancelAutoFocus();
                    Camera.Parameters parameters = camera.getParameters();
                    int centerX = status / 2;
                    int centerY = retryCount / 2;
                    int left = clamp(centerX - 50, -1000, 1000);
                    int right = clamp(left + 100, -1000, 1000);
                    int top = clamp(centerY - 50, -1000, 1000);
                    int bottom = clamp(top + 100, -1000, 1000);

                    Rect area = new Rect(left, top, right, bottom);
                    // Camera focus areas use -1000..1000 on each axis; for example, focusCenterX
                    // 200 gives left 100, right 300, with top -100 and bottom 100.
                    if (focusRect == null) {
                        focusRect = new Rect();

                        focusRect.left = clamp(focusCenterX - 100, -1000, 1000);
                        focusRect.top = -100;
                        focusRect.right = clamp(focusCenterX + 100, -1000, 1000);
                        focusRect.bottom = 100;

                    }

                    // Areas are set only when the device reports support; otherwise autofocus runs
                    // with the device's own area choice.
                    if (parameters.getMaxNumFocusAreas() > 0) {
                        List<Camera.Area> list = new ArrayList<Camera.Area>();
                        list.add(new Camera.Area(focusRect, 800));
                        parameters.setFocusAreas(list);
                    }
                    // Switches from the continuous mode set in configureCamera to one-shot AUTO,
                    // which the explicit autoFocus call below drives.
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(parameters);
                    camera.autoFocus(autoFocusCallback);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                return true;
            }
            return false;
        }

        return false;
    }

    /**
     * Bounds value to [min, max]; for example, clamp(1100, -1000, 1000) is 1000 and clamp(-5,
     * -1000, 1000) is -5.
     */
    private int clamp(int value, int min, int max) {
        if (value > max) {
            return max;
        } else if (value < min) {
            return min;
        } else {
            return value;
        }
    }

    /**
     * Looks up the layout's views and wires the photo button; the views found here are used
     * throughout the rest of the fragment.
     */
    private void bindViews(View view) {
        previewContainer = (FrameLayout) view.findViewById(R.id.preview);
        frontBackTips = (TextView) view.findViewById(R.id.tv_front_back_tips);
        takeCardTips = (TextView) view.findViewById(R.id.tv_take_card_tips);
        frontView = view.findViewById(R.id.v_front);
        backView = view.findViewById(R.id.v_back);

        frontImageView = (ImageView) view.findViewById(R.id.iv_front);
        tipsView = view.findViewById(R.id.v_tips);
        detectingView = view.findViewById(R.id.v_detecting);

        bottomView = view.findViewById(R.id.v_bottom);
        floatView = view.findViewById(R.id.v_float);
        longTimeTips = (TextView) view.findViewById(R.id.tv_tip_long_time);
        floatImageView = (ImageView) view.findViewById(R.id.iv_float);
        backImageView = (ImageView) view.findViewById(R.id.iv_back);
        demoView = view.findViewById(R.id.tv_demo);

        photoButton = (TextView) view.findViewById(R.id.photo_btn);
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoButtonClick(v);
            }
        });

        showAgreeLayout(view);
    }

    /**
     * The SurfaceView is added before the overlay; a FrameLayout draws later children on top, so
     * the guide frame and edges appear over the preview.
     */
    private void setupPreview() {
        surfaceView = new SurfaceView(getActivity());
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        previewContainer.addView(surfaceView, surfaceView.getLayoutParams());
        overlayView = new OverlayView(getActivity(), null);
        overlayView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        previewContainer.addView(overlayView);

        // The camera opens only once the surface exists, through surfaceCallback.
        surfaceView.getHolder().addCallback(surfaceCallback);
        takeCardTips.setText(getString(R.string.super_take_card, getString(R.string.super_id_card)));

        backView.setVisibility(View.VISIBLE);
        // With a manual-entry option, the right button opens manual entry with the controller's
        // data; otherwise the button is cleared.
        if(ocrComponent.isHandable()) {
            mActivity.setRightButton(getStringSafe(R.string.super_card_manual), 0, new SuperActivity.ClickListener() {
                @Override
                public void click() {
                    mActivity.startManual(captureController.getData());
                }
            });
        }else {
            mActivity.setRightButton("", 0, null);
        }

        // When manual OCR is off, the photo button stays in the layout but is not visible.
        if(AuthBuilder.ISMANUALOCR == false) {
            photoButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Ties the camera's lifetime to the preview surface: it opens when the surface is created and
     * is released when the surface is destroyed.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            onSurfaceReady(surfaceHolder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            releaseCamera();
        }
    };

    /**
     * A new runnable per detection run. On timeout it zeroes the controller's start time, cancels
     * the controller and shows the non-cancelable timeout dialog.
     */
    private Runnable createTimeoutRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                if (mActivity != null) {
                    captureController.setStartTime(0);
                    captureController.cancel();
                    showTimeoutDialog(getStringSafe(R.string.super_long_time_tip));
                }
            }
        };
    }

    /**
     * Runs each time configureCamera opens a camera, so the engine is initialised and its listener
     * and side type are set before the first preview frame.
     */
    void initOcrEngine(int bufferSize) {
        ocrEngine.init(getActivity());
        ocrEngine.setOcrDetListener(ocrListener);
        ocrEngine.setType(isFront ? 0 : 1);
    }

    /**
     * Logs the timeout with the current path (manual or ocr). Rescan restores the tips view, flips
     * the placeholder card and restarts the tip timers; the other button finishes the activity.
     */
    private void showTimeoutDialog(String title) {

        if (mActivity != null) {
            LogUploader.log(LogBuilder.build("timeout", LogEnum.LogLevel.I, "msg", "time_out", "type", manualCapture ? "manual" : "ocr"), isFront);

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setCancelable(false);

            builder.setTitle(title);
            builder.setPositiveButton(getStringSafe(R.string.super_rescan),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                            detectingView.setVisibility(View.INVISIBLE);
                            tipsView.setVisibility(View.VISIBLE);
                            showCardFace();
                            resetCaptureMode();
                        }
                    });
            builder.setNegativeButton(getStringSafe(R.string.super_do_next_time),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            mActivity.finish();
                        }
                    });
            // Kept so dismissDialog can close it when a result arrives later.
            dialog = builder.show();
        }
    }

    public void dismissDialog(){
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /** The front has been captured: its step is logged, and the wait for it ends. */
    private void onFrontCaptured() {
        longTimeTips.setVisibility(View.GONE);
        LogUploader.logStep(LogBuilder.build("captured", LogEnum.LogLevel.I, "msg", "front"), 2, true);
    }

    /**
     * The thumbnail is shown at full size first; the animation is posted so it runs after layout,
     * when the view sizes it reads are known.
     */
    private void showFrontCapture() {
        floatView.setVisibility(View.VISIBLE);
        floatImageView.setImageBitmap(frontSnapshot);

        longTimeTips.setVisibility(View.GONE);

        // 需要等待View加载完再显示

        floatView.post(new Runnable() {
            @Override
            public void run() {
                animateToFront(frontImageView);
            }
        });
    }

    private void animateToFront(final ImageView target) {
        // For example, a target 120 px high and a thumbnail 400 px high gives scale 0.3.
        float scale = target.getHeight() * 1F / floatImageView.getHeight();
        // Scaling happens about the view's centre, which moves its left edge right by
        // width*(1-scale)/2. With width 600 and scale 0.3 that is 210 px, which is subtracted so
        // the edges line up.
        float left = frontView.getLeft() - floatImageView.getLeft() - floatImageView.getWidth() * (1 - scale) / 2;
        // The heights are summed and halved in integer math before the cast, so an odd sum loses
        // its half pixel.
        float top = (float) ((floatView.getHeight() + frontView.getHeight()) / 2);

        ViewPropertyAnimator animator = floatView.animate()
                .translationX(left).translationY(top)
                .scaleX(scale).scaleY(scale);

        animator.setDuration(300);
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                target.setImageBitmap(frontSnapshot);
                floatImageView.destroyDrawingCache(); // 释放资源
                floatView.setVisibility(View.INVISIBLE);
                floatView.setScaleX(1);
                floatView.setScaleY(1);
                floatView.setTranslationX(0);
                floatView.setTranslationY(0);
                if (getActivity() != null) {
                    captureStartTime = new Date().getTime();      // 拍摄成功才开始计时
                    // A flip asked for during the animation is carried out here, once the
                    // thumbnail has landed.
                    if (pendingFlip) {
                        showCardFace();
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * Records the time and marks focus ready on every completion, successful or not. A successful
     * focus is followed by cancelAutoFocus; an error from that call is only printed.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            lastAutoFocusTime = System.currentTimeMillis();
            focusReady = true;
            if (success) {
                try {
                    camera.cancelAutoFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Hides the long-wait tip and removes every pending handler message and runnable, including
     * the timeout and focus. It then tells the controller the capture is complete.
     */
    private void cancelTimers() {
        longTimeTips.setVisibility(View.GONE);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        captureController.complete();
    }

    /**
     * Restarts the dark and scan tip timer from now with the 4500 ms wait, so no tip appears for
     * that long. It reapplies the engine's side type after isFront may have changed.
     */
    private void resetCaptureMode() {
        useShortWait = false;

        lastDetectTime = System.currentTimeMillis();
        ocrEngine.setType(isFront?0:1);
    }

    /**
     * A non-cancelable dialog whose OK button finishes the activity.
     */
    private void showFinishDialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setPositiveButton(getStringSafe(R.string.super_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mActivity.finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Does nothing once the fragment is detached. Otherwise it sets dialogShowing, which stops
     * frame intake until the OK branch for BACK_FAILED clears it and resumes scanning; for
     * TIMED_OUT, OK finishes the activity.
     */
    private void showErrorDialog(String title) {
        if(!isAdded()) return;
        dialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setPositiveButton(getStringSafe(R.string.super_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (captureController.getStatus() == CaptureController.BACK_FAILED) {
                    dialogShowing = false;
                    dialog.cancel();
                    detectingView.setVisibility(View.INVISIBLE);
                    tipsView.setVisibility(View.VISIBLE);
                    resetCaptureMode();
                } else if (captureController.getStatus() == CaptureController.TIMED_OUT) {
                    mActivity.finish();
                }
            }
        });
        builder.show();
    }


    /**
     * Called by the engine with the cropped card bitmap and face bitmap. It stops frame intake and
     * stores copies, then leaves the UI work to the handler on the main thread. cardType 0 is the
     * front and 1 is the back; any other type is ignored.
     */
    OCR.OcrDetListener ocrListener = new OCR.OcrDetListener() {
        @Override
        public boolean detSuccess(int what, Bitmap bitmap, Bitmap faceMap, float spoofValue, float blurValue, float facequ) {
            switch (detectionInfo.cardType) {
                case 0:
                    canPreview = false;
                    detectionInfo.frontBitmap = Bitmap.createBitmap(bitmap);
                    detectionInfo.frontFaceBitmap = Bitmap.createBitmap(faceMap);

                    frontSnapshot = Bitmap.createBitmap(bitmap);
                    handler.sendEmptyMessage(MSG_FRONT_CAPTURED);
                    break;
                case 1:
                    canPreview = false;

                    // The earlier back image is recycled before it is replaced, so only one is
                    // kept.
                    if (backSnapshot != null && !backSnapshot.isRecycled()) {
                        backSnapshot.recycle();
                    }

                    backSnapshot = Bitmap.createBitmap(bitmap);
                    handler.sendEmptyMessage(MSG_BACK_CAPTURED);
                    break;
                default:
                    break;
            }

            return true;
        }
    };


    /**
     * Any exception releases the camera. The first failure is treated as a missing permission and
     * shows the permission dialog; a later one shows a toast and returns AUTHORITY_FAILD to the
     * caller with RESULT_OK.
     */
    void onSurfaceReady(SurfaceHolder surfaceHolder) {
        try {
            configureCamera(surfaceHolder);
            layoutPreview(displayRotation);
            // The first autofocus is delayed 1500 ms to give the preview time to start.
            handler.sendEmptyMessageDelayed(MSG_FOCUS,1500);
        } catch (Exception e) {
            releaseCamera();
            LogUploader.logStep(LogBuilder.build("cameraError", LogEnum.LogLevel.I, "msg", e.getMessage(), "isFirst", String.valueOf(firstCameraError)), 1, isFront);
            e.printStackTrace();
            if (firstCameraError) {
                firstCameraError = false;
                showPermissionDeniedDialog("android.permission.CAMERA");
            } else {
                Toast.makeText(getActivity(), "启动相机失败，请重启手机再试", Toast.LENGTH_SHORT).show();
                BaseResponse response = new BaseResponse(BaseResponse.ResponseError.AUTHORITY_FAILD);
                mActivity.optionBack(Activity.RESULT_OK, response.toJson());
            }
        }
    }

    /**
     * Returns early when a permission request was just launched; onPermissionsGranted later
     * re-enters through onSurfaceReady. Returns early too when a camera is already open, so a
     * repeated surfaceCreated does not open a second one.
     */
    void configureCamera(SurfaceHolder surfaceHolder) throws Exception {
        if (permissionRequestCount == 0) {
            permissionRequestCount++;
            if (PermissionHelper.requestIfNeeded(this, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 100)) {
                return;
            }
        } else if (PermissionHelper.requestIfNeeded(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 100)) {
            return;
        }

        if (camera != null) {
            return;
        }

        surfaceHolder.setKeepScreenOn(true);

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        camera = KeyboardUtils.openCamera(false, cameraInfo);
        // Both a missing camera and a failed permission check surface as one exception, which
        // onSurfaceReady handles.
        if (camera == null || !hasCameraPermission(camera)) {
            throw new Exception("no camera");
        }
        camera.setPreviewDisplay(surfaceHolder);
        int rot = 0;
        switch (displayRotation) {
            case Surface.ROTATION_0:
                rot = 0;
                break;
            case Surface.ROTATION_90:
                rot = 90;
                break;

            case Surface.ROTATION_180:
                rot = 180;
                break;
            case Surface.ROTATION_270:
                rot = 270;
                break;
        }
        cameraOrientation = cameraInfo.orientation;
        // For example, sensor orientation 90 with ROTATION_0 gives (90 - 0 + 360) % 360 = 90; with
        // ROTATION_90 it gives 0.
        int rotation = (cameraInfo.orientation - rot + 360) % 360;
        camera.setDisplayOrientation(rotation);

        Camera.Parameters parameters = camera.getParameters();

        Camera.Size size = chooseBestPreviewSize(parameters);
        parameters.setPreviewSize(size.width, size.height);

        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        parameters.setZoom(0);
        camera.setParameters(parameters);

        // status and retryCount hold the chosen preview width and height. cardDet, the focus area,
        // the ROI and the guide frame all read them.
        status = size.width;
        retryCount = size.height;

        previewScale = new PreviewScale(size.width, size.height);
        cameraOrientationValue = cameraInfo.orientation;
        camera.setPreviewCallback(previewCallback);

        Camera.Parameters photoParameters = camera.getParameters();

        // getBitsPerPixel is divided by 8 in integer math before multiplying; for a 12-bit format
        // that is 1, so a 1280x960 preview gives 1228800, then tripled to 3686400 bytes.
        int bufferSize = ImageFormat.getBitsPerPixel(photoParameters.getPreviewFormat()) / 8 * (size.width * size.height);
        bufferSize *= 3;
        byte[] buffer = new byte[bufferSize];
        camera.setParameters(photoParameters);

        camera.addCallbackBuffer(buffer);
        initOcrEngine(bufferSize);
        // The preview starts last, after the engine has its listener and type, so the first frames
        // find a ready engine.
        camera.startPreview();
    }

    /**
     * Does nothing until configureCamera has set previewScale. It sizes the surface to the
     * preview's aspect ratio and sets the engine ROI. It also shifts the demo view, places the
     * guide frame and derives the focus centre, then restarts the preview.
     */
    void layoutPreview(int displayRotation) {

        if (previewScale != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            // For example, a surface 1080 wide with a 1280x960 preview gets height 1080*960/1280 =
            // 810.
            int height = surfaceView.getWidth() * previewScale.height / previewScale.width;
            params.height = height;
            surfaceView.setLayoutParams(params);



            if (overlayView != null) {
                // For a 960-high preview, top is 720, so the ROI passed is (0, 0, 960, 720).
                int top = retryCount * 3 / 4;
                ocrEngine.setRoi(0, 0, retryCount, top);
                // Converts the ROI bottom to surface pixels (720*810/1280 = 455 in the example)
                // and measures its offset from the bottom view; the demo view's top margin is
                // reduced by that offset.
                int delta = (top * height / status) - bottomView.getTop();

                LinearLayout.LayoutParams demoParams = (LinearLayout.LayoutParams) demoView.getLayoutParams();
                demoParams.topMargin = demoParams.topMargin - delta;
                demoView.setLayoutParams(demoParams);

                overlayView.setCameraPreviewRect(new Rect(surfaceView.getLeft(), surfaceView.getTop(), surfaceView.getRight(), surfaceView.getBottom()));
                Rect cardRect = new Rect();
                // Fills cardRect with the guide frame in surface coordinates, computed from the
                // surface and preview sizes and mode.
                ocrEngine.getFrame(height, surfaceView.getWidth(), status, retryCount, mode, cardRect);
                int centerY = cardRect.centerY();
                // Maps centerY from 0..height onto -1000..1000; for example, 405 of 810 gives 0.
                focusCenterX =  centerY * 2000/height - 1000;

                overlayView.setGuideFrame(cardRect, displayRotation);
            }

            camera.startPreview();
        }
    }

    /**
     * Clears the preview callback before stopping, so no frame is delivered to a released camera.
     * The finally block nulls the field even when a call throws, so configureCamera can open a
     * fresh camera next time.
     */
    void releaseCamera() {
        try {
            if (camera != null) {
                camera.autoFocus(null);
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
        catch (Exception ex) {
            return;
        }
        finally {
            camera = null;
        }
    }

    /**
     * Sorts sizes by width, largest first, and returns the first whose width:height is exactly
     * 4:3; for example, 1280x960 qualifies because 1280*3 equals 960*4. It returns null when no
     * 4:3 size exists, and configureCamera's exception then reaches onSurfaceReady's catch.
     */
    protected Camera.Size chooseBestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

        Collections.sort(sizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {

                return compareSizes(lhs, rhs);
            }

            public int compareSizes(Camera.Size lhs, Camera.Size rhs) {
                return rhs.width - lhs.width;
            }
        });

        Camera.Size fitSize = null;

        // 取宽度最大的4:3尺寸
        for(Camera.Size size : sizes){
            if(size.width * 3 == size.height * 4){
                fitSize = size;
                break;
            }
        }

        return fitSize;
    }

    /**
     * Puts the text on the tip view and hides it again after 1500 ms; both steps run through the
     * view's queue.
     */
    private void showTip(final String text) {
        longTimeTips.postDelayed(new Runnable() {
            @Override
            public void run() {
                longTimeTips.setText(text);
                longTimeTips.setVisibility(View.VISIBLE);
                longTimeTips.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        longTimeTips.setVisibility(View.GONE);
                    }
                }, 1500);
            }
        }, 1);
    }

    /**
     * Latch that stops a second camera activity launch while one is pending; onResume and
     * setAgreeStyle(true) reset it.
     */
    boolean agreeing = false;

    // 拍照按钮点击
    private void onPhotoButtonClick(View v) {
        // The first tap, while the tag is not "camera", only turns the button into a camera button
        // by changing its icon, text and tag; later taps try to launch the capture activity.
        String a = photoButton.getTag()+"";
        if(a.equals("camera")){

            if (!canPreview) {
                return;
            }
            if(agreeing){
                return;
            }
            agreeing = true;

            // 启动拍照activity
            View view = getView();
            
            CheckBox cb = (CheckBox) view.findViewById(R.id.check_box_agree);
            // Launches only when the agreement box is visible and checked. The camera is released
            // first so the new activity can open it.
            if(cb!=null&&cb.getVisibility()==View.VISIBLE&&cb.isChecked()){
                releaseCamera();
                Intent it = new Intent(getActivity(), CameraPortraitActivity.class);
                it.putExtra("isFront", isFront);
                // Request code 99 is what onActivityResult matches to read the photo bytes.
                startActivityForResult(it, 99);
            } else {
                Toast.makeText(mActivity, getStringSafe(R.string.super_no_agree), Toast.LENGTH_SHORT).show();
            }
        }else {
            Drawable clear2 = getResources().getDrawable(R.drawable.super_camera);
            clear2.setBounds(0,0,clear2.getMinimumWidth(),clear2.getMinimumHeight());
            photoButton.setCompoundDrawables(clear2,null,null,null);
            photoButton.setTag("camera");
            photoButton.setText("点击相机进行拍照");
        }
    }

    /**
     * Vibrates once with the same pattern as VIBRATE_PATTERN; any failure is ignored.
     */
    private void vibrate2() {
        try {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(
                    Context.VIBRATOR_SERVICE);

            long[] pattern2 = {0, 70, 10, 40};   // 停止 开启 停止 开启

            vibrator.vibrate(pattern2, -1);
        } catch (Exception e) {
        }
    }


    /**
     * Only request code 99 with RESULT_OK brings photo bytes. For any result, a focus is scheduled
     * after 1000 ms and log uploading resumes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99) {
            Activity activity = getActivity();
            if (resultCode == Activity.RESULT_OK) {
                byte[] bytes = data.getByteArrayExtra("bytes");
                handleManualPhoto(bytes);
            }
        }
        handler.sendEmptyMessageDelayed(MSG_FOCUS, 1000);
        LogUploader.resumeUpload();
    }

    /**
     * Handles bytes from the camera activity. It stops frame intake, marks the capture as manual
     * and uploads through the same controller calls as the detector path. Any exception, such as
     * undecodable bytes, is printed and dropped.
     */
    private void handleManualPhoto(byte[] bytes) {
        try {
            Bitmap bm2 = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            canPreview = false;
            manualCapture = true;

            LogUploader.record(LogBuilder.build("manual_" + (isFront ? "front" : "back"), LogEnum.LogLevel.I, "isFront", String.valueOf(isFront)), 0);

            if (isFront) {
                frontSnapshot = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                FaceUtil.init(getActivity());
                Bitmap facemap = null;
                // When no face is found in the photo, or none is found again inside the face crop,
                // the whole photo is uploaded as the face image and the miss is recorded.
                facemap = FaceUtil.findFaceInBitmap1(bm2);
                if (facemap == null) {
                    LogUploader.record(LogBuilder.build("noHead_front", LogEnum.LogLevel.I, "msg", "noHead"), 0);
                    facemap = bm2;
                } else if (FaceUtil.findFaceInBitmap1(facemap) == null) {
                    LogUploader.record(LogBuilder.build("noHead_front", LogEnum.LogLevel.I, "msg", "noHead", "times", "2"), 0);
                    facemap = bm2;
                }
                onFrontCaptured();
                frontImageView.setImageBitmap(frontSnapshot);
                longTimeTips.setVisibility(View.GONE);

                captureController.uploadFront(bm2, facemap);
            } else {
                // The earlier back image is recycled before it is replaced.
                if (backSnapshot != null && !backSnapshot.isRecycled()) {
                    backSnapshot.recycle();
                }

                backSnapshot = bm2;
                backImageView.setImageBitmap(backSnapshot);
                longTimeTips.setVisibility(View.GONE);
                // A manual back photo also leaves the scanner on the back side.
                isFront = false;

                captureController.uploadBack(bm2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int unusedCount;
    /**
     * Drops frames while a capture is in progress or the error dialog is up; otherwise the frame
     * is copied into frameData for the worker loop.
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {

            if (!canPreview || dialogShowing) {
                return;
            }
            try {
                storeFrame(data);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    };

    /**
     * Counts the frame, reports status once on the first frame, then copies the data under
     * frameLock.
     */
    private void storeFrame(byte[] data){
        frameCount++;

        if (firstFrame) {
            firstFrame = false;
            mode = 1;
            DetectionListener listener = detectionListener;

            if (listener != null) {
                detectionListener.onStatus(mode);
            }
        }

        synchronized(frameLock) {
            // The buffer is sized by the first frame and reused; each later frame is copied at its
            // own length into it.
            if (frameData == null) {
                frameData = new byte[data.length];
            }
            System.arraycopy(data, 0, frameData, 0, data.length);
        }
    }

    /**
     * Retries camera setup after the permissions requested in configureCamera are granted.
     */
    @Override
    public void onPermissionsGranted() {
        onSurfaceReady(surfaceView.getHolder());
    }

    @Override
    public void onDestroyView() {

        // Views are cleared of their bitmaps before those bitmaps are recycled, so no view draws a
        // recycled bitmap.
        frontImageView.setImageBitmap(null);
        floatImageView.setImageBitmap(null);
        backImageView.setImageBitmap(null);

        if (detectionInfo != null) {
            if (detectionInfo.frontBitmap != null) {
                detectionInfo.frontBitmap.recycle();
                detectionInfo.frontBitmap = null;
            }

            if (detectionInfo.backBitmap != null) {
                detectionInfo.backBitmap.recycle();
                detectionInfo.backBitmap = null;
            }

            if (detectionInfo.frontFaceBitmap != null) {
                detectionInfo.frontFaceBitmap.recycle();
                detectionInfo.frontFaceBitmap = null;
            }
        }


        if(frontSnapshot!=null) {
            frontSnapshot.recycle();
            frontSnapshot = null;
        }

        if(backSnapshot!=null) {
            backSnapshot.recycle();
            backSnapshot = null;
        }

        super.onDestroyView();
    }

    /**
     * When the agreement is checked, it re-enables the photo button, shows the prompt for the
     * current side and shows the preview. Unchecked, it hides the preview, shows the no-agreement
     * text and gives the overlay a fresh empty DetectionInfo so old edges vanish.
     */
    @Override
    public void setAgreeStyle(boolean checked) {
        if (checked) {

            agreeing = false;
            takeCardTips.setVisibility(View.VISIBLE);
            if(isFront){
                frontBackTips.setText(R.string.super_take_front);
            }else{
                showTakeBackTip();
            }

            surfaceView.setVisibility(View.VISIBLE);
        } else {
            takeCardTips.setVisibility(View.GONE);
            frontBackTips.setText(R.string.super_no_agree);
            if(detectionInfo != null) {
                detectionInfo = new DetectionInfo();
                overlayView.setDetectionInfo(detectionInfo);
            }
            surfaceView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A flip asked for during another flip is deferred through pendingFlip; otherwise the
     * placeholder for the current side is flipped in.
     */
    private void showCardFace() {

        if(flipping){
            pendingFlip = true;
            return;
        }
        ImageView imageView;
        int imageRes;

        if(isFront){
            imageView = frontImageView;
            imageRes = R.drawable.super_ic_identity_front;
        }else{
            imageView = backImageView;
            imageRes = R.drawable.super_ic_identity_back;
        }

        flipCardImage(imageView, imageRes, null, null);

    }

    private void showTakeBackTip() {
        String cardTip = getStringSafe(R.string.super_take_back);
        frontBackTips.setText(cardTip);
    }

    /**
     * Two 300 ms halves: 0 to 90 degrees, swap the image while the card is edge-on, then 270 to
     * 360 degrees. Frame intake resumes only when the second half ends.
     */
    private void flipCardImage(final ImageView imageView, final int imageRes, final View frontBackTips, final View cardTips) {
        // Find the center of the container

        final float centerX = imageView.getWidth() / 2.0f;
        final float centerY = imageView.getHeight() / 2.0f;

        // Set before the first half starts, so showCardFace defers any flip requested during these
        // 600 ms.
        flipping = true;

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation

        final RotateAnimation3d rotation3D = new RotateAnimation3d(0, 90, centerX, centerY, 0.0f, RotateAnimation3d.ROTATE_MODE,false);
        rotation3D.setDuration(300);

        rotation3D.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {

                imageView.setImageResource(imageRes);

                //flip clockwise
                RotateAnimation3d rotation3D = new RotateAnimation3d(270, 360, centerX, centerY, 0.0f, RotateAnimation3d.ROTATE_MODE,true);
                rotation3D.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Ending the flip re-enables frames. A pending request is consumed by
                        // resetCaptureMode, not by another flip.
                        flipping = false;
                        canPreview = true;
                        if(pendingFlip){
                            pendingFlip = false;
                            resetCaptureMode();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rotation3D.setDuration(300);
                imageView.startAnimation(rotation3D);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        imageView.startAnimation(rotation3D);
    }

    /**
     * Moves the back thumbnail onto backView with the same scale and offset arithmetic as
     * animateToFront; unlike the front, it does not restart captureStartTime.
     */
    private void animateToBack(final ImageView target) {

        float scale = target.getHeight() * 1F / floatImageView.getHeight();
        final float left = backView.getLeft() - floatImageView.getLeft() - floatImageView.getWidth() * (1 - scale) / 2;
        float top = (float) ((floatView.getHeight() + frontView.getHeight()) / 2);

        ViewPropertyAnimator anim = floatView.animate()
                .translationX(left).translationY(top)
                .scaleX(scale).scaleY(scale);

        anim.setDuration(300);
        anim.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                target.setImageBitmap(backSnapshot);
                floatImageView.destroyDrawingCache(); // 释放资源
                floatView.setVisibility(View.INVISIBLE);
                floatView.setScaleX(1);
                floatView.setScaleY(1);
                floatView.setTranslationX(0);
                floatView.setTranslationY(0);

                if (getActivity() != null && pendingFlip) {
                    showCardFace();
                }
            }
        });
        anim.start();
    }

    /**
     * Switches the scanner to the back after the front is identified. It resumes frames, restarts
     * timers and engine type, and schedules the long-wait tip. It then shows the back prompt,
     * refocuses after 1000 ms and flushes logs.
     */
    private void startBackCapture() {
        isFront = false;
        canPreview = true;
        resetCaptureMode();

        scheduleLongTimeTip();
        showTakeBackTip();

        handler.sendEmptyMessageDelayed(MSG_FOCUS, 1000);
        LogUploader.upload();
        LogUploader.logStep(LogBuilder.build("init", LogEnum.LogLevel.I, "msg", "into"), 1, isFront);
    }

    /**
     * The thumbnail is shown first and the animation is posted so it runs after layout.
     */
    private void showBackCapture() {
        floatImageView.setImageBitmap(backSnapshot);
        floatView.setVisibility(View.VISIBLE);
        longTimeTips.setVisibility(View.GONE);
        isFront = false;

        floatView.post(new Runnable() {
            @Override
            public void run() {
                animateToBack(backImageView);
            }
        });
    }

    /**
     * After 10000 ms, if the back is still being scanned and the tip is not showing, it shows the
     * long-wait tip for 3000 ms.
     */
    private void scheduleLongTimeTip() {
        longTimeTips.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFront && !longTimeTips.isShown()) {
                    longTimeTips.setText(R.string.super_tip_long_time);
                    longTimeTips.setVisibility(View.VISIBLE);
                    longTimeTips.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            longTimeTips.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }
        }, 10000);
    }

    /**
     * Callbacks from CaptureController that drive the screen after each upload and recognition
     * step.
     */
    private CaptureController.CaptureCallback ocrCallback = new CaptureController.CaptureCallback() {

        @Override
        public void setDetecting(boolean detecting) {
            // Starting detection posts the 15000 ms timeout; ending it removes all pending handler
            // work, including that timeout and any scheduled focus.
            if (detecting) {
                timeoutRunnable = createTimeoutRunnable();
                handler.postDelayed(timeoutRunnable, 15000);
                tipsView.setVisibility(View.INVISIBLE);
                detectingView.setVisibility(View.VISIBLE);
            } else {
                handler.removeCallbacksAndMessages(null);
                tipsView.setVisibility(View.VISIBLE);
                detectingView.setVisibility(View.INVISIBLE);
            }
        }

        // A success ends capture: it vibrates, hides the preview and cancels timers. A failure
        // flips the placeholder back and branches on the controller status. dismissDialog runs in
        // both cases.
        @Override
        public void onOcrResult(BaseResponse baseResponse) {
            if (baseResponse.isSuccess()) {

                vibrate2();
                surfaceView.setVisibility(View.INVISIBLE);
                cancelTimers();
            } else {
                showCardFace();
                // BACK_FAILED shows an error dialog whose OK resumes scanning, and TIMED_OUT returns
                // OCR_TIME_OUT to the caller. Any other status shows a tip and resumes scanning.
                if (captureController.getStatus() == CaptureController.BACK_FAILED) {
                    showErrorDialog(getStringSafe(R.string.super_scan_back_pls));
                } else if (captureController.getStatus() == CaptureController.TIMED_OUT) {
                    BaseResponse response = new BaseResponse(BaseResponse.ResponseError.OCR_TIME_OUT);
                    mActivity.optionBack(Activity.RESULT_OK, response.toJson());
                } else {
                    // Code 410006 shows the server's own message; any other code shows the generic
                    // failure text. Both resume scanning with the long wait.
                    if (baseResponse.getRet_code().equals("410006")) {
                        showTip(""+baseResponse.getRet_msg());
                        resetCaptureMode();
                    } else {
                        showTip(getStringSafe(R.string.super_detect_failed));
                        resetCaptureMode();
                    }
                }
                if (baseResponse != null) {
                    LogUploader.log(LogBuilder.build("identifyFailed", LogEnum.LogLevel.E, "msg", "identifyFailed", "retMsg", "identifyFailed", "ret_code", baseResponse.getRet_code(), "type", manualCapture ? "manual" : "ocr"), isFront);
                }
            }
            dismissDialog();
        }

        // Ignored when the fragment is detached or hidden, and acts only while the front is being
        // scanned. Success moves on to the back; failure shows a tip, restarts the timers, logs
        // and flips the front placeholder back. Exceptions are printed and dropped.
        @Override
        public void onIdentifyResult(BaseResponse baseResponse) {
            if (!isAdded() || !isVisible()) {
                return;
            }
            if (isFront) {
                try {
                    if (baseResponse.isSuccess()) {
                        vibrate2();

                        mActivity.onFrontDone();
                        startBackCapture();
                    } else {
                        showTip(getStringSafe(R.string.super_detect_failed));
                        DebugLog.log(baseResponse.getRet_msg());
                        resetCaptureMode();
                    }
                    if (baseResponse != null && !baseResponse.isSuccess()) {
                        LogUploader.log(LogBuilder.build("identifyFailed", LogEnum.LogLevel.E, "msg", "identifyFailed", "retMsg", "identifyFailed", "ret_code", baseResponse.getRet_code(), "type", manualCapture ? "manual" : "ocr"), isFront);
                    }
                    if (!baseResponse.isSuccess()) {
                        showCardFace();
                    }
                    dismissDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

        // Code 900002 shows the network error text, and any other code shows the server message.
        // pendingFlip is set before showCardFace: with no flip running, the flip starts now and,
        // when it ends, the still-set flag triggers resetCaptureMode.
        @Override
        public void onUploadFailed(BaseResponse baseResponse) {
            if(!isAdded()) return;
            if(baseResponse != null) {
                LogUploader.log(LogBuilder.build("uploadFailed", LogEnum.LogLevel.W, "msg", baseResponse.getRet_msg(), "ret_code", baseResponse.getRet_code()), isFront);
            }
            if(baseResponse!=null&&baseResponse.getRet_code().equals("900002")) {

                showTip(getStringSafe(R.string.super_net_error));
            }else {
                showTip(baseResponse.getRet_msg());
            }
            captureController.setStartTime(0);
            pendingFlip = true;
            showCardFace();
        }

        // Milliseconds since the front thumbnail landed; while captureStartTime is still 0 this is
        // the current epoch time.
        @Override
        public long getElapsedMillis() {
            return new Date().getTime() - captureStartTime;
        }

        // Reads configValue from the response. When it parses to a value different from the cached
        // one, the camera is restarted (only if the surface is still valid), the tip timers reset
        // and the value stored. A missing key or a non-numeric value is silently ignored.
        @Override
        public void onConfigLoaded(BaseResponse response) {
            try {
                JSONObject jsonObject = new JSONObject(response.toJson());
                String configValue = jsonObject.getString("configValue");   // 预览大小配置

                if (!TextUtils.isEmpty(configValue)) {
                    // value is an Integer compared with an int field, so the comparison below
                    // unboxes and compares numbers.
                    Integer value = Integer.valueOf(configValue);
                    // 获取服务端的预览大小，若改变，则改变相机预览大小
                    if (value != cameraSizeConfig) {

                        cameraSizeConfig = value;

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
                        params.topMargin = 0;
                        previewContainer.setLayoutParams(params);

                        // The camera must be released first, or configureCamera would return early
                        // because camera is still set.
                        releaseCamera();
                        if (surfaceView.getHolder().getSurface().isValid()) {
                            onSurfaceReady(surfaceView.getHolder());
                        }

                        resetCaptureMode();
                        KeyboardUtils.putString(mActivity, SIZE_CONFIG_KEY, String.valueOf(value));
                    }
                }

            } catch (Exception e) {
            }
        }
    };

}
