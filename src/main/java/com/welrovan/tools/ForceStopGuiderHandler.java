/*
 * On message 1, marks the guider as shown, makes its icon fully opaque and starts its fade
 * animation; other messages are ignored.
 */
package com.welrovan.tools;

import android.os.Handler;
import android.os.Message;

final class ForceStopGuiderHandler extends Handler {
    final ForceStopGuiderView view;

    ForceStopGuiderHandler(ForceStopGuiderView view) {
        super();
        this.view = view;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                // shown must be set here because the touch, key and hide-broadcast paths remove
                // the view only when it is true.
                view.shown = true;
                view.iconView.setAlpha(1.0F);
                view.fadeAnimator.start();
                break;
            default:
                break;
        }
    }
}
