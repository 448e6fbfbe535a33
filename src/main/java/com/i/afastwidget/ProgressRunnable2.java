package com.i.afastwidget;

import android.graphics.drawable.ClipDrawable;
import android.widget.Toast;

import com.app.launcher.R;

/**
 * Steps the level by 1 percent every 20 ms, first down to zero, then up to the target.
 */
final class ProgressRunnable2 implements Runnable {
    final CleanTask2 owner;

    ProgressRunnable2(CleanTask2 task) {
        owner = task;
    }

    @Override
    public final void run() {
        // First count the level down to zero, then up to the new value once cleaning is done
        if (owner.countdown > 0) {
        	// Swaps drawables at the same 50 and 85 percent boundaries that updateProgress uses.
        	if(owner.countdown == 50){
            	owner.owner.progressImage.setImageDrawable(owner.owner.getResources().getDrawable(R.drawable.clip_loading_min));
                owner.owner.clipDrawable = (ClipDrawable) owner.owner.progressImage.getDrawable();
            }
        	if(owner.countdown == 85){
            	owner.owner.progressImage.setImageDrawable(owner.owner.getResources().getDrawable(R.drawable.clip_loading_mid));
                owner.owner.clipDrawable = (ClipDrawable) owner.owner.progressImage.getDrawable();
            }
        	
            owner.countdown--;
            // Writes the whole percentage into startProgress, not a fraction.
            owner.startProgress = owner.countdown;
            owner.owner.clipDrawable.setLevel(owner.countdown * 100);
            owner.owner.progressText.setPercent(owner.countdown);
            owner.owner.progressImage.postDelayed(this, 20);
        } else if (owner.targetProgress != -1) {
            if (owner.animatedLevel < (Math.round(owner.targetProgress * 100))) {
                owner.animatedLevel++;
                owner.startProgress = owner.animatedLevel;
                // Counting up moves to mid after 50 and to full at 85.
                if(owner.animatedLevel == 50){
                	owner.owner.progressImage.setImageDrawable(owner.owner.getResources().getDrawable(R.drawable.clip_loading_mid));
                    owner.owner.clipDrawable = (ClipDrawable) owner.owner.progressImage.getDrawable();
                }
                if(owner.animatedLevel == 85){
                	owner.owner.progressImage.setImageDrawable(owner.owner.getResources().getDrawable(R.drawable.clip_loading_full));
                    owner.owner.clipDrawable = (ClipDrawable) owner.owner.progressImage.getDrawable();
                }
                owner.owner.clipDrawable.setLevel(owner.animatedLevel * 100);
                owner.owner.progressText.setPercent(owner.animatedLevel);
                owner.owner.progressImage.postDelayed(this, 20);
            } else {
                // Used memory now, in megabytes
                float release = (owner.totalMemory - owner.remainMemory) >> 20;
                // Megabytes freed: used before (stored as in CleanerWidget) less used now.
                int value = (int) ((owner.startRemain >> 20) - release);

                owner.owner.animateSnapshot();

                if (value <= 0) {
                    Toast.makeText(owner.owner.context, R.string.cleaner_widget_toast_have_nothing_to_release, Toast.LENGTH_SHORT).show();
                } else {
                    String toastString = owner.owner.context.getString(R.string.cleaner_widget_toast_have_release, value);
                    Toast.makeText(owner.owner.context, toastString, Toast.LENGTH_SHORT).show();
                }
                owner.owner.progressImage.removeCallbacks(this);
            }
        }
    }
}
