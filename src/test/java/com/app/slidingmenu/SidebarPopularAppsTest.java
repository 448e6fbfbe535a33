package com.app.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.AlarmClock;
import android.widget.ListView;

import com.app.launcher.R;
import com.i.launcher.hide.ChoseNotificationAppActivity;
import com.i.launcher.setting.prefs.LauncherPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The popular-app buttons open their apps and the torch; a long press gives a button another app. */
@RunWith(RobolectricTestRunner.class)
public class SidebarPopularAppsTest {

	@Test
	public void aButtonOpensItsAppUntilALongPressGivesItAnother() {
		ComponentName notes = SidebarTestSupport.install("com.test.notes");
		ComponentName calculator = SidebarTestSupport.install("com.test.calculator");
		// The camera-flash feature is declared before start, so the light button sees a device
		// with a torch.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		SidebarTestSupport.Host host = SidebarTestSupport.start();
		// Container 1 of the sidebar list is the popular-apps row; the index follows the
		// fragment's container order.
		PopularAppsView popular = (PopularAppsView) ((SidebarListFragment) host.menuFragment).containers.get(1);

		popular.findViewById(R.id.popularapp_layout_phonecall).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(host).getNextStartedActivity().getAction());
		popular.findViewById(R.id.popularapp_layout_clock).performClick();
		assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(host).getNextStartedActivity().getAction());
		popular.findViewById(R.id.popularapp_layout_calculator).performClick();
		assertEquals(calculator, shadowOf(host).getNextStartedActivity().getComponent());
		popular.findViewById(R.id.popularapp_layout_camera).performClick();
		assertEquals("com.android.camera", shadowOf(host).getNextStartedActivity().getComponent().getPackageName());
		// Two taps on the light button turn its stored state on and then back off.
		popular.findViewById(R.id.popularapp_layout_light).performClick();
		assertTrue(LauncherPreferences.isSideBarPopularAppLightState(host));
		popular.findViewById(R.id.popularapp_layout_light).performClick();
		assertFalse(LauncherPreferences.isSideBarPopularAppLightState(host));

		// A long press starts the app chooser for a result instead of starting the button's app.
		popular.findViewById(R.id.popularapp_layout_phonecall).performLongClick();
		ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(ChoseNotificationAppActivity.class.getName(), pick.intent.getComponent().getClassName());
		// the user picks the notes app in the chooser
		ChoseNotificationAppActivity chooser = Robolectric.buildActivity(ChoseNotificationAppActivity.class, pick.intent).setup().get();
		// The chooser's list is the first child of its content view.
		ListView list = (ListView) ((android.view.ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
		// Every entry is scanned, and only the one whose package matches notes is clicked.
		for (int i = 0; i < list.getCount(); i++) {
			if (((ResolveInfo) list.getItemAtPosition(i)).activityInfo.packageName.equals(notes.getPackageName())) {
				list.performItemClick(null, i, i);
			}
		}

		// After the pick, the same button starts notes instead of the dialer.
		popular.findViewById(R.id.popularapp_layout_phonecall).performClick();
		assertEquals(notes, shadowOf(host).getNextStartedActivity().getComponent());
	}
}
