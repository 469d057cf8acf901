package com.mogo.commons.debug;

/** Stand-in for the debug settings. */
public class DebugConfig {

    public static void setNeedRequestUserInfo(boolean need) {
    }
}
