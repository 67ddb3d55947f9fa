/*
 * Converts bytes-sent counts into a percentage on the Uploader's item, and dispatches status 1
 * only at notable steps.
 */
package com.ixraren.libra.upload;

import android.util.Log;

import com.ixraren.libra.model.ProgressListener;

class UploadProgressListener implements ProgressListener {

    final Uploader uploader;

    UploadProgressListener(Uploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onProgress(long transferred) {
        int progress = (int) ((float) transferred / uploader.totalSize * 100);
        Log.i(Uploader.class.getName(), progress + "%");
        uploader.mediaItem.setProgress(progress);
        // Fires while the last sent value is 0, on a gain of more than 5 points, or at 99; from
        // 10, a value of 16 fires but 15 does not.
        if(uploader.lastProgress == 0 || (progress - uploader.lastProgress > 5) || progress == 99) {
            uploader.notifyStatus(1);
            uploader.lastProgress = progress;
        }


    }
}
