/*
 * A copy-on-write listener list, so setMapUI notifies each registered listener synchronously, in
 * registration order.
 */
package com.mogo.map.uicontroller;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the map's UI controller; the map calls setMapUI. */
public enum MapUIController {
    INSTANCE;

    public interface Listener {
        void onMapUiModeChanged(EnumMapUI mapUI);
    }

    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();

    public void registerListener(Listener listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(Listener listener) {
        mListeners.remove(listener);
    }

    public void setMapUI(EnumMapUI mapUI) {
        mListeners.forEach(listener -> listener.onMapUiModeChanged(mapUI));
    }
}
