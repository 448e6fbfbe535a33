package com.welrovan.sidebar.ui;

import android.view.MotionEvent;
import android.view.View;

/** A tap on the handle, or a swipe from it into the screen, opens the sections. */
final class HandleTouchListener implements View.OnTouchListener {
	final HandleOverlay overlay;

	HandleTouchListener(HandleOverlay overlay) {
		this.overlay = overlay;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		HandleOverlay o = overlay;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false lets the touch pass; this gesture then sends nothing more here.
			if (!o.handleVisible) {
				return false;
			}
			o.pressed = true;
			o.touchDownPosition[0] = event.getRawX();
			o.touchDownPosition[1] = event.getRawY();
			// No collapse while the finger is down; it is posted again on release.
			o.handler.removeCallbacks(o.autoHideTask);
			if (o.settings.autoHide) {
				o.updateIcon(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			o.touchPosition[0] = event.getRawX();
			o.touchPosition[1] = event.getRawY();
			// Distance moved towards the screen's middle: rightwards on side 1, leftwards
			// otherwise.
			float inward = o.settings.side == 1 ? o.touchPosition[0] - o.touchDownPosition[0]
					: o.touchDownPosition[0] - o.touchPosition[0];
			// Clearing pressed opens the sections once per swipe and keeps the release from
			// counting as a tap.
			if (o.pressed && inward > o.swipeThreshold) {
				o.pressed = false;
				o.handler.post(o.openSectionsTask);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float dx = event.getRawX() - o.touchDownPosition[0], dy = event.getRawY() - o.touchDownPosition[1];
			// A tap is a release within touchSlop of the down point; a cancel never opens.
			if (o.pressed && event.getActionMasked() == MotionEvent.ACTION_UP && Math.hypot(dx, dy) < o.touchSlop) {
				o.handler.post(o.openSectionsTask);
			}
			o.pressed = false;
			if (o.settings.autoHide) {
				// Collapses the handle after 3 s with no touch.
				o.handler.postDelayed(o.autoHideTask, 3000L);
			}
			return true;
		default:
			return false;
		}
	}
}
