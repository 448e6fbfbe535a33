/*
 * A list fragment that builds the sidebar rows and passes lifecycle events to them. onCreate
 * creates the row list and keeps the activity as context. onActivityCreated builds the seven rows,
 * keeps the favorite row for BaseActivity, and installs SidebarListAdapter. openSidebar and
 * closeSidebar call the matching hook on each row and then log an event, and onDestroy calls
 * onRelease on each row. Every element is cast to BaseContainer in these loops, so anything added
 * must extend it.
 */
package com.app.slidingmenu;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.launcher.R;
import com.i.launcher.util.EventLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SidebarListFragment extends ListFragment {
	Context context;
	List containers;
	/**
	 * Built at field initialization with this fragment and handed to each row that takes a
	 * handler.
	 */
	private Handler handler = new SidebarListHandler(this);
	FavoriteAppContainerView favoriteView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.containers = new ArrayList();
		// Set here so it exists when the rows are built in onActivityCreated.
		this.context = this.getActivity();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list, null);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.favoriteView = new FavoriteAppContainerView(this.context, this.handler);
		this.containers.add(new ShortcutContainerView(this.context, this.handler));
		this.containers.add(new PopularAppsView(this.context, this.handler));
		this.containers.add(new RecentAppsContainerView(this.context, this.handler));
		// The order of the list is the order the open, close and release hooks run in.
		this.containers.add(this.favoriteView);
		CleanupToolView cleanupToolView = new CleanupToolView(this.context);
		// Top and bottom padding both come from the same dimension.
		cleanupToolView.setPadding(0, this.getResources().getDimensionPixelOffset(R.dimen.sidebar_clean_padding), 0, this.getResources().getDimensionPixelOffset(R.dimen.sidebar_clean_padding));
		// The cleanup row is created before this one but added after it; only the insertion order
		// affects the list.
		this.containers.add(new SmartAppContainerView(this.context, this.handler));
		this.containers.add(cleanupToolView);
		this.containers.add(new KKtoolsContainerView(this.context, this.handler));
		this.setListAdapter(new SidebarListAdapter(this));
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void onDestroy() {
		super.onDestroy();
		// The list is null if onCreate never ran.
		if (this.containers != null) {
			Iterator it = this.containers.iterator();

			while (it.hasNext()) {
				BaseContainer view = (BaseContainer) it.next();
				view.onRelease();
			}
		}

	}

	public final void openSidebar() {
		Iterator it;
		BaseContainer container;
		if (this.containers != null) {
			it = this.containers.iterator();

			while (it.hasNext()) {
				container = (BaseContainer) it.next();
				container.onSidebarOpened();
			}
		}

		// Logging failures are swallowed so they cannot break opening; closing does the same
		// below.
		try {
			EventLogger.logEvent("Launcher", "openSidebar");
		} catch (Exception ignored) {
		}

	}

	public final void closeSidebar() {
		Iterator it;
		BaseContainer container;
		if (this.containers != null) {
			it = this.containers.iterator();

			while (it.hasNext()) {
				container = (BaseContainer) it.next();
				container.onSidebarClosed();
			}
		}

		try {
			EventLogger.logEvent("Launcher", "closedSidebar");
		} catch (Exception ignored) {
		}

	}
}
