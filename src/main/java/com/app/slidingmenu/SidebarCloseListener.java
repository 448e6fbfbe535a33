/*
 * Forwards the sliding menu's closed callback to the activity's menu fragment, calling
 * closeSidebar only when that fragment is a SidebarListFragment.
 */
package com.app.slidingmenu;

import com.i.slidingmenu.lib.SlidingCallback;

final class SidebarCloseListener
  implements SlidingCallback
{
  final BaseActivity activity;

  SidebarCloseListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  public final void onSidebarClosed()
  {
    // A missing fragment or any other fragment type is ignored.
    if ((this.activity.menuFragment != null) && ((this.activity.menuFragment instanceof SidebarListFragment)))
      ((SidebarListFragment)this.activity.menuFragment).closeSidebar();
  }
}
