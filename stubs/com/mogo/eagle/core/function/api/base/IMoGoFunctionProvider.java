package com.mogo.eagle.core.function.api.base;

import android.app.Activity;

/** Stand-in: a function module. */
public interface IMoGoFunctionProvider {

    void createCoverage(Activity activity, int containerId);
}
