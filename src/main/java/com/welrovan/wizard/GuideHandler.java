/*
 * Runs the guide overlay's two timed actions on the handler's looper: message 1 restarts the fade,
 * and message 2 removes the window.
 */
package com.welrovan.wizard;

import android.os.Handler;
import android.os.Message;

final class GuideHandler extends Handler {
    final GuideWindow guide;

    GuideHandler(GuideWindow guide) {
        this.guide = guide;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                return;
            case 1:
                this.guide.startFade();
                return;
            case 2:
                // The shown check stops a second message 2, or one after a failed addView, from
                // doing anything; removeView errors are ignored so the pending fade restart is
                // still dropped and the flag still resets.
                if (this.guide.shown) {
                    try {
                        this.guide.windowManager.removeView(this.guide);
                    } catch (Exception e) {
                    }
                    this.guide.handler.removeMessages(1);
                    this.guide.shown = false;
                }
                return;
        }
    }
}
