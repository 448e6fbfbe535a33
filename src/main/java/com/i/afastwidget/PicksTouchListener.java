package com.i.afastwidget;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Darkens a pick icon while it is pressed; the click itself still goes to the icon.
 */
final class PicksTouchListener implements View.OnTouchListener {

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Black at alpha 96 of 255, about 38 percent, drawn only over the icon's own pixels.
		// CANCEL also clears it, so an interrupted press does not stay dark.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			((ImageView) v).setColorFilter(Color.argb(96, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
		else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
			((ImageView) v).setColorFilter(null);
		return false;
	}
}
