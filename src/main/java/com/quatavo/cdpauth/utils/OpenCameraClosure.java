/*
 * Holds the activity and join point from CameraUtils.openCamera, and run passes them to
 * CameraUtils.openCameraBody when the permission aspect proceeds.
 */
package com.quatavo.cdpauth.utils;

import android.app.Activity;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class OpenCameraClosure extends AroundClosure {
    public OpenCameraClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CameraUtils.openCameraBody((Activity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
