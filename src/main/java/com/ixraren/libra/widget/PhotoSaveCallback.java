/*
 * Turns a captured JPEG into a saved gallery photo, then opens it for preview. The camera bytes
 * are decoded and re-encoded at quality 100 into a new file under FileUtils.saveDir. The file is
 * tagged with a 90-degree EXIF rotation and registered with the media store. It is then opened in
 * MediaPreviewActivity and the camera activity finishes.
 */
package com.ixraren.libra.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.text.format.DateFormat;

import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.bean.Image;
import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.ui.MediaPreviewActivity;
import com.ixraren.libra.util.FileUtils;
import com.ixraren.libra.util.MediaStoreHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

class PhotoSaveCallback implements Camera.PictureCallback {

    final CameraView cameraView;

    PhotoSaveCallback(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        File dir = new File(FileUtils.saveDir);

        // Proceeds when the directory already exists or mkdirs creates it; otherwise the picture
        // is dropped without any message.
        if ((dir.exists() && dir.isDirectory()) || dir.mkdirs()) {

            String fileName = FileUtils.generateImageFileName();
            File file = new File(FileUtils.saveDir, fileName);
            try {
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();

                ExifInterface exif = new ExifInterface(FileUtils.saveDir + File.separator + fileName);
                // The tag is written after the stream is closed, because ExifInterface edits the
                // saved file on disk. Every photo gets the same rotate-90 value.
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
                exif.saveAttributes();

                Image image = new Image();
                image.setName(file.getPath());
                image.setState(-1);
                image.setTitle(DateFormat.format("yyyy MM/dd", System.currentTimeMillis()).toString());
                // For this photo the duration field holds the capture time in milliseconds.
                image.setDuration(System.currentTimeMillis());

                ArrayList<MediaItem> items = new ArrayList<MediaItem>();
                items.add(image);
                MediaStoreHelper.insertImage(cameraView.getContext(), image);
                SettingsPrefs.getInstance().setGallaryNeedRefresh(true);

                Intent intent = new Intent(cameraView.getContext(), MediaPreviewActivity.class);
                // The preview receives a one-item list, opens it at index 0 and marks it as local.
                intent.putParcelableArrayListExtra("media", items);
                intent.putExtra("pos", 0);
                intent.putExtra("from_local", true);
                cameraView.getContext().startActivity(intent);
                ((Activity) cameraView.getContext()).finish();
            } catch (IOException e) {
                // An IOException is only logged, and the camera screen stays open.
                e.printStackTrace();
            }
        }
    }
}
