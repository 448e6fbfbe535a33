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

  AdRotateTask(PicksWidget widget)
  {
    this.widget = widget;
  }

  public final void run()
  {
    // Each post (attach, focus, screen on) restarts the one 20-second chain instead of adding one.
    this.widget.handler.removeCallbacks(this.widget.rotateTask);
    this.widget.rotation = 0;
    this.widget.picture1.setColorFilter(null);
    this.widget.picture2.setColorFilter(null);
    this.widget.picture3.setColorFilter(null);
    this.widget.picture4.setColorFilter(null);
    // nextInt throws if pickList is empty, so this needs at least one app loaded.
    int randomIndex = new Random().nextInt(PicksWidget.pickList.size());
    // currentIndex and pageIndex are 1-based, so start runs from 1 to pickList.size().
    int start = randomIndex + 1;
    // avoid starting from the same item as last time
    if (start == this.widget.pageIndex)
    {
      if (start == 1)
        start = PicksWidget.pickList.size();
      else
        start = start - 1;
    }
    this.widget.currentIndex = start;
    this.widget.pageIndex = start;
    for (int position = 1; position <= 4; ++position)
    {
      // Wraps to 1 after the last item, so with five apps and start 4 the icons show items 4, 5,
      // 1, 2.
      if (this.widget.currentIndex == PicksWidget.pickList.size() + 1)
        this.widget.currentIndex = 1;
      AppInfo appInfo = (AppInfo)PicksWidget.pickList.get(this.widget.currentIndex - 1);
      this.widget.showImage(position, appInfo.iconName, appInfo.packageName);
      this.widget.currentIndex = this.widget.currentIndex + 1;
    }
    this.widget.picture1.startAnimation(this.widget.picksAnimation);
    this.widget.picture2.startAnimation(this.widget.picksAnimation);
    this.widget.picture3.startAnimation(this.widget.picksAnimation);
    this.widget.picture4.startAnimation(this.widget.picksAnimation);
    this.widget.handler.postDelayed(this.widget.rotateTask, 20000L);
  }
}
