package com.i.afastwidget;

import java.util.Random;

/**
 * Picks the start of a new run of four icons at random, shows them with an animation and schedules
 * itself again after 20 seconds.
 */
final class AdRotateTask
  implements Runnable
{
  final PicksWidget widget;

  AdRotateTask(PicksWidget paramPicksWidget)
  {
    this.widget = paramPicksWidget;
  }

  public final void run()
  {
    // Returns at once while rotateCount is between 0 and 20; only a value outside that range lets
    // a rotation happen, and it resets the count to 0.
    if ((this.widget.rotateCount >= 0) && (this.widget.rotateCount <= 20))
      return;
    this.widget.rotateCount = 0;
    this.widget.iconView1.setColorFilter(null);
    this.widget.iconView2.setColorFilter(null);
    this.widget.iconView3.setColorFilter(null);
    this.widget.iconView4.setColorFilter(null);
    // nextInt throws if appList is empty, so this needs at least one app loaded.
    int i = new Random().nextInt(PicksWidget.appList.size());
    // currentIndex and startIndex are 1-based, so j runs from 1 to appList.size().
    int j = i + 1;
    // avoid starting from the same item as last time
    if (j == this.widget.startIndex)
    {
      if (j == 1)
        j = PicksWidget.appList.size();
      else
        j = j - 1;
    }
    this.widget.currentIndex = j;
    this.widget.startIndex = j;
    for (int k = 1; k <= 4; ++k)
    {
      // Wraps to 1 after the last item, so with five apps and start 4 the icons show items 4, 5,
      // 1, 2.
      if (this.widget.currentIndex == PicksWidget.appList.size() + 1)
        this.widget.currentIndex = 1;
      AppInfo localAppInfo = (AppInfo)PicksWidget.appList.get(this.widget.currentIndex - 1);
      PicksWidget.loadIcon(this.widget, k, localAppInfo.iconName, localAppInfo.target);
      this.widget.currentIndex = this.widget.currentIndex + 1;
    }
    this.widget.iconView1.startAnimation(this.widget.iconAnimation);
    this.widget.iconView2.startAnimation(this.widget.iconAnimation);
    this.widget.iconView3.startAnimation(this.widget.iconAnimation);
    this.widget.iconView4.startAnimation(this.widget.iconAnimation);
    this.widget.handler.postDelayed(this.widget.rotateRunnable, 20000L);
  }
}
