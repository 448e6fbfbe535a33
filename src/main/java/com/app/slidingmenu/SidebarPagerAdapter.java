/*
 * Serves a fixed list of prebuilt views as ViewPager pages, where the key object for each page is
 * the view itself.
 */
package com.app.slidingmenu;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class SidebarPagerAdapter extends PagerAdapter {
	List views = new ArrayList();

	public SidebarPagerAdapter(ArrayList views) {
		this.views = views;
	}

	/**
	 * Removes the page by position from the list rather than by the passed object.
	 */
	public final void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	public final int getCount() {
		return views.size();
	}

	/**
	 * Adds the view to the pager and returns it as its key, which lets isViewFromObject match by
	 * identity.
	 */
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) views.get(position));
		return views.get(position);
	}

	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Neither restores nor saves any state, so pages are rebuilt from the list alone.
	 */
	public final void restoreState(Parcelable state, ClassLoader loader) {
	}

	public final Parcelable saveState() {
		return null;
	}

	public final void startUpdate(View container) {
	}
}
