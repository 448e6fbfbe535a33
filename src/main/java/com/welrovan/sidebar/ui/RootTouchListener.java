package com.welrovan.sidebar.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * While the sections are open: a touch on a section's row selects it, a touch outside the sidebar
 * closes them.
 */
final class RootTouchListener implements View.OnTouchListener {
	final HandleOverlay overlay;

	RootTouchListener(HandleOverlay overlay) {
		this.overlay = overlay;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		HandleOverlay o = overlay;
		// With the sections closed, touches are not consumed here.
		if (o.activeIndex == -1) {
			return false;
		}
		int x = (int) event.getX(), y = (int) event.getY();
		switch (event.getActionMasked()) {
		// Sent for a touch outside this window.
		case MotionEvent.ACTION_OUTSIDE:
			close(o);
			return true;
		case MotionEvent.ACTION_DOWN:
			if (!o.isInsideSidebar(x, y)) {
				close(o);
				return true;
			}
		// A down inside the sidebar falls through to select the row under the finger, as a move
		// does.
		case MotionEvent.ACTION_MOVE:
			int section = o.getSectionAt(y);
			// selectedTab is the row index less one.
			if (section >= 0 && section - 1 != o.selectedTab) {
				int previous = o.selectedTab;
				o.selectedTab = section - 1;
				o.activeIndex = section;
				o.switchSection(previous);
			}
			o.updateEdgeOverlay(x);
			return true;
		default:
			// Up, cancel and any other action clear the overlays.
			o.clearOverlays();
			return true;
		}
	}

	private static void close(HandleOverlay o) {
		o.activeIndex = -1;
		o.hideSections();
	}
}
