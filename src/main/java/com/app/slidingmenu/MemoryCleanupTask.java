/*
 * Runs one memory cleanup pass for a CleanupToolView and drives its progress bar. onPreExecute
 * marks the view as cleaning, restores the stored ratio and size when the view has none, and
 * schedules a ProgressAnimRunnable. doInBackground cleans and measures memory, then onPostExecute
 * fills the text views, saves the new ratio and size to the cleanup_widget_pref preferences and
 * reposts the animation. The runnable reads this task's fields, so those fields carry the result
 * from the background step to the animation.
 */
package com.app.slidingmenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.app.launcher.R;
import com.i.cleanupwidget.MemoryInfo;
import com.i.cleanupwidget.SizeFormatter;

final class MemoryCleanupTask extends AsyncTask
{
  /**
   * Stays -1 until onPostExecute sets the measured used/total ratio, and ProgressAnimRunnable
   * waits for that change before counting up.
   */
  float cleanRatio;
  int displayedProgress;
  long usedMemory = 0L;
  int progressStep;
  Runnable progressRunnable;
  String freeMemoryText = "";
  String usedMemoryText = "";
  long totalMemory = 0L;
  final CleanupToolView toolView;

  MemoryCleanupTask(CleanupToolView toolView)
  {
    this.toolView = toolView;
  }

  private Integer measureMemory()
  {
    // Called before the reads, so the totals are taken after it returns.
    MemoryInfo.cleanMemory(this.toolView.context);
    this.totalMemory = MemoryInfo.getTotalMemory();
    // Used memory is total minus available, e.g. 3072 MB - 1024 MB = 2048 MB.
    this.usedMemory = (this.totalMemory - MemoryInfo.getAvailableMemory(this.toolView.context));
    this.usedMemoryText = SizeFormatter.formatSize(this.usedMemory);
    this.freeMemoryText = SizeFormatter.formatSize(MemoryInfo.getAvailableMemory(this.toolView.context));
    return Integer.valueOf(0);
  }

  protected final Object doInBackground(Object[] params)
  {
    return this.measureMemory();
  }

  protected final void onPostExecute(Object result)
  {
    super.onPostExecute(result);
    if (this.toolView.usedMemView != null)
      this.toolView.usedMemView.setText(this.toolView.context.getString(R.string.cleaner_widget_memory_used, new Object[] { this.usedMemoryText }));
    if (this.toolView.freeMemView != null)
      this.toolView.freeMemView.setText(this.toolView.context.getString(R.string.cleaner_widget_memory_free, new Object[] { this.freeMemoryText }));
    SharedPreferences prefs = this.toolView.context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
    // Uses float division, so 2048 MB used of 4096 MB gives 0.5, shown as 50 on the bar. A zero
    // total yields NaN or infinity instead of throwing.
    this.cleanRatio = ((float)this.usedMemory / (float)this.totalMemory);
    prefs.edit().putFloat("progress", this.cleanRatio).commit();
    // Restarts the animation, which stops posting itself when its countdown ends before this
    // result arrives.
    if ((this.toolView.progressBar != null) && (this.progressRunnable != null))
      this.toolView.progressBar.postDelayed(this.progressRunnable, 20L);
    prefs.edit().putFloat("progress", this.cleanRatio).commit();
    this.toolView.usageRatio = this.cleanRatio;
    prefs.edit().putLong("RemainMemorySize", this.usedMemory).commit();
    // toolView.usedBytes still holds the size before the clean; ProgressAnimRunnable reports the
    // difference and then stores the new size.
  }

  protected final void onPreExecute()
  {
    SharedPreferences prefs = this.toolView.context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
    // Zero means the view has no value yet, so the last saved value becomes the starting point.
    if (this.toolView.usageRatio == 0.0F)
    {
      this.toolView.usageRatio = prefs.getFloat("progress", 0.0F);
    }
    if (this.toolView.usedBytes == 0L)
    {
      this.toolView.usedBytes = prefs.getLong("RemainMemorySize", 0L);
    }
    this.toolView.cleaning = true;
    // Sets where the bar's countdown starts; for example, a ratio of 0.62 gives 62 steps.
    this.progressStep = Math.round(this.toolView.usageRatio * 100.0F);
    this.displayedProgress = 0;
    this.cleanRatio = -1.0F;
    if (this.toolView.progressBar != null)
    {
      this.progressRunnable = new ProgressAnimRunnable(this);
      this.toolView.progressBar.postDelayed(this.progressRunnable, 600L);
    }
    super.onPreExecute();
  }
}
