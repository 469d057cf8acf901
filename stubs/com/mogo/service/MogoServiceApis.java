/*
 * Holds boolean statuses in a map and calls the listeners registered for a status whenever
 * setStatus is called for it. Each listener keeps only its latest status, and the tag argument is
 * ignored. Each Manager wraps a named listener in a broadcast receiver on the stored context,
 * filtering on that name as action.
 */
package com.mogo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mogo.service.intent.IMogoIntentListener;
import com.mogo.service.statusmanager.StatusDescriptor;
import com.mogo.service.v2x.IV2XWarningListener;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

/** Stand-in for the car's service APIs and status manager, whose setStatus the VR system calls. */
public class MogoServiceApis {

    public interface StatusListener {
        void onStatusChanged(StatusDescriptor status, boolean value);
    }

    private final Context mContext;
    private final Map<StatusDescriptor, Boolean> mStatus = new HashMap<>();
    private final Map<StatusListener, StatusDescriptor> mStatusListeners = new HashMap<>();
    private final Manager<IMogoIntentListener> mIntentManager = new Manager<>((listener, intent) -> listener.onIntentReceived(intent.getAction(), intent));
    private final Manager<IV2XWarningListener> mV2XListenerManager = new Manager<>((listener, intent) -> listener.warningChangedWithDirection(intent.getIntExtra("type", -1)));

    public MogoServiceApis(Context context) {
        mContext = context;
    }

    public MogoServiceApis getStatusManagerApi() {
        return this;
    }

    public Manager<IMogoIntentListener> getIntentManagerApi() {
        return mIntentManager;
    }

    public Manager<IV2XWarningListener> getV2XListenerManager() {
        return mV2XListenerManager;
    }

    public boolean isVrMode() {
        return mStatus.getOrDefault(StatusDescriptor.VR_MODE, false);
    }

    public void registerStatusChangedListener(String tag, StatusDescriptor status, StatusListener listener) {
        mStatusListeners.put(listener, status);
    }

    public void unregisterStatusChangedListener(String tag, StatusDescriptor status, StatusListener listener) {
        mStatusListeners.remove(listener, status);
    }

    public void setStatus(StatusDescriptor status, boolean value) {
        mStatus.put(status, value);
        new HashMap<>(mStatusListeners).forEach((listener, s) -> {
            if (s == status) {
                listener.onStatusChanged(status, value);
            }
        });
    }

    public class Manager<L> {

        private final BiConsumer<L, Intent> mDelivery;
        private final Map<String, BroadcastReceiver> mReceivers = new HashMap<>();

        Manager(BiConsumer<L, Intent> delivery) {
            mDelivery = delivery;
        }

        public void registerIntentListener(String name, L listener) {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    mDelivery.accept(listener, intent);
                }
            };
            mReceivers.put(name, receiver);
            mContext.registerReceiver(receiver, new IntentFilter(name));
        }

        public void unregisterIntentListener(String name, L listener) {
            mContext.unregisterReceiver(mReceivers.remove(name));
        }
    }
}
