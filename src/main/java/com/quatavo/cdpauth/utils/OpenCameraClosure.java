package com.quatavo.cdpauth.utils;

import android.app.Activity;

import com.analysys.allgro.akl;

import org.aspectj.lang.c;

public class OpenCameraClosure extends akl {
    public OpenCameraClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Index 0 holds the activity and index 1 the join point, as packed in openCamera.
        Object[] state = this.state;
        CameraUtils.openCameraBody((Activity) state[0], (c) state[1]);
        return null;
    }
}
