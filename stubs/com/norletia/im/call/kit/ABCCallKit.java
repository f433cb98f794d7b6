/*
 * Stand-in for the voice/video call part of the IM SDK (com.norletia.im.call), a device and call
 * service that can't be had here. A plain stand-in: it keeps the listeners screens add and remove,
 * but no call is ever placed or received, so none of them is ever called.
 */
package com.norletia.im.call.kit;

import com.norletia.im.call.kit.listener.ABCCallKitListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ABCCallKit {

    private static final ABCCallKit INSTANCE = new ABCCallKit();

    private final List<ABCCallKitListener> listeners = new CopyOnWriteArrayList<>();

    public static ABCCallKit getInstance() {
        return INSTANCE;
    }

    public void addABCCallKitListener(ABCCallKitListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeABCCallKitListener(ABCCallKitListener listener) {
        listeners.remove(listener);
    }
}
