/*
 * Animates the cleaner's bar in 15 ms steps, first down from the old percentage to 0 and then up
 * to the new one, and finally shows a toast with the megabytes released.
 */
package com.i.afastwidget;

import android.widget.Toast;

import com.app.launcher.R;

final class ProgressRunnable
  implements Runnable
{
  ProgressRunnable(CleanTask task, float targetProgress)
  {
    this.task = task;
    this.targetProgress = targetProgress;
  }

  public final void run()
  {
    if (this.task.progressSteps > 0)
    {
      this.task.progressSteps = this.task.progressSteps - 1;
      this.task.owner.progressBar.setProgress(this.task.progressSteps);
      this.task.owner.progressBar.postDelayed(this, 15L);
      return;
    }
    // Counts up to the new percentage, for example 0.625 rounds to 63 steps.
    if (this.task.animatedSteps < Math.round(100.0F * this.targetProgress))
    {
      this.task.animatedSteps = this.task.animatedSteps + 1;
      this.task.owner.progressBar.setProgress(this.task.animatedSteps);
      this.task.owner.progressBar.postDelayed(this, 15L);
      return;
    }
    // released memory in MB
    int releasedMb = (int)((this.task.remainMemory >> 20) - (this.task.usedMemory >> 20));
    // Example: 1,572,864,000 old used bytes shift to 1500 MB and 1,468,006,400 new to 1400, so 100
    // MB is reported. No gain, or a rise in use, gives the nothing-to-release toast.
    if (releasedMb <= 0)
    {
      Toast.makeText(this.task.owner.context, R.string.cleaner_widget_toast_have_nothing_to_release, Toast.LENGTH_SHORT).show();
      this.task.owner.progressBar.removeCallbacks(this);
      return;
    }
    Toast.makeText(this.task.owner.context, this.task.owner.context.getString(R.string.cleaner_widget_toast_have_release, releasedMb), Toast.LENGTH_SHORT).show();
    this.task.owner.progressBar.removeCallbacks(this);
  }

  private final float targetProgress;
  final CleanTask task;
}
