package com.welrovan.sidebar.ui;

import android.view.View;
import android.widget.HorizontalScrollView;

/** Ends the fade-out of the last section and shrinks the window back to the handle. */
final class SectionDismissAction implements Runnable {
	final HandleOverlay overlay;
	final HorizontalScrollView section;

	SectionDismissAction(HandleOverlay overlay, HorizontalScrollView section) {
		this.overlay = overlay;
		this.section = section;
	}

	public final void run() {
		section.setVisibility(View.GONE);
		// Reset so the section shows fully when next made visible.
		section.setAlpha(1.0F);
		overlay.clearOverlays();
		overlay.rootLayout.setBackgroundColor(0);
		// The handle comes back only while the window is still attached.
		if (overlay.isAttached()) {
			overlay.reattach();
		}
	}
}
