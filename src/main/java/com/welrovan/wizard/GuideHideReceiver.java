/*
 * Removes the guide overlay when a broadcast with the hide action arrives; GuideWindow registers
 * it while attached and unregisters it on detach.
 */
package com.welrovan.wizard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class GuideHideReceiver extends BroadcastReceiver {
    final GuideWindow guide;

    GuideHideReceiver(GuideWindow guide) {
        this.guide = guide;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Uses the same removal steps as GuideHandler's message 2: drop the pending fade restart
        // and clear shown even if removeView throws.
        if ("com.i.launcher.ACTION_GUIDERVIEW_HIDE".equals(intent.getAction())) {
            if (this.guide.shown) {
                try {
                    this.guide.windowManager.removeView(this.guide);
                } catch (Exception e) {
                }
                this.guide.handler.removeMessages(1);
                this.guide.shown = false;
            }
        }
    }
}
