/*
 * Main screen activity: it inflates the layout, takes the shared service APIs from the
 * application, binds views, passes itself to the modules manager, then listens for VR-mode status
 * and map UI mode changes. An entry button toggles the ADAS panel, and opening or closing the
 * panel calls the hideLayout or showLayout hook. Those hooks, loadOthersModules, both listener
 * callbacks and shouldCloseADASPanelWhenPause are empty or fixed here, for subclasses to fill in.
 */
package com.mogo.module.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mogo.map.uicontroller.EnumMapUI;
import com.mogo.map.uicontroller.MapUIController;
import com.mogo.module.common.MogoApisHandler;
import com.mogo.module.main.cards.MogoModulesManager;
import com.mogo.service.MogoServiceApis;
import com.mogo.service.statusmanager.StatusDescriptor;

public class MainActivity extends Activity implements MogoServiceApis.StatusListener, MapUIController.Listener {

    protected MogoServiceApis mServiceApis;
    protected View mLeftShadowFrame, mApps, mADASPanel;
    protected ImageView mWarningTop, mWarningLeft, mWarningRight, mWarningBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_main_activity_main);
        // Needs the application class to be MogoApisHandler with its onCreate already run;
        // otherwise getInstance gives null and this line throws.
        mServiceApis = MogoApisHandler.getInstance().getApis();
        initViews();
        loadContainerModules();
        loadOthersModules();
        // Listeners are registered only after the views are bound, so a callback that arrives at
        // once can already use them.
        mServiceApis.getStatusManagerApi().registerStatusChangedListener("MainActivity", StatusDescriptor.VR_MODE, this);
        MapUIController.INSTANCE.registerListener(this);
    }

    protected void initViews() {
        mLeftShadowFrame = findViewById(R.id.module_main_id_left_shadow);
        mApps = findViewById(R.id.module_main_id_apps_fragment_container);
        mWarningTop = findViewById(R.id.module_main_id_warning_top);
        mWarningLeft = findViewById(R.id.module_main_id_warning_left);
        mWarningRight = findViewById(R.id.module_main_id_warning_right);
        mWarningBottom = findViewById(R.id.module_main_id_warning_bottom);
        mADASPanel = findViewById(R.id.module_main_id_adas_panel);
        // isShown is false while the panel or any ancestor is not visible, so a tap on a hidden
        // panel opens it and a tap on a shown one closes it.
        findViewById(R.id.module_main_id_adas_entry).setOnClickListener(v -> openADASPanel(!mADASPanel.isShown()));
    }

    private void openADASPanel(boolean open) {
        mADASPanel.setVisibility(open ? View.VISIBLE : View.GONE);
        if (open) {
            hideLayout();
        } else {
            showLayout();
        }
    }

    protected void loadContainerModules() {
        MogoModulesManager.getInstance().init(this);
    }

    protected void loadOthersModules() {
    }

    protected void hideLayout() {
    }

    protected void showLayout() {
    }

    protected boolean shouldCloseADASPanelWhenPause() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The isShown check keeps a pause with the panel already closed from calling showLayout.
        if (mADASPanel.isShown() && shouldCloseADASPanelWhenPause()) {
            openADASPanel(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MapUIController.INSTANCE.unregisterListener(this);
    }

    @Override
    public void onMapUiModeChanged(EnumMapUI mapUI) {
    }

    @Override
    public void onStatusChanged(StatusDescriptor status, boolean value) {
    }

    public MogoServiceApis getApis() {
        return mServiceApis;
    }

    public Context getContext() {
        return this;
    }
}
