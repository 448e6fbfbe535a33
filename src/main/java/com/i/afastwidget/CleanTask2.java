/*
 * Runs one memory clean in the background and drives the widget's gauge animation around it.
 * onPreExecute reads the last stored usage, sets the shared cleaning flag, places a hidden
 * snapshot of the logo in the drag layer and schedules ProgressRunnable2. doInBackground cleans
 * and measures memory. onPostExecute stores the new values and sets targetProgress, which lets the
 * runnable count back up. The runnable reads and writes this task's fields, so those fields are
 * the state the two share.
 */
package com.i.afastwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.os.AsyncTask;

import com.app.launcher.DragLayer;
import com.i.cleanupwidget.MemoryInfo;

final class CleanTask2 extends AsyncTask<Integer, Integer, Integer> {
    final CleanerWidget2 owner;
    String label = "";
    String hint = "";
    /**
     * Percentage still to count down to zero, one step per ProgressRunnable2 tick.
     */
    int countdown;
    /**
     * Percentage reached while counting back up toward targetProgress.
     */
    int animatedLevel;
    Runnable progressRunnable;
    float startProgress;
    float targetProgress;
    long startRemain;
    long totalMemory = 0;
    long remainMemory = 0;

    CleanTask2(CleanerWidget2 widget) {
        owner = widget;
    }

    @Override
    protected final void onPreExecute() {
        SharedPreferences preferences = owner.context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
        // "progress" holds the used fraction, as the other cleaners store it; this widget shows
        // the free one.
        startProgress = 1 - preferences.getFloat("progress", 1);
        startRemain = preferences.getLong("RemainMemorySize", 0);
        CleanerWidget2.cleaning = true;


        owner.logoView.setDrawingCacheEnabled(true);
        owner.snapshot = Bitmap.createBitmap(owner.logoView.getDrawingCache());
        owner.logoView.destroyDrawingCache();
        if (owner.snapshotView == null) {
            owner.snapshotView = new ImageView(owner.context.getApplicationContext());
        }
        owner.snapshotView.setImageBitmap(owner.snapshot);

        // Place the hidden snapshot of the logo over the logo itself
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(0, 0);
        lp.width = owner.snapshot.getWidth();
        lp.height = owner.snapshot.getHeight();
        // The touch point minus the logo's offset from it gives the logo's corner in widget
        // coordinates. Adding the raw deltas shifts it by the widget's position on screen.
        lp.x = owner.touchX - owner.offsetX + owner.rawDeltaX;
        lp.y = owner.touchY - owner.offsetY + owner.rawDeltaY;
        lp.customPosition = true;
        owner.snapshotView.setLayoutParams(lp);

        if (owner.snapshotView.getParent() == null) {
            owner.dragLayer.addView(owner.snapshotView);
        }
        owner.snapshotView.setVisibility(View.INVISIBLE);

        // For example, a stored used fraction of 0.63 gives startProgress 0.37 and a countdown
        // from 37.
        countdown = Math.round(startProgress * 100);
        animatedLevel = 0;
        // -1 means the result is not in yet. If the countdown reaches zero first, the runnable
        // stops posting itself until onPostExecute posts it again.
        targetProgress = -1;

        if (owner.clipDrawable != null) {
            progressRunnable = new ProgressRunnable2(this);
            // The first countdown step runs 600 ms after the clean starts.
            owner.progressImage.postDelayed(progressRunnable, 600);
        }
        super.onPreExecute();
    }

    @Override
    protected final Integer doInBackground(Integer... params) {
        return (cleanMemory());
    }

    @Override
    protected final void onPostExecute(Integer result) {
        super.onPostExecute(result);

        SharedPreferences preferences = owner.context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);

        // Free fraction after cleaning. For example, 1 GB free of 4 GB gives 0.25, which is stored
        // as a used fraction of 0.75.
        targetProgress = (float) remainMemory / totalMemory;
        preferences.edit().putFloat("progress", 1 - targetProgress).commit();
        if (owner.clipDrawable != null) {
            if (progressRunnable != null) {
                // Restarts the runnable in case it stopped at zero while waiting for
                // targetProgress.
                owner.progressImage.postDelayed(progressRunnable, 20);
            }
        }
        // Stores used bytes, the same meaning CleanerWidget2.updateProgress gives this key. The
        // next clean reads it back as startRemain.
        preferences.edit().putLong("RemainMemorySize", totalMemory - remainMemory).commit();
    }

    private Integer cleanMemory() {
        MemoryInfo.cleanMemory(owner.context);
        totalMemory = MemoryInfo.getTotalMemory();
        // Free memory after the clean is total minus used.
        remainMemory = totalMemory - MemoryInfo.getUsedMemory(owner.context);
        return 0;
    }

}
