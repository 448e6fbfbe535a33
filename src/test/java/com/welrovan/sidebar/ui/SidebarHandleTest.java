package com.welrovan.sidebar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.app.launcher.LauncherSetting;
import com.app.slidingmenu.SidebarTestSupport;
import com.i.launcher.usage.AppUsageManager;
import com.i.sidebar.SidebarSettings;
import com.i.sidebar.showcase.ShowcaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/** The sidebar service shows the edge handle; it guides once, opens its sections on a tap and hides itself. */
@RunWith(RobolectricTestRunner.class)
public class SidebarHandleTest {

	/**
	 * Advances the main looper clock by ms, running what falls due, such as the delayed hide.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * The views added to the window manager, that is, the windows shown now.
	 */
	static List<View> windows(WindowManager wm) {
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/**
	 * A down and an up 20 ms apart at (2, 2), sent through touch dispatch so touch listeners see
	 * them.
	 */
	static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 2, 2, 0));
	}

	@Test
	public void theHandleGuidesOnceOpensItsSectionsOnATapAndHidesItself() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Enabled before the service is created, so it attaches the handle at once.
		prefs.edit().putBoolean("sidebar_handle_enabled", true).commit();
		ComponentName mail = SidebarTestSupport.install("com.test.mail");
		// One recorded launch should give the recent section exactly one entry.
		AppUsageManager.getInstance(context).recordLaunch(mail);

		SidebarService service = Robolectric.buildService(SidebarService.class).create().get();
		HandleOverlay overlay = service.overlay;
		WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
		assertTrue(overlay.isAttached());
		idle(100);
		// the one-time guide
		List<View> windows = windows(wm);
		assertTrue(windows.contains(overlay.rootLayout));
		View guide = null;
		for (View v : windows) {
			if (v instanceof ShowcaseView) {
				guide = v;
			}
		}
		tap(guide);
		assertFalse(windows(wm).contains(guide));
		// The guide shows once: a tap removes its window and records that it was seen.
		assertTrue(prefs.getBoolean("showcase_handle_done", false));

		// a tap opens the sections as wide as the sidebar, filled from the recorded launches
		tap(overlay.handleView);
		idle(500);
		SidebarSettings settings = SidebarSettings.getInstance(context);
		assertEquals(settings.getSidebarWidth(), ((WindowManager.LayoutParams) overlay.rootLayout.getLayoutParams()).width);
		assertEquals(View.VISIBLE, overlay.sectionViews[1].getVisibility());
		ViewGroup recent = (ViewGroup) overlay.sectionViews[0].getChildAt(0);
		assertEquals(1, recent.getChildCount());

		// launching from it closes it back to the handle, which hides itself 3 s later
		recent.getChildAt(0).performClick();
		assertEquals(mail, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
		idle(500);
		assertEquals(settings.handleWidth, ((WindowManager.LayoutParams) overlay.rootLayout.getLayoutParams()).width);
		assertEquals(overlay.handleView, overlay.rootLayout.getChildAt(0));
		assertFalse(overlay.collapsed);
		// The close happened 500 ms back; 3500 ms more passes the 3 s hide.
		idle(3500);
		assertTrue(overlay.collapsed);
	}

	/** With overlays on, the dim view lies over the selected section, the bottom one included. */
	@Test
	public void theDimOverlayCoversTheSelectedBottomSection() {
		HandleOverlay overlay = new HandleOverlay(RuntimeEnvironment.getApplication());
		overlay.overlaysEnabled = true;
		// With tab 1 selected, the overlay's top margin must come out 210, the third bound.
		overlay.sectionBounds = new int[] {10, 110, 210, 310};
		overlay.selectedTab = 1;
		overlay.showSectionOverlay();
		assertEquals(210, ((ViewGroup.MarginLayoutParams) overlay.sectionOverlay.getLayoutParams()).topMargin);
	}

	/** The settings screen's checkbox turns the handle on, with the opacity chosen beside it. */
	@Test
	public void theSettingsScreenTurnsTheHandleOnWithItsOpacity() {
		SidebarService service = Robolectric.buildService(SidebarService.class).create().get();
		// Without the preference set, the service starts without attaching the handle.
		assertFalse(service.overlay.isAttached());
		LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
		// The opacity is chosen first, item 1 of its list, then the handle is turned on.
		settings.findPreference("pref_drag_handle_opacity").performClick(settings.getPreferenceScreen());
		idle(100);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		idle(100);
		settings.findPreference("sidebar_handle_enabled").performClick(settings.getPreferenceScreen());
		idle(100);
		assertTrue(service.overlay.isAttached());
		// Alpha 102 of 255 is 40 percent, the opacity chosen above.
		assertEquals(102, service.overlay.currentIcon.getAlpha());
	}
}
