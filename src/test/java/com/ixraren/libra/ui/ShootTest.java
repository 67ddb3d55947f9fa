/*
 * Tests the camera screen's photo and video paths against a shadowed camera and media store.
 * JpegCamera replaces Robolectric's camera shadow for the whole class so a taken picture yields
 * real JPEG bytes. shootScreen registers a back and a front camera, opens the screen from the main
 * activity and fires surfaceCreated on the preview's holder, as a device would. Each test then
 * drives the screen's buttons and checks the media store rows and the next activity started.
 */
package com.ixraren.libra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.View;

import com.ixraren.libra.MediaStoreTest;
import com.ixraren.libra.R;
import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.widget.CameraView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurfaceView;

@Config(shadows = ShootTest.JpegCamera.class)
public class ShootTest extends MediaStoreTest {
    /** The device's camera as the host plays it, handing a real JPEG to the picture callback. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A real 32×24 JPEG at quality 90 is compressed so the app can decode and save it like
            // a device photo.
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Only the shutter and JPEG callbacks run; the raw callback is ignored, and a null
            // shutter callback would throw here.
            shutter.onShutter();
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    private VideoShootActivity shootScreen() {
        // The device has a back and a front camera.
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        com.ixraren.libra.ui.MainActivity main = startMain();
        main.findViewById(R.id.shoot).performClick();
        VideoShootActivity shoot = next(main, VideoShootActivity.class);
        // The host creates the preview's surface.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((CameraView) shoot.findViewById(R.id.preview)).getFakeSurfaceHolder();
        // Every registered callback gets surfaceCreated, since Robolectric never creates a real
        // surface on its own.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return shoot;
    }

    @Test
    public void aPhotoIsFocusedTakenSavedAndPreviewed() throws Exception {
        VideoShootActivity shoot = shootScreen();
        // The flash is switched on before the photo mode is entered, and the check confirms the
        // preview keeps it.
        shoot.findViewById(R.id.flash).performClick();
        assertTrue(shoot.preview.isFlashOn());
        shoot.findViewById(R.id.picture_mode).performClick();
        assertEquals(View.VISIBLE, shoot.findViewById(R.id.take_picture).getVisibility());
        shoot.findViewById(R.id.take_picture).performClick();
        Camera camera = shoot.preview.getCamera();
        // The shadow keeps the autofocus callback without calling it; firing it with success is
        // what lets the shot complete.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);

        Intent intent = shadowOf(shoot).getNextStartedActivity();
        // The next screen receives the shot as the first item of the "media" list, with its file
        // path held in getName.
        MediaItem photo = (MediaItem) intent.getParcelableArrayListExtra("media").get(0);
        assertTrue(new File(photo.getName()).isFile());
        // The saved file is also added to the media store as its first image row, with the same
        // path in _data.
        assertEquals(photo.getName(), store.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).get(0).getAsString("_data"));
        assertTrue(SettingsPrefs.getInstance().isGallaryNeedRefresh());
        assertTrue(shoot.isFinishing());
    }

    @Test
    public void aVideoIsRecordedWithItsLength() throws Exception {
        // A high-quality profile is registered for camera 0 before the screen opens: 2,000,000 bps
        // video at 30 fps, 640×480, 64,000 bps two-channel 44,100 Hz audio.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_HIGH, 2, 2, 2000000, 30, 640, 480, 3, 64000, 2, 44100));
        VideoShootActivity shoot = shootScreen();
        shoot.findViewById(R.id.switch_camera).performClick();
        // The last opened id is 1, the front facing value, because of how shootScreen keyed the
        // cameras.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        // The first shoot click starts recording, and the picture-mode button is hidden while
        // recording.
        shoot.findViewById(R.id.shoot).performClick();
        assertEquals(View.GONE, shoot.findViewById(R.id.picture_mode).getVisibility());
        // The duration must be registered for outputPath before the stop click, since that is when
        // the length is read: 4000 ms, stored as the row's duration.
        ShadowMediaMetadataRetriever.addMetadata(shoot.outputPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        shoot.findViewById(R.id.shoot).performClick();

        assertEquals(shoot.outputPath, store.rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).get(0).getAsString("_data"));
        assertEquals(4000L, (long) store.rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).get(0).getAsLong("duration"));
        Intent intent = shadowOf(shoot).getNextStartedActivity();
        // When recording stops, the app opens the preview screen for the new video.
        assertEquals(MediaPreviewActivity.class.getName(), intent.getComponent().getClassName());
    }
}
