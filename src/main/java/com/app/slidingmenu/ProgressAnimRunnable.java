package com.app.slidingmenu;

import android.widget.Toast;

import com.app.launcher.R;

/**
 * Steps the progress bar one unit every 15 ms.
 */
final class ProgressAnimRunnable
  implements Runnable
{
  final MemoryCleanupTask task;

  ProgressAnimRunnable(MemoryCleanupTask task)
  {
    this.task = task;
  }

  // Counts the bar down to zero, then up to the new ratio, then reports the released memory.
  public final void run()
  {
    if (this.task.progressStep > 0)
    {
      MemoryCleanupTask localMemoryCleanupTask1 = this.task;
      localMemoryCleanupTask1.progressStep -= 1;
      this.task.toolView.progressBar.setProgress(this.task.progressStep);
      this.task.toolView.progressBar.postDelayed(this, 15L);
    }
    else if (this.task.cleanRatio != -1.0F)
    {
      // Counts up to the new percentage, e.g. ratio 0.42 gives 42 steps.
      if (this.task.displayedProgress < Math.round(this.task.cleanRatio * 100.0F))
      {
        MemoryCleanupTask localMemoryCleanupTask2 = this.task;
        localMemoryCleanupTask2.displayedProgress += 1;
        this.task.toolView.progressBar.setProgress(this.task.displayedProgress);
        this.task.toolView.progressBar.postDelayed(this, 15L);
      }
      else
      {
        long l3 = this.task.usedMemory;
        long l4 = 20;
        // A right shift by 20 converts bytes to MiB, e.g. 3,145,728 >> 20 = 3.
        long l5 = l3 >> l4;
        float f = (float)l5;
        long l6 = this.task.toolView.usedBytes;
        long l7 = 20;
        long l8 = l6 >> l7;
        // Released MiB is the previous used size minus the new one; zero or a negative value shows
        // the nothing-released message.
        int i = (int)((float)l8 - f);
        this.task.toolView.usedBytes = this.task.usedMemory;
        if (i <= 0)
        {
          Toast.makeText(this.task.toolView.context, R.string.cleaner_widget_toast_have_nothing_to_release, 0).show();
        }
        else
        {
          String str = this.task.toolView.context.getString(R.string.cleaner_widget_toast_have_release, new Object[] { Integer.valueOf(i) });
          Toast.makeText(this.task.toolView.context, str, 0).show();
        }
        this.task.toolView.progressBar.removeCallbacks(this);
        CleanupToolView localCleanupToolView = this.task.toolView;
        // Clearing the flag lets the next tap start another cleanup.
        localCleanupToolView.cleaning = false;
      }
    }
  }
}
