// Stand-in for the guide-overlay library the floating handle uses (not served by any registry):
// a window over the screen, dimmed but for a clear ring round the point the guide shows.
package com.i.sidebar.showcase;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class ShowcaseView extends View {
	private final int x;
	private final int y;
	private final WindowManager windowManager;
	private final ShowcaseConfig config;
	private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ShowcaseListener listener;

	ShowcaseView(Context context, int x, int y, WindowManager windowManager, ShowcaseConfig config) {
		super(context);
		this.x = x;
		this.y = y;
		this.windowManager = windowManager;
		this.config = config;
		ring.setColor(Color.WHITE);
		ring.setStyle(Paint.Style.STROKE);
		ring.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
	}

	/** Shows the guide round (x, y) of the screen in its own window. */
	public static ShowcaseView insert(int x, int y, WindowManager windowManager, Context context, ShowcaseConfig config) {
		ShowcaseView view = new ShowcaseView(context, x, y, windowManager, config);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		windowManager.addView(view, params);
		return view;
	}

	public void setListener(ShowcaseListener listener) {
		this.listener = listener;
	}

	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xB0000000);
		canvas.drawCircle(x, y, 48 * getResources().getDisplayMetrics().density, ring);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (config.dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
			hide();
		}
		return true;
	}

	private void hide() {
		if (getParent() != null) {
			windowManager.removeView(this);
		}
		if (listener != null) {
			listener.onShowcaseDismissed(this);
		}
	}
}
