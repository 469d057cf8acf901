package com.mogo.eagle.core.function.api.base;

import android.app.Activity;

/** Stand-in: a function module that shows itself in a container. */
public interface IMoGoFunctionProvider {

    void createCoverage(Activity activity, int containerId);
}
