/*
 * Animates the cleaner gauge one percent per 20 ms tick, reposting itself on progressImage. It
 * first counts the task's countdown down to zero. Once onPostExecute has set targetProgress, it
 * counts animatedLevel up to the new free percentage, swapping gauge images at 85 and 50 going
 * down and at 50 and 85 going up. At the end it starts the snapshot animation and shows a toast
 * with the megabytes freed.
 */
package com.i.afastwidget;

import android.graphics.drawable.ClipDrawable;
import android.widget.Toast;

import com.app.launcher.R;

final class ProgressRunnable2 implements Runnable {
    final CleanTask2 task;

    ProgressRunnable2(CleanTask2 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // First count the level down to zero, then up to the new value once cleaning is done
        if (task.countdown > 0) {
        	// The swap happens before the decrement, so the image picked at 50 first shows level
        	// 49.
        	if(task.countdown == 50){
            	task.owner.progressImage.setImageDrawable(task.owner.getResources().getDrawable(R.drawable.clip_loading_min));
                task.owner.clipDrawable = (ClipDrawable) task.owner.progressImage.getDrawable();
            }
        	if(task.countdown == 85){
            	task.owner.progressImage.setImageDrawable(task.owner.getResources().getDrawable(R.drawable.clip_loading_mid));
                task.owner.clipDrawable = (ClipDrawable) task.owner.progressImage.getDrawable();
            }
        	
            task.countdown--;
            task.startProgress = task.countdown;
            task.owner.clipDrawable.setLevel(task.countdown * 100);
            task.owner.progressText.setPercent(task.countdown);
            task.owner.progressImage.postDelayed(this, 20);
        } else if (task.targetProgress != -1) {
            // For example, a target of 0.62 counts up to 62.
            if (task.animatedLevel < (Math.round(task.targetProgress * 100))) {
                task.animatedLevel++;
                task.startProgress = task.animatedLevel;
                if(task.animatedLevel == 50){
                	task.owner.progressImage.setImageDrawable(task.owner.getResources().getDrawable(R.drawable.clip_loading_mid));
                    task.owner.clipDrawable = (ClipDrawable) task.owner.progressImage.getDrawable();
                }
                if(task.animatedLevel == 85){
                	task.owner.progressImage.setImageDrawable(task.owner.getResources().getDrawable(R.drawable.clip_loading_full));
                    task.owner.clipDrawable = (ClipDrawable) task.owner.progressImage.getDrawable();
                }
                task.owner.clipDrawable.setLevel(task.animatedLevel * 100);
                task.owner.progressText.setPercent(task.animatedLevel);
                task.owner.progressImage.postDelayed(this, 20);
            } else {
                // Used memory now, in megabytes
                float release = (task.totalMemory - task.remainMemory) >> 20;
                // Megabytes freed: used before (stored as in CleanerWidget) less used now.
                int value = (int) ((task.startRemain >> 20) - release);

                task.owner.animateSnapshot();

                // Zero or less, including usage that rose during the clean, gives the
                // nothing-to-release toast.
                if (value <= 0) {
                    Toast.makeText(task.owner.context, R.string.cleaner_widget_toast_have_nothing_to_release, Toast.LENGTH_SHORT).show();
                } else {
                    String toastString = task.owner.context.getString(R.string.cleaner_widget_toast_have_release, value);
                    Toast.makeText(task.owner.context, toastString, Toast.LENGTH_SHORT).show();
                }
                // Removes any remaining posting, ending the chain.
                task.owner.progressImage.removeCallbacks(this);
            }
        }
    }
}
