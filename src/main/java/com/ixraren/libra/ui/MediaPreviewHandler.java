package com.ixraren.libra.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Runs activity work posted as messages on the thread whose looper it is bound to.
 */
class MediaPreviewHandler extends Handler {

    final MediaPreviewActivity activity;

    MediaPreviewHandler(MediaPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1024 only hides the bars; any other message code is ignored.
            case 1024:
                activity.setBarsHidden(true);
                break;
        }
    }
    
}
