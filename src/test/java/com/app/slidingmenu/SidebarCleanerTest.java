package com.app.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.TextView;

import com.app.launcher.R;
import com.i.cleanupwidget.SizeFormatter;
import com.welrovan.tools.BatterySaverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The cleaner shows the memory in use, cleans and tells what it freed; the battery tile opens the battery saver. */
@RunWith(RobolectricTestRunner.class)
public class SidebarCleanerTest {

	/**
	 * Sets the free memory that the shadow ActivityManager reports from now on.
	 */
	static void available(long bytes) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = bytes;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
	}

	@Test
	public void cleaningShowsTheMemoryFreed() {
		// Runs AsyncTasks inline, so cleaning and its result happen within the click.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// 1000 MiB free when the sidebar opens: 1000L << 20 is 1,048,576,000 bytes.
		available(1000L << 20);
		SidebarTestSupport.Host host = SidebarTestSupport.start();
		SidebarListFragment fragment = (SidebarListFragment) host.menuFragment;
		// Position 5 in the sections is the cleaner, position 6 the tools.
		CleanupToolView cleaner = (CleanupToolView) fragment.containers.get(5);
		SidebarTestSupport.open(host);
		assertEquals(host.getString(R.string.cleaner_widget_memory_free, SizeFormatter.formatSize(1000L << 20)),
				((TextView) cleaner.findViewById(R.id.last_mem)).getText().toString());

		fragment.getListView().setSelection(5); // the user scrolls down to the cleaner
		SidebarTestSupport.idle(100);
		// Free memory rises by 300 MiB across the clean, so the toast must report 300.
		available(1300L << 20);
		cleaner.findViewById(R.id.btn_fastclean).performClick();
		// A long idle lets the delayed steps of the clean and the toast run.
		SidebarTestSupport.idle(10000);
		assertEquals(host.getString(R.string.cleaner_widget_toast_have_release, 300), ShadowToast.getTextOfLatestToast());
		assertTrue(((TextView) cleaner.findViewById(R.id.last_mem)).getText().toString().contains(SizeFormatter.formatSize(1300L << 20)));

		KKtoolsContainerView tools = (KKtoolsContainerView) fragment.containers.get(6);
		tools.toolsView.findViewById(R.id.kk_tool_layout2).performClick();
		assertEquals(BatterySaverActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
