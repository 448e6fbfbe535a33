package com.welrovan.sidebar.ui;

import android.view.View;
import android.widget.HorizontalScrollView;

/** Ends the fade-out of a section that another one replaced. */
final class SectionHideAction implements Runnable {
	final HandleOverlay overlay;
	final HorizontalScrollView section;

	SectionHideAction(HandleOverlay overlay, HorizontalScrollView section) {
		this.overlay = overlay;
		this.section = section;
	}

	public final void run() {
		section.setVisibility(View.GONE);
		// Full alpha again for the next show; GONE keeps it hidden meanwhile.
		section.setAlpha(1.0F);
	}
}
