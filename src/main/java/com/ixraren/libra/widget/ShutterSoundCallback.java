/*
 * Plays the CameraView's shutter sound at the camera's shutter moment.
 */
package com.ixraren.libra.widget;

import android.hardware.Camera;

class ShutterSoundCallback implements Camera.ShutterCallback {

    final CameraView cameraView;

    ShutterSoundCallback(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onShutter() {
        cameraView.playShutterSound();
    }
}
