/*
 * Bridges auto focus to capture: only a successful focus triggers takePicture, with the view's
 * shutter and JPEG callbacks and no raw callback. A failed focus takes no picture.
 */
package com.ixraren.libra.widget;

import android.hardware.Camera;

/**
 * Takes the picture once auto focus has succeeded.
 */
class CameraFocusCallback implements Camera.AutoFocusCallback {

    final CameraView cameraView;

    CameraFocusCallback(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            cameraView.camera.takePicture(cameraView.shutterListener, null, cameraView.pictureListener);
        }
    }
}
