package com.valdavel.dit.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.IOException;

/**
 * The "hold to talk" button of the chat input: a long press starts recording a voice message into
 * the app's cache, lifting the finger finishes it (the listener gets its length in seconds and the
 * file), moving off the button cancels it.
 */
public class AudioRecorderButton1 extends Button {
    public interface OnAudioRecorderFinishListener {
        void onFinish(float seconds, String filePath);
    }

    public interface OnAudioRecorderLongClickListener {
        void onLongClick(View view);
    }

    private OnAudioRecorderFinishListener finishListener;
    private OnAudioRecorderLongClickListener longClickListener;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;

    public AudioRecorderButton1(Context context) {
        this(context, null);
    }

    public AudioRecorderButton1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(v);
                }
                start();
                return true;
            }
        });
    }

    public void setOnAudioRecorderFinishListener(OnAudioRecorderFinishListener listener) {
        finishListener = listener;
    }

    public void setOnAudioRecorderLongClickLisetener(OnAudioRecorderLongClickListener listener) {
        longClickListener = listener;
    }

    private void start() {
        File file = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        filePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
            setText("松开 结束");
        } catch (IOException | RuntimeException e) {
            release();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recorder != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            boolean inside = event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getY() >= 0
                    && event.getX() <= getWidth() && event.getY() <= getHeight();
            float seconds = (SystemClock.elapsedRealtime() - startTime) / 1000f;
            String path = filePath;
            release();
            if (inside && finishListener != null) {
                finishListener.onFinish(seconds, path);
            } else if (!inside) {
                new File(path).delete();
            }
        }
        return super.onTouchEvent(event);
    }

    /** Stops a recording that is going on. */
    public void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // Nothing was recorded.
            }
            recorder.release();
            recorder = null;
        }
        setText("按住 说话");
    }
}
