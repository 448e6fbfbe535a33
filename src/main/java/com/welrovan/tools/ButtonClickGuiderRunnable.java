/*
 * Shows the activity's force-stop guider view when run, reaching it through the stop-button
 * listener's adapter.
 */
package com.welrovan.tools;

final class ButtonClickGuiderRunnable implements Runnable {
    final ForceStopButtonClickListener clickListener;

    ButtonClickGuiderRunnable(ForceStopButtonClickListener listener) {
        clickListener = listener;
    }

    @Override
    public final void run() {
        clickListener.adapter.activity.guiderView.show();
    }
}
