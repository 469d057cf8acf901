package com.mogo.eagle.core.function.api.map.smp;

import android.app.Activity;

/** Stand-in: the small map. */
public interface IMogoSmallMapProvider {

    void init(Activity activity, int containerId);
}
