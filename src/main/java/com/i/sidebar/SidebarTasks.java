package com.i.sidebar;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/** The loaders that fill the floating sidebar's sections, run again when the sections refresh. */
public final class SidebarTasks {
	/**
	 * Static, so the loaders outlive any one service and keep their order of adding.
	 */
	private static final List<Runnable> tasks = new ArrayList<Runnable>();

	public static synchronized void add(Runnable task) {
		tasks.add(task);
	}

	public static synchronized void clear() {
		tasks.clear();
	}

	/**
	 * Posts every loader on the handler; the list is kept, so each refresh runs them again.
	 */
	public static synchronized void post(Handler handler) {
		for (Runnable task : tasks) {
			handler.post(task);
		}
	}
}
