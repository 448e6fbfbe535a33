/*
 * Click handler that moves ShortcutContainerView's pager between indices 0 and 1.
 */
package com.app.slidingmenu;

import android.view.View;

final class PageSwitchClickListener implements View.OnClickListener {
	final ShortcutContainerView container;

	  PageSwitchClickListener(ShortcutContainerView container) {
	    this.container = container;
	  }
	  
	  // toggles between the two pages
	  @Override
	  public final void onClick(View view) {
	    // abs(current - 1) maps 0 to 1 and 1 to 0.
	    this.container.viewPager.setCurrentItem(Math.abs(this.container.viewPager.getCurrentItem() - 1));
	  }
	}
