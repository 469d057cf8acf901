/*
 * Adds launcher behaviour to the main activity. It shows or hides the app list and left shadow
 * frame according to VR mode, loads the OCH and small-map modules through ARouter, and records
 * whether a close-system-dialogs intent came from the home key. It also rebroadcasts map theme
 * changes as a skin broadcast and draws red edge overlays for V2X front warnings. Those overlays
 * share one static countdown: each shown direction restarts a one-second tick that counts down
 * from 3000 ms, then hides every overlay and resets. The intent listener lives from onStart to
 * onStop, and the V2X listener from onCreate to onDestroy.
 */
package com.zaltatro.mogo.module.main.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mogo.commons.debug.DebugConfig;
import com.mogo.eagle.core.function.api.base.IMoGoFunctionProvider;
import com.mogo.eagle.core.function.api.map.smp.IMogoSmallMapProvider;
import com.mogo.map.uicontroller.EnumMapUI;
import com.mogo.module.common.MogoApisHandler;
import com.mogo.module.main.MainActivity;
import com.mogo.module.main.cards.MogoModulesManager;
import com.mogo.service.intent.IMogoIntentListener;
import com.mogo.service.statusmanager.StatusDescriptor;
import com.mogo.service.v2x.IV2XWarningListener;
import com.mogo.utils.ActivityLifecycleManager;
import com.mogo.utils.logger.Logger;

public class MainLauncherActivity extends MainActivity implements IMogoIntentListener, IV2XWarningListener {

    private static final String TAG = "MainLauncherActivity";

    /**
     * Set from ACTION_CLOSE_SYSTEM_DIALOGS intents and cleared on every pause, so it only
     * describes the most recent dialog-close intent since the last pause.
     */
    protected boolean mIsHomeKeyDown = false;

    /**
     * Static, so every instance shares this handler, runnable and remaining time; new Handler()
     * binds to the looper of the thread that initializes the class.
     */
    private static Handler handlerV2XEvent = new Handler();
    private static Runnable runnableV2XEvent;
    private static final int COUNT_DOWN_TIMER = 1000;
    private static final int ALL_EXPIRE_TIMER = 3000;
    /**
     * Remaining overlay time in ms, lowered by COUNT_DOWN_TIMER on each tick and restored to
     * ALL_EXPIRE_TIMER only by stopCountDown.
     */
    private static int EXPIRE_TIMER = ALL_EXPIRE_TIMER;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DebugConfig.setNeedRequestUserInfo(true);

        Log.d(TAG, "onCreate");

