/*
 * Runnable through which Uploader.start runs upload() on a new thread.
 */
package com.ixraren.libra.upload;

class UploadTask implements Runnable {

    final Uploader uploader;

    UploadTask(Uploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        uploader.upload();
    }
}
