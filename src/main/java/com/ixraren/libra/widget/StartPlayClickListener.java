/*
 * Handles a tap on the play button by checking cases in a fixed order. A missing local file shows
 * a not-found message, and a released player shows an invalid-file message. A prepared player
 * starts at once. Otherwise the player is reset, given its source and prepared, with playback
 * marked as pending.
 */
package com.ixraren.libra.widget;

import android.text.TextUtils;
import android.view.View;

import com.ixraren.libra.util.FileUtils;

import java.io.IOException;

class StartPlayClickListener implements View.OnClickListener {

    final VideoPlayView videoPlayView;

    StartPlayClickListener(VideoPlayView videoPlayView) {
        this.videoPlayView = videoPlayView;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(videoPlayView.localPath) && !FileUtils.fileExists(videoPlayView.localPath)) {
            videoPlayView.showFileNotFound();
            return;
        }
        if (videoPlayView.released) {
            videoPlayView.showFileInvalid();
        } else if (videoPlayView.prepared) {
            videoPlayView.startPlayback();
        } else {
            // Without a player, the host receives onInitial with this view before the player is
            // used below.
            if (null == videoPlayView.mediaPlayer && videoPlayView.listener != null) {
                videoPlayView.listener.onInitial(videoPlayView);
            }

            videoPlayView.playButton.setVisibility(View.GONE);
            videoPlayView.loadingDialog.show();
            videoPlayView.playPending = true;
            try {
                // A local file prepares synchronously and a server URL asynchronously; either way
                // onPrepared starts the pending playback.
                if (videoPlayView.hasLocalPath() && !TextUtils.isEmpty(videoPlayView.localPath)) {
                    videoPlayView.mediaPlayer.reset();
                    videoPlayView.mediaPlayer.setDataSource(videoPlayView.localPath);
                    videoPlayView.mediaPlayer.prepare();
                } else {
                    videoPlayView.mediaPlayer.reset();
                    videoPlayView.mediaPlayer.setDataSource(videoPlayView.serverUrl);
                    videoPlayView.mediaPlayer.prepareAsync();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // Argument and state errors cancel the pending play but leave the view able to try
                // again.
                videoPlayView.cancelPendingPlay();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                videoPlayView.cancelPendingPlay();
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException also marks the view as released, so later taps show the
                // invalid-file message instead of retrying.
                videoPlayView.released = true;
                videoPlayView.cancelPendingPlay();
            }
        }
    }
}
