package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mogo.eagle.core.function.api.base.IMoGoFunctionProvider;
import com.mogo.eagle.core.function.api.map.smp.IMogoSmallMapProvider;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for ARouter (its route scan can't run here), routing to placeholders for the OCH module and the small map. */
public enum ARouter {
    INSTANCE;

    /**
     * Routes come from this fixed map; ARouter loads them at init from generated classes.
     */
    public static final Map<String, Object> ROUTES = new HashMap<>(Map.of(
            "/och/api", (IMoGoFunctionProvider) (activity, id) -> placeholder(activity, id, "OCH", 0xFF1B4332),
            IMogoSmallMapProvider.class.getName(), (IMogoSmallMapProvider) (activity, id) -> placeholder(activity, id, "Small map", 0xFF1C2833)));

    public interface Postcard {
        Object navigation(Context context);
    }

    /**
     * Needs no init here; ARouter's getInstance throws before init.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return context -> ROUTES.get(path);
    }

    public <T> T navigation(Class<? extends T> service) {
        return (T) ROUTES.get(service.getName());
    }

    private static void placeholder(Activity activity, int containerId, String label, int color) {
        TextView view = new TextView(activity);
        view.setText(label);
        view.setBackgroundColor(color);
        ((ViewGroup) activity.findViewById(containerId)).addView(view);
    }
}
