/*
 * Shows a live camera preview on a SurfaceView: surfaceCreated opens the chosen camera and starts
 * the preview, and surfaceDestroyed releases it. The camera field is null whenever no camera is
 * open, so the flash and preview calls need the surface to exist first. The shutter and picture
 * callbacks are built once and each holds this view.
 */
package com.ixraren.libra.widget;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera preview. The camera is open while the surface exists, turned to portrait.
 * startPreview focuses and then takes a picture, which PhotoSaveCallback saves.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
    Camera camera;
    final Camera.ShutterCallback shutterListener = new ShutterSoundCallback(this);
    final Camera.PictureCallback pictureListener = new PhotoSaveCallback(this);
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public Camera getCamera() {
        return camera;
    }

    void playShutterSound() {
        new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
    }

    /** Runs the preview and takes a picture once it is in focus. */
    public void startPreview() {
        camera.startPreview();
        camera.autoFocus(new CameraFocusCallback(this));
    }

    /** 1 (front) opens the front camera, any other value the back one. */
    public void setCameraFacing(int facing) {
        this.facing = facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // Only an open camera is swapped at once; otherwise the new facing takes effect when the
        // surface is next created.
        if (camera != null) {
            releaseCamera();
            openCamera();
        }
    }

    public boolean isFlashOn() {
        return Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    public void turnFlashOn() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnFlashOff() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Camera parameters take effect only through setParameters, so the copy is changed and then
     * written back.
     */
    private void setFlashMode(String mode) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }

    private void openCamera() {
        // Id 0 is kept when no camera has the wanted facing; if several do, the last one wins.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
            }
        }
        camera = Camera.open(id);
        // Turns the preview a quarter turn for portrait.
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(getHolder());
        } catch (IOException e) {
            // A failed preview display is only logged, and the preview is started anyway.
            e.printStackTrace();
        }
        camera.startPreview();
    }

    private void releaseCamera() {
        camera.stopPreview();
        camera.release();
        // Nulling the field is what surfaceDestroyed and setCameraFacing test before they release
        // again.
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            releaseCamera();
        }
    }
}
