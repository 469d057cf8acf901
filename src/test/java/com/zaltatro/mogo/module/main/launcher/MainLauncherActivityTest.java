/*
 * Robolectric tests that run MainLauncherActivity through a controller, drive its lifecycle, VR
 * status and broadcasts, and check what is visible. The screen helper flattens the view tree into
 * a string of texts and layout id names, compared against LAYOUT or edits of it. The see helper
 * advances the main looper clock first, so timed changes can be checked.
 */
package com.zaltatro.mogo.module.main.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowResolveInfo.newResolveInfo;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mogo.map.uicontroller.EnumMapUI;
import com.mogo.map.uicontroller.MapUIController;
import com.mogo.module.common.MogoApisHandler;
import com.mogo.service.statusmanager.StatusDescriptor;
import com.mogo.utils.ActivityLifecycleManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainLauncherActivityTest {

    /**
     * Each token is a TextView's text or a trimmed layout id, each led by a space as screen writes
     * it.
     */
    private static final String LAYOUT = " smp Small map och OCH left_shadow apps ADAS";
    private static final String V2X = "ACTION_V2X_FRONT_WARNING";

    private final MogoApisHandler app = MogoApisHandler.getInstance();
    private final ActivityController<MainLauncherActivity> controller = Robolectric.buildActivity(MainLauncherActivity.class);

    private void see(String expected, long millis) {
        // Advancing the looper clock runs the posted and delayed tasks due by then, so a later
        // call with more millis sees timed hides.
        idleMainLooper(millis);
        String seen = screen(controller.get().getWindow().getDecorView());
        System.out.println(seen);
        assertEquals(expected, seen);
    }

    /** Texts, and the layout's other views by id, in drawing order. */
    private static String screen(View view) {
        // App resource ids have 0x7f in their top byte, so framework ids and NO_ID are skipped.
        // The regex trims an id name such as module_main_id_apps_fragment_container to apps.
        String seen = view instanceof TextView text ? " " + text.getText() : view.getId() >>> 24 == 0x7f
                ? " " + view.getResources().getResourceEntryName(view.getId()).replaceAll(".*_id_|_fragment.*", "") : "";
        for (int i = 0; view instanceof ViewGroup group && i < group.getChildCount(); i++) {
            seen += screen(group.getChildAt(i));
        }
        // A view that is not VISIBLE drops its whole subtree from the result, children included.
        return view.getVisibility() == View.VISIBLE ? seen : "";
    }

    private void vr(boolean on) {
        app.getApis().setStatus(StatusDescriptor.VR_MODE, on);
    }

    private void send(String action, int type) {
        app.sendBroadcast(new Intent(action).putExtra("type", type));
        // Runs the main looper now, so registered receivers have handled the broadcast before the
        // test goes on.
        idleMainLooper();
    }

    private void tapAdas() {
        controller.get().findViewById(R.id.module_main_id_adas_entry).performClick();
    }

    @After
    public void destroy() {
        // Some tests destroy the activity themselves, and this skips the teardown for them.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void startShowsModulesAndAppsWhoseTapStartsApp() {
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
                List.of(newResolveInfo("Maps", "Maps", "Main"), newResolveInfo("Music", "Music", "Main")));
        controller.setup();
        see(LAYOUT.replace("ADAS", "Maps Music ADAS"), 0);
        ((ListView) controller.get().findViewById(android.R.id.list)).performItemClick(null, 1, 0);
        // Row 1 is Music, so the started intent must name the Music package.
        assertEquals("Music", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void withoutOchRouteScreenStillStarts() {
        Object och = ARouter.ROUTES.remove("/och/api");
        controller.setup();
        // The route is restored before the assertion, so a failure cannot leave it missing for
        // later tests.
        ARouter.ROUTES.put("/och/api", och);
        see(LAYOUT.replace(" OCH", ""), 0);
    }

    @Test
    public void vrModeAndAdasPanelHideShadowAndAppsList() {
        String panel = LAYOUT.replace("left_shadow apps", "adas_panel");
        vr(true);
        controller.setup();
        see(LAYOUT.replace(" left_shadow", ""), 0);
        vr(false);
        see(LAYOUT, 0);
        vr(true);
        // Unlike VR mode set before start, VR mode set while running is expected to hide the apps
        // list as well as the shadow.
        see(LAYOUT.replace(" left_shadow apps", ""), 0);
        vr(false);
        tapAdas();
        see(panel, 0);
        tapAdas();
        see(LAYOUT, 0);
        tapAdas();
        send(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, 0);
        controller.pause();
        // The panel opened by the tap is expected to stay open through this pause, despite the
        // broadcast.
        see(panel, 0);
        controller.stop();
        send(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, 0);
        controller.restart().resume().pause();
        // After a broadcast received while stopped, the panel is expected to be closed once the
        // activity resumes and pauses again.
        see(LAYOUT, 0);
    }

    @Test
    public void appActiveUntilStopThenDestroyUnregistersAndEndsProcess() {
        controller.setup();
        send(V2X, 1);
        assertEquals(true, ActivityLifecycleManager.INSTANCE.isAppActive());
        controller.pause().stop();
        assertEquals(false, ActivityLifecycleManager.INSTANCE.isAppActive());
        controller.destroy();
        vr(true);
        send(V2X, 0);
        // The screen is expected as destroy left it: the top warning from type 1 is still shown
        // after 3000 ms, and neither the VR change nor type 0 has been applied.
        see(LAYOUT + " warning_top", 3000);
        assertEquals(true, ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void mapModeChangeSendsSkinType() {
        controller.setup();
        MapUIController.INSTANCE.setMapUI(EnumMapUI.Type_Night);
        MapUIController.INSTANCE.setMapUI(EnumMapUI.Type_Light);
        assertEquals("[com.mogo.style.SKIN_CHANGED 0, com.mogo.style.SKIN_CHANGED 1]",
                shadowOf(app).getBroadcastIntents().stream().map(intent -> intent.getAction() + " " + intent.getIntExtra("type", -1)).toList().toString());
    }

    @Test
    public void v2xWarningShowsItsEdgesForThreeSecondsOrUntilTypeZero() {
        controller.setup();
        send(V2X, 1);
        send(V2X, 5);
        send(V2X, 9);
        // Three warnings in a row leave the bottom and left edges shown at 2999 ms; one
        // millisecond later all edges are gone.
        see(LAYOUT + " warning_bottom warning_left", 2999);
        see(LAYOUT, 1);
        send(V2X, 6);
        send(V2X, 0);
        // Type 0 clears the warning at once, with no clock advance.
        see(LAYOUT, 0);
    }
}
