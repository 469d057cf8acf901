/*
 * Enum singleton that keeps the activity given to init and can place an apps list fragment into
 * one of that activity's containers. The fragment asks the package manager for launcher
 * activities, lists their labels and starts the one tapped.
 */
package com.mogo.module.main.cards;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

public enum MogoModulesManager {
    INSTANCE;

    /**
     * Kept from the last init call; loadAppsListModule throws if init never ran.
     */
    private Activity mActivity;

    public static MogoModulesManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    public void loadAppsListModule(int containerId) {
        // replace removes whatever fragment the container held, and commit applies the change
        // later, not before this returns.
        mActivity.getFragmentManager().beginTransaction().replace(containerId, new AppsListFragment()).commit();
    }

    public static class AppsListFragment extends ListFragment {

        private List<ResolveInfo> mApps;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            var pm = getActivity().getPackageManager();
            mApps = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
            setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mApps.stream().map(app -> app.loadLabel(pm)).toList()));
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            // The rows were built from mApps in the same order, so the row position indexes it
            // directly.
            var app = mApps.get(position).activityInfo;
            startActivity(new Intent().setClassName(app.packageName, app.name));
        }
    }
}
