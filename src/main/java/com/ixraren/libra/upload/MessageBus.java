package com.ixraren.libra.upload;

import com.ixraren.libra.model.MediaItem;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static fan-out of upload status to every registered listener.
 */
public class MessageBus {

    private static List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();
    
    /**
     * Listeners run in registration order on the dispatching thread. A listener added or removed
     * meanwhile, from any thread, takes effect from the next dispatch.
     */
    public static synchronized void dispatch(int status, MediaItem item) {
        if(listeners != null && listeners.size() > 0) {
            Iterator<MessageListener> iterator = listeners.iterator();
            while(iterator.hasNext()) {
                MessageListener listener = iterator.next();
                listener.onStateChanged(status, item);
            }
        }
    }

    public static void addListener(MessageListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }
}
