package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pinch, shove and twist on the desktop run the actions set for them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeStartTest.Wallpaper.class)
public class HomeGesturesTest {

    /** Two fingers go down at a0/b0 ({x, y}), move in steps to a1/b1 and lift. */
    static void twoFingers(View view, float[] a0, float[] b0, float[] a1, float[] b1) {
        // All events share the down time t. The moves come 20 ms apart, to t + 200. The pointer up
        // follows at t + 220 and the last up at t + 240.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 1, a0, b0));
        // The second finger goes down as pointer index 1, shifted into the pointer-index bits of
        // the action.
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, a0, b0));
        for (int i = 1; i <= 10; i++) {
            // Linear steps: an x going from 300 to 50 takes 275, 250, and so on down to 50 at i =
            // 10.
            float[] a = {a0[0] + (a1[0] - a0[0]) * i / 10, a0[1] + (a1[1] - a0[1]) * i / 10};
            float[] b = {b0[0] + (b1[0] - b0[0]) * i / 10, b0[1] + (b1[1] - b0[1]) * i / 10};
            view.dispatchTouchEvent(event(t + i * 20, MotionEvent.ACTION_MOVE, 2, a, b));
        }
        view.dispatchTouchEvent(event(t + 220, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, a1, b1));
        view.dispatchTouchEvent(event(t + 240, MotionEvent.ACTION_UP, 1, a1, b1));
    }

    /**
     * Pointer 0 takes a and pointer 1 takes b, and pointer ids equal their indexes. With count 1
     * only a is used.
     */
    private static MotionEvent event(long t, int action, int count, float[] a, float[] b) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? a[0] : b[0];
            coords[i].y = i == 0 ? a[1] : b[1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Remaining args: metaState 0, buttonState 0, x and y precision 1, deviceId 0, edgeFlags
        // 0, source 0, flags 0.
        return MotionEvent.obtain(t, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void desktopGesturesRunTheirActions() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName game = ModelTestSupport.installApp(context, "com.test.game", "Game", false);
        Launcher launcher = HomeStartTest.start(game).get();
        Workspace workspace = launcher.getWorkspace();
        // Starting from page 0 makes the twist below expect page 1.
        workspace.setCurrentPage(0);
        HomePagesTest.settle(launcher.getWorkspace());

        // Spreading two fingers (pinch out) shows all apps by default.
        twoFingers(workspace, new float[]{300, 400}, new float[]{350, 400}, new float[]{50, 400}, new float[]{600, 400});
        // The gap between the fingers grew from 50 px to 550 px.
        HomePagesTest.settle(launcher.getWorkspace());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.apps_customize_pane).getVisibility());
        // Closes all apps so the next gesture starts from the desktop.
        launcher.onBackPressed();
        assertEquals(LauncherState.WORKSPACE, launcher.state);

        // Twisting clockwise turns to the next page by default.
        twoFingers(workspace, new float[]{200, 400}, new float[]{400, 400}, new float[]{200, 400}, new float[]{373, 500});
        // Finger b stays about 200 px from a (173² + 100² ≈ 200²) but turns about 30 degrees
        // toward +y, so only the angle changed.
        HomePagesTest.settle(launcher.getWorkspace());
        assertEquals(1, workspace.getCurrentPage());

        // Shoving down with "System settings" chosen for it opens the system settings.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putString("pref_guesture_11", "2").commit();
        // Both fingers move 400 px down and stay 200 px apart: a shove with no pinch or twist.
        twoFingers(workspace, new float[]{200, 200}, new float[]{400, 200}, new float[]{200, 600}, new float[]{400, 600});
        HomePagesTest.settle(launcher.getWorkspace());
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    /** Pinching in opens edit mode, and the last finger lifting does not close it as a tap. */
    @Test
    public void pinchInOpensEditMode() throws Exception {
        ComponentName game = ModelTestSupport.installApp(RuntimeEnvironment.getApplication(), "com.test.game", "Game", false);
        Launcher launcher = HomeStartTest.start(game).get();
        // The reverse of the pinch out: the gap shrinks from 550 px to 50 px. It is asserted with
        // no settle, right after the last lift.
        twoFingers(launcher.getWorkspace(), new float[]{50, 400}, new float[]{600, 400}, new float[]{300, 400}, new float[]{350, 400});
        assertEquals(LauncherState.EDIT, launcher.state);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.edit_bar).getVisibility());
    }
}
