package com.app.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.launcher.Launcher;
import com.app.launcher.R;
import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.usage.AppUsageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** A swipe from the edge opens the sidebar and refreshes its sections; closing it, or a launch from it, closes them. */
@RunWith(RobolectricTestRunner.class)
public class SidebarOpenCloseTest {

	@Test
	public void swipeFromTheEdgeOpensTheSidebarAndATapOnTheHomeScreenClosesIt() {
		SidebarTestSupport.Host host = SidebarTestSupport.start();
		View menu = host.findViewById(R.id.menu_frame);
		assertEquals(View.INVISIBLE, menu.getVisibility());
		// The battery receiver is registered only while the sidebar is open.
		assertFalse(SidebarTestSupport.registered(BatteryLevelReceiver.class));

		SidebarTestSupport.open(host);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// the tools section was refreshed on open: it follows the battery now
		assertTrue(SidebarTestSupport.registered(BatteryLevelReceiver.class));
		// The level extra becomes the tile's text, 57 giving "57%".
		host.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
		SidebarTestSupport.idle(10);
		KKtoolsContainerView tools = (KKtoolsContainerView) ((SidebarListFragment) host.menuFragment).containers.get(6);
		assertEquals("57%", tools.toolsView.batteryText.getText().toString());

		// a tap on the part of the home screen still showing closes it
		SidebarTestSupport.swipe(host.getSlidingMenu(), 10, 10);
		assertEquals(View.INVISIBLE, menu.getVisibility());
		assertFalse(SidebarTestSupport.registered(BatteryLevelReceiver.class));
	}

	@Test
	public void onTheStartedLauncherASwipeOpensTheSidebarFilledFromTheDevice() {
		Context context = RuntimeEnvironment.getApplication();
		ComponentName mail = SidebarTestSupport.install("com.test.mail");
		LauncherPreferences.setSideBarFavoriteAppPkg(context, mail.flattenToString() + ";");
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		// Brightness mode 0 is manual, and level 20 is low, so the raise by the tile below can be
		// seen.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 20);
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		SidebarTestSupport.idle(100);
		// The recorded launch is what fills the recent apps section checked below.
		AppUsageManager.getInstance(context).recordLaunch(mail);
		// the sidebar's icons load in AsyncTasks: run them at once so they are on screen when it has opened
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		// The swipe starts 4 px inside the sliding menu's right side.
		SidebarTestSupport.swipe(launcher.getSlidingMenu(), launcher.getSlidingMenu().getWidth() - 4, 20);
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.menu_frame).getVisibility());
		SidebarListFragment sidebar = (SidebarListFragment) launcher.menuFragment;
		// Section 0 holds the toggles, section 2 the recent apps.
		ShortcutPanelOne toggles = ((ShortcutContainerView) sidebar.containers.get(0)).firstPanel;
		assertEquals("Vibrate", ((TextView) toggles.findViewById(R.id.shortcut_text_ringer)).getText().toString());
		assertNotNull(((RecentAppsContainerView) sidebar.containers.get(2)).appsView.findViewById(R.id.recent_app_img1).getBackground());
		assertNotNull(sidebar.favoriteView.appsView.findViewById(R.id.favorite_app_img1).getBackground());

		// the brightness tile goes through the launcher's receiver to the device setting
		toggles.findViewById(R.id.shortcut_layout_moon).performClick();
		SidebarTestSupport.idle(10);
		// Starting from 20, one tap must take the brightness above 96.
		assertTrue(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 20) > 96);
	}

	@Test
	public void launchingAnAppFromTheSidebarClosesIt() {
		ComponentName app = SidebarTestSupport.install("com.test.mail");
		LauncherPreferences.setSideBarFavoriteAppPkg(RuntimeEnvironment.getApplication(), app.flattenToString() + ";");
		SidebarTestSupport.Host host = SidebarTestSupport.start();
		SidebarTestSupport.open(host);
		assertTrue(SidebarTestSupport.registered(BatteryLevelReceiver.class));

		host.findViewById(R.id.favorite_app_layout1).performClick();
		// The close runs after the launch, so the looper is idled before checking it.
		SidebarTestSupport.idle(1000);
		assertEquals(app, shadowOf(host).getNextStartedActivity().getComponent());
		assertEquals(View.INVISIBLE, host.findViewById(R.id.menu_frame).getVisibility());
		assertFalse(SidebarTestSupport.registered(BatteryLevelReceiver.class));
	}

	@Test
	public void scrollingTheSidebarShowsEachSectionOnceInItsRow() {
		SidebarTestSupport.Host host = SidebarTestSupport.start();
		SidebarTestSupport.open(host);
		SidebarListFragment sidebar = (SidebarListFragment) host.menuFragment;
		ListView list = sidebar.getListView();
		// Scrolls far past the end, so the last section is shown and the first rows have scrolled
		// off.
		list.scrollListBy(100000);
		SidebarTestSupport.idle(100);
		assertEquals(sidebar.containers.size() - 1, list.getLastVisiblePosition());
		assertTrue(list.getFirstVisiblePosition() > 0);
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			// Each row holds exactly one section, the one for its position: reused rows must
			// neither keep an old section nor gain a second.
			assertEquals(1, row.getChildCount());
			assertEquals(sidebar.containers.get(list.getFirstVisiblePosition() + i), row.getChildAt(0));
		}
	}

	@Test
	public void withTheSidebarSettingOffThereIsNoSidebar() {
		// Written before the host starts, as the setting is read then.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("pref_desktop_enable_side_bar", false).commit();
		SidebarTestSupport.Host host = SidebarTestSupport.start();
		SidebarTestSupport.open(host);
		// With the setting off no menu fragment is made, and opening does nothing.
		assertNull(host.menuFragment);
		assertEquals(View.INVISIBLE, host.findViewById(R.id.menu_frame).getVisibility());
	}
}
