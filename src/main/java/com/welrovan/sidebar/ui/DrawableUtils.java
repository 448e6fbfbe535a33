package com.welrovan.sidebar.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** Mirrors and tints the handle art. */
final class DrawableUtils {
	static Drawable mirror(Resources res, Drawable drawable) {
		// At least 1: a drawable with no intrinsic size reports -1, and createBitmap rejects 0.
		int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Flips about the vertical centre line, so the art faces the other edge.
		canvas.scale(-1f, 1f, w / 2f, 0f);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return new BitmapDrawable(res, bitmap);
	}

	static Drawable tint(Resources res, int color, Drawable drawable) {
		// A mutated copy keeps the filter off other users of the same drawable state.
		Drawable tinted = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable(res).mutate() : drawable.mutate();
		tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		return tinted;
	}
}
