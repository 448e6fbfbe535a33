/*
 * Swaps the arrow image of ShortcutContainerView's page indicator whenever the pager selects a
 * page. Page index 1 gets the back-pointing drawable, and every other index gets the forward one.
 * Scroll progress and scroll state callbacks are ignored.
 */
package com.app.slidingmenu;

import android.support.v4.view.ViewPager;

import com.app.launcher.R;

final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
	final ShortcutContainerView container;

	  PageIndicatorListener(ShortcutContainerView container) {
	    this.container = container;
	  }
	  
	  @Override
	  public final void onPageScrollStateChanged(int state) {}
	  
	  @Override
	  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	  
	  @Override
	  public final void onPageSelected(int position) {
	    if (position == 1) {
	      this.container.arrowView.setImageDrawable(this.container.getResources().getDrawable(R.drawable.sidebar_second_page_indicator_back));
	    } else {
	      this.container.arrowView.setImageDrawable(this.container.getResources().getDrawable(R.drawable.sidebar_second_page_indicator));
	    } 
	  }
	}
