package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Swiping turns pages, the indicator and the wallpaper follow, home returns to the home page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeStartTest.Wallpaper.class)
public class HomePagesTest {

    /** Lets a second pass; Robolectric draws no frames, so the page scroll is stepped here. */
    static void settle(Workspace workspace) {
        // 60 steps of 20 ms give 1.2 s. computeScroll runs on each step because no frame drives
        // the page scroller.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            workspace.computeScroll();
        }
    }

    /** A one-finger drag across the workspace from fromX to toX. */
    static void swipe(Workspace workspace, float fromX, float toX) {
        // Ten moves 10 ms apart along the vertical middle, then the up at t + 110.
        long t = SystemClock.uptimeMillis();
        float y = workspace.getHeight() / 2f;
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void swipeTurnsThePageAndHomeComesBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ModelTestSupport.installApp(context, "com.test.notes", "Notes", false);
        ComponentName game = ModelTestSupport.installApp(context, "com.test.game", "Game", false);
        // Clears the static so that the waitFor below sees this launcher's request and not an
        // earlier test's.
        HomeStartTest.Wallpaper.desired = null;
        Launcher launcher = HomeStartTest.start(game).get();
        Workspace workspace = launcher.getWorkspace();
        PageIndicator indicator = (PageIndicator) launcher.findViewById(R.id.page_indicator);
        // Starts from page 0 so that one right-to-left swipe should land on page 1.
        workspace.setCurrentPage(0);
        settle(workspace);
        assertTrue(workspace.getPageCount() >= 2);

        swipe(workspace, workspace.getWidth() * 0.9f, workspace.getWidth() * 0.1f);
        settle(workspace);
        assertEquals(1, workspace.getCurrentPage());
        assertEquals(1, indicator.getActivePage());
        assertTrue(workspace.wallpaperOffset.getCurrentOffset() > 0);
        // The launcher asked for a wallpaper twice the screen's width, for it to scroll.
        ModelTestSupport.waitFor(() -> HomeStartTest.Wallpaper.desired != null);
        assertEquals(2 * launcher.getResources().getDisplayMetrics().widthPixels, HomeStartTest.Wallpaper.desired.x);

        // Edit mode: this page becomes the home page; the home button brings it back.
        launcher.findViewById(R.id.edit_button).performClick();
        // Marks page 1 as home. Swiping back to 0 then shows that the home button returns to 1,
        // not to the first page.
        launcher.findViewById(R.id.select_home_button).performClick();
        swipe(workspace, workspace.getWidth() * 0.1f, workspace.getWidth() * 0.9f);
        settle(workspace);
        assertEquals(0, workspace.getCurrentPage());
        // The wallpaper moved back with the pages.
        assertEquals(0f, workspace.wallpaperOffset.getCurrentOffset(), 0.001f);
        launcher.findViewById(R.id.home_button).performClick();
        settle(workspace);
        assertEquals(1, workspace.getCurrentPage());
        assertEquals(1, indicator.getActivePage());
    }

    @Test
    public void aDockPageMarkerResetAfterActivationShowsItsEmptyImageAgain() {
        Context context = RuntimeEnvironment.getApplication();
        HotseatPageIndicatorMarker marker = new HotseatPageIndicatorMarker(context);
        ImageView active = new ImageView(context);
        active.setId(R.id.active);
        ImageView inactive = new ImageView(context);
        inactive.setId(R.id.inactive);
        marker.addView(active);
        marker.addView(inactive);
        // Called by hand because the marker is built in code. The children already carry their
        // ids, as inflation would have added them first.
        marker.onFinishInflate();

        marker.animateActive();
        // Exact comparisons, checked right after each call with no idling.
        assertEquals(0f, inactive.getAlpha(), 0f);
        marker.resetActive();
        assertEquals(0f, active.getAlpha(), 0f);
        assertEquals(1f, inactive.getAlpha(), 0f);
    }
}
