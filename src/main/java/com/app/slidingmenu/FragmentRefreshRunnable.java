package com.app.slidingmenu;

final class FragmentRefreshRunnable
  implements Runnable
{
  final SidebarOpenListener listener;

  FragmentRefreshRunnable(SidebarOpenListener listener)
  {
    this.listener = listener;
  }

  /**
   * Assumes menuFragment is a SidebarListFragment; any other type throws ClassCastException.
   */
  public final void run()
  {
    ((SidebarListFragment)this.listener.activity.menuFragment).openSidebar();
  }
}
