/*
 * Removes the guider view from its window when a broadcast with the expected hide action arrives.
 */
package com.welrovan.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ForceStopHideReceiver extends BroadcastReceiver {
    final ForceStopGuiderView view;

    ForceStopHideReceiver(ForceStopGuiderView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Removal happens only if the view has a window manager and is shown; if removeView
        // throws, the exception is dropped and shown stays true.
        if ("com.i.launcher.ACTION_HIDE_FORCE_STOP".equals(intent.getAction()) && view.windowManager != null && view.shown) {
            try {
                view.windowManager.removeView(view);
                view.shown = false;
            } catch (Exception e) {}
        }
    }
}