        // Paired with the unregister call in onDestroy; front warnings reach
        // warningChangedWithDirection.
        mServiceApis.getV2XListenerManager().registerIntentListener("ACTION_V2X_FRONT_WARNING", this);
    }

    @Override
    protected void loadContainerModules() {
        super.loadContainerModules();

        // In VR mode only the shadow frame is hidden here; mApps keeps whatever visibility it
        // already has.
        if (MogoApisHandler.getInstance().getApis().getStatusManagerApi().isVrMode()) {
            mLeftShadowFrame.setVisibility(View.GONE);
        } else {
            mLeftShadowFrame.setVisibility(View.VISIBLE);
        }

        MogoModulesManager.getInstance().loadAppsListModule(com.mogo.module.main.R.id.module_main_id_apps_fragment_container);
    }


    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void hideLayout() {
        super.hideLayout();

        mApps.setVisibility(View.GONE);
        mLeftShadowFrame.setVisibility(View.GONE);
    }

    @Override
    protected void showLayout() {
        super.showLayout();

        mApps.setVisibility(View.VISIBLE);
        mLeftShadowFrame.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registering in onStart and unregistering in onStop limits home-key tracking to the time
        // the activity is started.
        getApis().getIntentManagerApi().registerIntentListener(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, this);

        ActivityLifecycleManager.getInstance().setAppActive(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        mIsHomeKeyDown = false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        getApis().getIntentManagerApi().unregisterIntentListener(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, this);

        ActivityLifecycleManager.getInstance().setAppActive(false);
    }

    @Override
    public void onIntentReceived(String intentName, Intent intent) {
        if (TextUtils.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, intentName)) {
            // The default of true means an intent that lacks the extra is treated as a home key
            // press.
            mIsHomeKeyDown = intent.getBooleanExtra("isHomeKeyDown", true);
        }
    }

    /**
     * Returns true unless a home-key close-dialogs intent arrived after the last onPause, which
     * resets the flag after super.onPause.
     */
    protected boolean shouldCloseADASPanelWhenPause() {
        return !mIsHomeKeyDown;
    }

    @Override
    protected void loadOthersModules() {
        super.loadOthersModules();

        Logger.d(TAG, "loadOthersModules");
        loadOCHModule();
        loadSmpModule();
    }

    private void loadOCHModule() {
        // The provider is looked up by route path; if none is found, the OCH container is left
        // empty.
        IMoGoFunctionProvider ochProvider = (IMoGoFunctionProvider) ARouter.getInstance().build("/och/api").navigation(getContext());
        if (ochProvider != null) {
            ochProvider.createCoverage(this, R.id.module_main_id_och_fragment);
        }
    }

    private void loadSmpModule(){
        IMogoSmallMapProvider smp = ARouter.getInstance().navigation(IMogoSmallMapProvider.class);
        if (smp != null) {
            smp.init(this, R.id.module_main_id_smp_fragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the VR_MODE status listener so onStatusChanged no longer drives the app list and
        // shadow frame.
        mServiceApis.getStatusManagerApi().unregisterStatusChangedListener(TAG, StatusDescriptor.VR_MODE, this);

        mServiceApis.getV2XListenerManager().unregisterIntentListener("ACTION_V2X_FRONT_WARNING", this);

        // Cancels any pending overlay tick and resets the shared timer before the process is
        // killed on the next line.
        stopCountDown();
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换主题后广播通知皮肤变化
     */
    @Override
    public void onMapUiModeChanged(EnumMapUI mapUI) {
        super.onMapUiModeChanged(mapUI);
        // The type extra stays -1 unless the mode is light (1) or night (0), so any other mode is
        // broadcast as -1.
        Intent intent = new Intent("com.mogo.style.SKIN_CHANGED");
        intent.putExtra("type", -1);
        if (mapUI == EnumMapUI.Type_Light) {
            intent.putExtra("type", 1);
        } else if (mapUI == EnumMapUI.Type_Night) {
            intent.putExtra("type", 0);
        }
        sendBroadcast(intent);
        Logger.d(TAG, "send msg to AI Voice");
    }

    @Override
    public void warningChangedWithDirection(int type) {
        Log.d(TAG, "显示红色预警蒙层");
        Log.d("MogoObu", "显示红色预警蒙层 ------> type = " + type);

        // Case 0 hides all four edges, cases 1 to 4 show a single edge, and cases 5 and 6 pair the
        // bottom edge with the left or right edge; any other value changes nothing and leaves a
        // running countdown alone.
        switch (type) {
            case 0:// 关闭蒙层效果
                mWarningTop.setVisibility(View.GONE);
                mWarningLeft.setVisibility(View.GONE);
                mWarningRight.setVisibility(View.GONE);
                mWarningBottom.setVisibility(View.GONE);
                break;
            case 1://上
                mWarningTop.setVisibility(View.VISIBLE);
                mWarningLeft.setVisibility(View.GONE);
                mWarningRight.setVisibility(View.GONE);
                mWarningBottom.setVisibility(View.GONE);
                startCountDownWithView(mWarningTop);
                break;
            case 2://下
                mWarningBottom.setVisibility(View.VISIBLE);
                mWarningRight.setVisibility(View.GONE);
                mWarningTop.setVisibility(View.GONE);
                mWarningLeft.setVisibility(View.GONE);
                startCountDownWithView(mWarningBottom);
                break;
            case 3://左
                mWarningLeft.setVisibility(View.VISIBLE);
                mWarningTop.setVisibility(View.GONE);
                mWarningRight.setVisibility(View.GONE);
                mWarningBottom.setVisibility(View.GONE);
                startCountDownWithView(mWarningLeft);
                break;
            case 4://右
                mWarningRight.setVisibility(View.VISIBLE);
                mWarningTop.setVisibility(View.GONE);
                mWarningLeft.setVisibility(View.GONE);
                mWarningBottom.setVisibility(View.GONE);
                startCountDownWithView(mWarningRight);
                break;
            case 5://左下
                mWarningBottom.setVisibility(View.VISIBLE);
                mWarningRight.setVisibility(View.GONE);
                mWarningTop.setVisibility(View.GONE);
                mWarningLeft.setVisibility(View.VISIBLE);
                // The second call removes the tick that the first call just posted and posts it
                // again, so only one tick stays pending for both views.
                startCountDownWithView(mWarningBottom);
                startCountDownWithView(mWarningLeft);
                break;
            case 6://右下
                mWarningBottom.setVisibility(View.VISIBLE);
                mWarningRight.setVisibility(View.VISIBLE);
                mWarningTop.setVisibility(View.GONE);
                mWarningLeft.setVisibility(View.GONE);
                startCountDownWithView(mWarningBottom);
                startCountDownWithView(mWarningRight);
                break;
            default:
                break;
        }
    }

    private void startCountDownWithView(ImageView view) {
        // The first call creates the runnable. Later calls cancel the pending tick and repost it,
        // which restarts the one-second delay but does not refill EXPIRE_TIMER. For example, a
        // warning at 0 s ticks at 1 s, leaving 2000. A new warning at 1.5 s reposts the tick,
        // which then fires at 2.5 s (1000) and at 3.5 s (0, hide), so the second warning shows for
        // only 2 s.
        if (runnableV2XEvent == null) {
            runnableV2XEvent = () -> {
                // With 3000 ms, the ticks leave 2000, then 1000, then 0, so the overlays are hidden
                // about 3 s after the first post.
                EXPIRE_TIMER -= COUNT_DOWN_TIMER;
                Logger.d(TAG, "当前蒙层显示时间为 ：" + (EXPIRE_TIMER / COUNT_DOWN_TIMER) + " 秒");
                if (EXPIRE_TIMER > 0) {
                    handlerV2XEvent.postDelayed(runnableV2XEvent, COUNT_DOWN_TIMER);
                } else {
                    // Hiding every overlay through case 0 first, then stopCountDown clears the
                    // runnable and sets the timer back to 3000, so the next warning starts a fresh
                    // three-second run.
                    warningChangedWithDirection(0);
                    stopCountDown();
                }
            };
        } else {
            handlerV2XEvent.removeCallbacks(runnableV2XEvent);
        }
        handlerV2XEvent.postDelayed(runnableV2XEvent, COUNT_DOWN_TIMER);
    }

    private void stopCountDown() {
        // The null check on the runnable means a call with no active countdown does not touch
        // EXPIRE_TIMER.
        if (handlerV2XEvent != null && runnableV2XEvent != null) {
            handlerV2XEvent.removeCallbacks(runnableV2XEvent);
            runnableV2XEvent = null;
            EXPIRE_TIMER = ALL_EXPIRE_TIMER;
        }
    }

    @Override
    public void onStatusChanged(StatusDescriptor status, boolean value) {
        super.onStatusChanged(status, value);

        // The status argument is not checked, so any status this listener receives hides both
        // views when true and shows them when false.
        if(value) {
            mLeftShadowFrame.setVisibility(View.GONE);
            mApps.setVisibility(View.GONE);
        }else {
            mLeftShadowFrame.setVisibility(View.VISIBLE);
            mApps.setVisibility(View.VISIBLE);
        }
    }
}
