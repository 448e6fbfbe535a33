/*
 * Animates the cleanup progress bar in 15 ms steps and reports how much memory the run released.
 * Each call either lowers progressStep by one or, once the task has set cleanRatio, raises
 * displayedProgress by one toward the new percentage. When both are done it shows a toast and
 * clears the view's cleaning flag.
 */
package com.app.slidingmenu;

import android.widget.Toast;

import com.app.launcher.R;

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
    // If the countdown is over but cleanRatio is still -1, nothing is posted, and onPostExecute
    // posts this runnable again.
    if (this.task.progressStep > 0)
    {
      this.task.progressStep -= 1;
      this.task.toolView.progressBar.setProgress(this.task.progressStep);
      this.task.toolView.progressBar.postDelayed(this, 15L);
    }
    else if (this.task.cleanRatio != -1.0F)
    {
      if (this.task.displayedProgress < Math.round(this.task.cleanRatio * 100.0F))
      {
        this.task.displayedProgress += 1;
        this.task.toolView.progressBar.setProgress(this.task.displayedProgress);
        this.task.toolView.progressBar.postDelayed(this, 15L);
      }
      else
      {
        // Shifting by 20 converts bytes to MiB. For example, 2300 MiB before and 2048 MiB now
        // reports 252 released, and a result of zero or less shows the nothing-to-release toast.
        float usedMiB = (float)(this.task.usedMemory >> 20);
        long previousMiB = this.task.toolView.usedBytes >> 20;
        int released = (int)((float)previousMiB - usedMiB);
        this.task.toolView.usedBytes = this.task.usedMemory;
        if (released <= 0)
        {
          Toast.makeText(this.task.toolView.context, R.string.cleaner_widget_toast_have_nothing_to_release, Toast.LENGTH_SHORT).show();
        }
        else
        {
          String message = this.task.toolView.context.getString(R.string.cleaner_widget_toast_have_release, new Object[] { Integer.valueOf(released) });
          Toast.makeText(this.task.toolView.context, message, Toast.LENGTH_SHORT).show();
        }
        this.task.toolView.progressBar.removeCallbacks(this);
        this.task.toolView.cleaning = false;
      }
    }
  }
}
