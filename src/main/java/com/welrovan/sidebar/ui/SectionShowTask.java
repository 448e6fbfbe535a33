package com.welrovan.sidebar.ui;

import android.widget.HorizontalScrollView;

/** Brings the selected section in: scaled in when it replaces one, faded in when first shown. */
final class SectionShowTask implements Runnable {
	final HandleOverlay overlay;
	final HorizontalScrollView next;
	final HorizontalScrollView previous;

	SectionShowTask(HandleOverlay overlay, HorizontalScrollView next, HorizontalScrollView previous) {
		this.overlay = overlay;
		this.next = next;
		this.previous = previous;
	}

	public final void run() {
		// Animates to full size or opacity from whatever value the caller left.
		if (previous != null) {
			next.animate().scaleY(1.0F).setDuration(200L);
		} else {
			next.animate().alpha(1.0F).setDuration(200L);
		}
		overlay.showSectionOverlay();
	}
}
