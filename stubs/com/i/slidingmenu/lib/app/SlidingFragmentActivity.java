// Stand-in for the sliding-menu library's activity (not served by any registry): a support-v4
// FragmentActivity whose content sits on a SlidingMenu, with the behind view as the menu.
package com.i.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.i.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;
	private boolean attached;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (!attached) {
			attached = true;
			super.setContentView(slidingMenu);
		}
	}

	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	public void setContentView(View view) {
		slidingMenu.setContent(view);
	}

	public void setContentView(View view, ViewGroup.LayoutParams params) {
		slidingMenu.setContent(view);
	}

	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** Finds views in the content and the menu, also before they are on the window. */
	public <T extends View> T findViewById(int id) {
		T view = super.findViewById(id);
		return view != null || slidingMenu == null ? view : (T) slidingMenu.findViewById(id);
	}
}
