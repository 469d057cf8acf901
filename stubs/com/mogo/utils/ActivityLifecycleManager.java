/*
 * Singleton holding an active flag, false until set.
 */
package com.mogo.utils;

/** Stand-in: keeps whether the app is active. */
public enum ActivityLifecycleManager {
    INSTANCE;

    private boolean mAppActive;

    public static ActivityLifecycleManager getInstance() {
        return INSTANCE;
    }

    public void setAppActive(boolean active) {
        mAppActive = active;
    }

    public boolean isAppActive() {
        return mAppActive;
    }
}
