/*
 * Starts a memory clean when the cleaner widget is tapped and no clean is running. It first
 * schedules the content-down animation on the launcher window's handler, then starts the task and
 * logs the tap.
 */
package com.i.afastwidget;

import android.app.Activity;
import android.view.View;

import com.i.launcher.util.EventLogger;

final class CleanClickListener2 implements View.OnClickListener {
    final CleanerWidget2 owner;

    CleanClickListener2(CleanerWidget2 widget) {
        owner = widget;
    }

    @Override
    public final void onClick(View v) {
        // The static flag is set in CleanTask2.onPreExecute and cleared by
        // CleanerWidget2.hideSnapshot, so taps during a clean are ignored.
        if (!CleanerWidget2.isCleaning()) {
            Runnable contentAnimRunnable = new ContentAnimRunnable(owner);
            // A failure to cast the context to Activity or to reach the decor view's handler is
            // swallowed. The animation is then skipped, but the clean still starts.
            try {
                Activity activity = (Activity) owner.context;
                activity.getWindow().getDecorView().getHandler().removeCallbacks(contentAnimRunnable);
                activity.getWindow().getDecorView().getHandler().postDelayed(contentAnimRunnable, 100);
            } catch (Exception ex){

            }

            owner.startClean();
            EventLogger.logEvent("Research", "Cleaner_clickDesktop");
        }
    }
}
