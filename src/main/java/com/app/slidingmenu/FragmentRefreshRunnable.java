package com.app.slidingmenu;

final class FragmentRefreshRunnable
  implements Runnable
{
  final SidebarOpenListener activity;

  FragmentRefreshRunnable(SidebarOpenListener paramSidebarOpenListener)
  {
    this.activity = paramSidebarOpenListener;
  }

  /**
   * Assumes menuFragment is a SampleListFragment; any other type throws ClassCastException.
   */
  public final void run()
  {
    SidebarOpenListener localSidebarOpenListener = this.activity;
    ((SampleListFragment)localSidebarOpenListener.activity.menuFragment).openSidebar();
  }
}
