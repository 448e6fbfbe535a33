package com.app.slidingmenu;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.launcher.R;
import com.i.slidingmenu.lib.SlidingMenu;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/** A home activity on the sidebar's BaseActivity, apps to show, and a finger. */
public final class SidebarTestSupport {
	private SidebarTestSupport() {
	}

	/**
	 * A bare home activity: its content is an empty frame, so only the sidebar from BaseActivity
	 * is under test.
	 */
	public static class Host extends BaseActivity {
		public Host() {
			super(R.string.app_name);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(new FrameLayout(this));
		}
	}

	static Host start() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		// The idle of 100 ms lets posted setup run before tests reach into the menu fragment's
		// containers.
		idle(100);
		return host;
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * This registers an activity named pkg plus ".Main"; "com.test.mail", for example, gives
	 * com.test.mail/com.test.mail.Main. The MAIN and LAUNCHER filter makes it show up where
	 * launcher apps are listed.
	 */
	public static ComponentName install(String pkg) {
		Context context = RuntimeEnvironment.getApplication();
		ComponentName cn = new ComponentName(pkg, pkg + ".Main");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(cn);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(cn, filter);
		return cn;
	}

	/** Drags a finger across the menu from fromX to toX and lets it settle. */
	static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		// There are four moves, one every 10 ms, each covering a quarter of the distance. From 100
		// to 20 that is 80, 60, 40 and 20; the up comes at 50 ms, after the last move at 40.
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0));
		// A full second of idle lets the menu finish sliding before anything is checked.
		idle(1000);
	}

	/** Swipes the sidebar in from the right edge of the screen. */
	static void open(Host host) {
		SlidingMenu menu = host.getSlidingMenu();
		// The drag starts 4 px inside the right edge and ends at x 20.
		swipe(menu, menu.getWidth() - 4, 20);
	}

	/**
	 * This is true when any receiver registered on the application is an instance of the given
	 * type.
	 */
	static boolean registered(Class<?> type) {
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (type.isInstance(w.broadcastReceiver)) {
				return true;
			}
		}
		return false;
	}
}
