/*
 * Frees memory in the background, then shows in a toast how much was released. onPreExecute reads
 * the figure stored by the previous run, and doCleanup cleans and measures used memory.
 * onPostExecute compares the two and shows the message through the service's shared
 * CleanToastView, created on first use. It then stores the new figure for the next run.
 */
package com.welrovan.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.i.afastwidget.CleanToastView;
import com.i.cleanupwidget.MemoryInfo;
import com.i.cleanupwidget.SizeFormatter;
import com.app.launcher.R;

final class CleanupTask extends AsyncTask {
    String remainText = "";
    String usedText = "";
    long totalMemory = 0L;
    long usedSize = 0L;
    Context context;
    long previousRemain;
    boolean running;
    final NotificationService service;

    @Override
    protected final Object doInBackground(Object ... args) {
        return doCleanup();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        SharedPreferences sharedPrefs = context.getSharedPreferences("cleanup_widget_pref", 0);

        // Shifting by 20 divides by 1,048,576 and drops the remainder; a stored 800 × 2^20 against
        // 650 × 2^20 now used gives diff 150 and the release message, while a zero or negative
        // diff picks the nothing-to-release message.
        float used = usedSize >> 20;
        float previous = previousRemain >> 20;
        int diff = (int) (previous - used);
        if (diff <= 0) {
            if (service.toastView == null) {
                service.toastView = new CleanToastView(context);
            }
            service.toastView.setMessage(service.getString(R.string.cleaner_widget_toast_have_nothing_to_release, diff));
            service.toastView.display();
        } else {
            if (service.toastView == null) {
                service.toastView = new CleanToastView(context);
            }
            service.toastView.setMessage(service.getString(R.string.cleaner_widget_toast_have_release, diff));
            service.toastView.display();
        }

        // The used size is saved under this key, and the next onPreExecute reads it back as
        // previousRemain.
        sharedPrefs.edit().putLong("RemainMemorySize", usedSize).commit();
    }

    CleanupTask(NotificationService notificationService) {
        service = notificationService;
    }

    @Override
    protected final void onPreExecute() {
        context = service.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("cleanup_widget_pref", 0);
        // Defaults to 0 on the first run, which makes diff zero or negative.
        previousRemain = prefs.getLong("RemainMemorySize", 0L);
        running = true;
        super.onPreExecute();
    }

    private Integer doCleanup() {

        MemoryInfo.cleanMemory(service.getApplicationContext());
        totalMemory = MemoryInfo.getTotalMemory();
        usedSize = totalMemory - MemoryInfo.getAvailableMemory(context);
        usedText = SizeFormatter.formatSize(usedSize);
        remainText = SizeFormatter.formatSize(MemoryInfo.getAvailableMemory(context));

        return 0;
    }
}
