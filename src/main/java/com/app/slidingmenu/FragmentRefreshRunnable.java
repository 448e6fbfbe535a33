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
   * Assumes menuFragment is a SampleListFragment; any other type throws ClassCastException.
   */
  public final void run()
  {
    ((SampleListFragment)this.listener.activity.menuFragment).openSidebar();
  }
}
