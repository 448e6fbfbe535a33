/*
 * Runs one memory clean for a CleanerWidget. onPreExecute reads the last used fraction and used
 * bytes from the cleanup_widget_pref preferences and sets busy. doInBackground calls
 * MemoryInfo.cleanMemory and measures memory off the UI thread, and onPostExecute updates the
 * labels, stores the new values and starts a ProgressRunnable. The fields carry results between
 * these phases. The old values captured in onPreExecute still drive the animation start and the
 * released-memory figure after the new ones are written to preferences.
 */
package com.i.afastwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.i.cleanupwidget.MemoryInfo;
import com.i.cleanupwidget.SizeFormatter;
import com.app.launcher.R;

final class CleanTask extends AsyncTask
{
  /**
   * Used fraction and used bytes from before this clean; both are 0 when nothing was stored yet.
   */
  float progress;
  long remainMemory;
  /**
   * Countdown and count-up positions of the bar animation, in percent; ProgressRunnable reads and
   * changes them.
   */
  int progressSteps;
  int animatedSteps;

  CleanTask(CleanerWidget clWidget)
  {
	owner = clWidget;
    usedText = "";
    freeText = "";
    totalMemory = 0L;
    usedMemory = 0L;
  }

  protected final Object doInBackground(Object[] params)
  {
    return loadMemoryInfo();
  }

  protected final void onPostExecute(Object result)
  {
    super.onPostExecute(result);
    if (this.owner.usedMemView != null)
      this.owner.usedMemView.setText(this.owner.context.getString(R.string.cleaner_widget_memory_used, this.usedText));
    if (this.owner.freeMemView != null)
      this.owner.freeMemView.setText(this.owner.context.getString(R.string.cleaner_widget_memory_free, this.freeText));
    SharedPreferences sharedPreferences = this.owner.context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
    // Used fraction after the clean, for example 2560 MB used of 4096 MB gives 0.625.
    float newProgress = (float)this.usedMemory / this.totalMemory;
    sharedPreferences.edit().putFloat("progress", newProgress).commit();
    // The countdown starts from the old fraction, so a stored 0.62 becomes 62 steps down to 0.
    this.progressSteps = Math.round(100.0F * this.progress);
    this.animatedSteps = 0;
    if (this.owner.progressBar != null)
      this.owner.progressBar.postDelayed(new ProgressRunnable(this, newProgress), 15L);
    sharedPreferences.edit().putLong("RemainMemorySize", this.usedMemory).commit();
    this.owner.busy = false;
  }

  protected final void onPreExecute()
  {
    SharedPreferences sharedPreferences = this.owner.context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
    this.progress = sharedPreferences.getFloat("progress", 0.0F);
    this.remainMemory = sharedPreferences.getLong("RemainMemorySize", 0L);
    this.owner.busy = true;
    super.onPreExecute();
  }

  private Integer loadMemoryInfo()
  {
	MemoryInfo.cleanMemory(owner.context);
    this.totalMemory = MemoryInfo.getTotalMemory();
    this.usedMemory = this.totalMemory - MemoryInfo.getAvailableMemory(this.owner.context);
    this.usedText = SizeFormatter.formatSize(this.usedMemory);
    this.freeText = SizeFormatter.formatSize(MemoryInfo.getAvailableMemory(this.owner.context));
    return Integer.valueOf(0);
  }

  final CleanerWidget owner;
  String freeText;
  String usedText;
  long totalMemory;
  long usedMemory;
}
