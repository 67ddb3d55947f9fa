/*
 * Callback that MessageBus.dispatch invokes with an upload status and its item.
 */
package com.ixraren.libra.upload;

import com.ixraren.libra.model.MediaItem;

public interface MessageListener {
    void onStateChanged(int status, MediaItem item);
}
