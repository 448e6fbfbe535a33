package com.i.sidebar;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

/** The floating handle's look and the floating sidebar's size, read from the preferences. */
public final class SidebarSettings {
	private static SidebarSettings instance;
	private final Context context;
	public boolean simpleMode;
	public boolean autoHide;
	public boolean handleEnabled;
	public int handleWidth;
	public int handleHeight;
	/** 0 right edge, 1 left edge. */
	public int side;
	public int handleColor;
	public float handleAlpha;
	/** Percent of the free screen height above the handle. */
	public int handlePosition;
	public int edgeWidth;
	public int itemSize;
	public int itemHeight;
	public int itemSpacing;
	public int sectionHeight;

	private SidebarSettings(Context context) {
		// Keeps the application context, so the shared instance holds no activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		load();
	}

	public static synchronized SidebarSettings getInstance(Context context) {
		// Made again for a different application context; a context without one reuses the
		// instance there is.
		if (instance == null || instance.context != context.getApplicationContext() && context.getApplicationContext() != null) {
			instance = new SidebarSettings(context);
		}
		return instance;
	}

	/**
	 * getInstance does not reread the preferences, so call this after they change.
	 */
	public void load() {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		float d = context.getResources().getDisplayMetrics().density;
		simpleMode = p.getBoolean("sidebar_simple_mode", false);
		autoHide = p.getBoolean("sidebar_auto_hide", true);
		handleEnabled = p.getBoolean("sidebar_handle_enabled", false);
		// Sizes are stored in dp and turned to pixels here: 12 dp at density 2 gives 24 px.
		handleWidth = (int) (p.getInt("sidebar_handle_width", 12) * d);
		handleHeight = (int) (p.getInt("sidebar_handle_height", 96) * d);
		side = p.getInt("sidebar_side", 0);
		handleColor = p.getInt("sidebar_handle_color", 0xFF3399FF);
		// Stored as a percent: 80 gives 0.8.
		handleAlpha = p.getInt("pref_drag_handle_opacity", 80) / 100f;
		handlePosition = p.getInt("sidebar_handle_position", 40);
		edgeWidth = (int) (16 * d);
		itemSize = (int) (56 * d);
		itemHeight = (int) (56 * d);
		itemSpacing = (int) (8 * d);
		// One row is an item plus its spacing, 64 dp.
		sectionHeight = itemHeight + itemSpacing;
	}

	private DisplayMetrics screen() {
		return context.getResources().getDisplayMetrics();
	}

	public int getHandleTop() {
		// The free height after the handle, times the percent: a 2000 px screen, a 192 px handle
		// and 40 give 1808 * 40 / 100 = 723. max keeps it at 0 when the handle is taller than the
		// screen.
		return Math.max(0, screen().heightPixels - handleHeight) * handlePosition / 100;
	}

	public int getHandleBottom() {
		return getHandleTop() + handleHeight;
	}

	/** Five items a row beside the edge strip, at most the screen width. */
	public int getSidebarWidth() {
		// At density 2: 32 + 5 * 112 = 592 px, capped by the screen width.
		return Math.min(screen().widthPixels, edgeWidth + 5 * itemSize);
	}

	public int getListHeight() {
		// Three rows; the sidebar height adds one spacing above and below.
		return 3 * sectionHeight;
	}

	public int getSidebarHeight() {
		return getListHeight() + 2 * itemSpacing;
	}
}
