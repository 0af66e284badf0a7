package com.lorritor.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.lorritor.R;
import com.lorritor.util.KeyboardUtils;

/**
 * Lets the user photograph the card by hand ("isFront" tells which side to show): the back
 * camera's picture returns as JPEG "bytes".
 */
public class CameraPortraitActivity extends Activity implements SurfaceHolder.Callback {
    private Camera camera;
    private boolean taking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_portrait);
        boolean front = getIntent().getBooleanExtra("isFront", true);
        ((TextView) findViewById(R.id.tv_take_side)).setText(front ? R.string.super_take_front : R.string.super_take_back);
        ((SurfaceView) findViewById(R.id.surface_camera)).getHolder().addCallback(this);
        findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
    }

    void takePhoto() {
        if (camera == null || taking) {
            return;
        }
        taking = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                setResult(RESULT_OK, new Intent().putExtra("bytes", data));
                finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera = KeyboardUtils.openCamera(false, new Camera.CameraInfo());
        if (camera == null) {
            finish();
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (java.io.IOException e) {
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            taking = false;
        }
    }
}
