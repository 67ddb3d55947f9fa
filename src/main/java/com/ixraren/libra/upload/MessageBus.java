package com.ixraren.libra.upload;

import com.ixraren.libra.model.MediaItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static fan-out of upload status to every registered listener.
 */
public class MessageBus {

    private static List listeners = new ArrayList();
    
    /**
     * Listeners run in registration order on the dispatching thread. Adding or removing a listener
     * from inside a callback makes the iterator throw ConcurrentModificationException.
     */
    public static synchronized void dispatch(int status, MediaItem item) {
        if(listeners != null && listeners.size() > 0) {
            Iterator iterator = listeners.iterator();
            while(iterator.hasNext()) {
                MessageListener listener = (MessageListener)iterator.next();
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
