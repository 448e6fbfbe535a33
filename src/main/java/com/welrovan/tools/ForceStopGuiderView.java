package com.welrovan.tools;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.app.launcher.R;

/**
 * An overlay over the app-details screen that points at its force-stop button, then fades; a
 * touch, the back key or ACTION_HIDE_FORCE_STOP takes it down.
 */
final class ForceStopGuiderView extends FrameLayout {
    boolean shown;
    WindowManager windowManager;
    View iconView;
    ObjectAnimator fadeAnimator;
    private final Handler handler = new ForceStopGuiderHandler(this);

    ForceStopGuiderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.force_stop_guider, this);
        iconView = findViewById(R.id.force_stop_hand);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        fadeAnimator = ObjectAnimator.ofFloat(iconView, "alpha", 1.0F, 0.0F);
        // Fades the hand out over 3 s after a 2 s pause.
        fadeAnimator.setDuration(3000L);
        fadeAnimator.setStartDelay(2000L);
        fadeAnimator.addListener(new ForceStopAnimatorListener(this));
        setOnTouchListener(new ForceStopTouchListener(this));
        setOnKeyListener(new ForceStopKeyListener(this));
        setOnHoverListener(new ForceStopHoverListener(this));
        // Lets another component take the overlay down by broadcast.
        context.registerReceiver(new ForceStopHideReceiver(this), new IntentFilter("com.i.launcher.ACTION_HIDE_FORCE_STOP"));
    }

    void show() {
        // shown is not set in this method; it only skips a second add.
        if (shown) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY needs API 26 and the draw-over-other-apps permission.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so the screen beneath keeps input focus; touches elsewhere arrive as
        // ACTION_OUTSIDE.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // addView can throw, e.g. without the overlay permission; the overlay then does not show.
        try {
            windowManager.addView(this, params);
            // ForceStopGuiderHandler takes message 1 once the view is added.
            handler.sendEmptyMessage(1);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    void hide() {
        if (shown) {
            try {
                windowManager.removeView(this);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Cleared even when removal threw, so a later show tries again.
            shown = false;
        }
    }
}
