package com.app.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.widget.TextView;

import com.app.launcher.R;
import com.i.launcher.usage.AppUsageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Recent and smart apps come from the recorded launches; the tips button explains them. */
@RunWith(RobolectricTestRunner.class)
public class SidebarRecentAppsTest {

	@Test
	public void launchesRecordedBeforeAnOpenShowAsRecentAndSmartApps() {
		// AsyncTasks run inline, so the usage lists are filled before the assertions read them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context context = RuntimeEnvironment.getApplication();
		ComponentName mail = SidebarTestSupport.install("com.test.mail");
		SidebarTestSupport.Host host = SidebarTestSupport.start();
		SidebarListFragment fragment = (SidebarListFragment) host.menuFragment;
		// Containers 2 and 4 are the recent and smart rows.
		RecentAppsContainerView recent = (RecentAppsContainerView) fragment.containers.get(2);
		SmartAppContainerView smart = (SmartAppContainerView) fragment.containers.get(4);

		// The launch is recorded before the swipe, so the open reads a history that already holds
		// mail.
		AppUsageManager.getInstance(context).recordLaunch(mail);
		SidebarTestSupport.open(host);

		// A background on the first icon shows that a recorded app filled that slot.
		assertTrue(recent.appsView.findViewById(R.id.recent_app_img1).getBackground() != null);
		recent.appsView.findViewById(R.id.recent_app_layout1).performClick();
		assertEquals(mail, shadowOf(host).getNextStartedActivity().getComponent());
		// The smart row draws on the same recorded launch, so with one app its first slot is mail
		// as well.
		smart.appsView.findViewById(R.id.recent_app_layout1).performClick();
		assertEquals(mail, shadowOf(host).getNextStartedActivity().getComponent());

		// The tips button opens a dialog whose message is the smart-app explanation.
		smart.findViewById(R.id.recentapps_noticing).performClick();
		AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(tips.isShowing());
		assertEquals(context.getString(R.string.smart_app_message),
				((TextView) tips.findViewById(android.R.id.message)).getText().toString());
	}
}
