// Stand-in for the sliding-menu library (not served by any registry): a menu view behind the
// content that slides in from a screen edge when swiped, and reports open and close.
package com.i.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	private View content;
	private View menu;
	private int behindOffset;
	private int touchMode; // 0 edge margin, 1 anywhere, 2 none
	private int mode; // 0 menu on the left, 1 on the right
	private boolean slidingEnabled = true;
	private boolean fadeEnabled;
	private float scrollScale = 1f;
	private SlidingOpenCallback openListener;
	private SlidingCallback closeListener;
	private int openAmount;
	private boolean open;
	private boolean tracking;
	private boolean dragging;
	private float downX;
	private int downOpen;
	private final int touchSlop;
	private final int margin;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		margin = (int) (48 * context.getResources().getDisplayMetrics().density);
	}

	public void setContent(View view) {
		if (content != null) removeView(content);
		content = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		if (menu != null) removeView(menu);
		menu = view;
		view.setVisibility(INVISIBLE);
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Behind offset: the part of the screen the open menu leaves to the content. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		requestLayout();
	}

	/** The same behind offset, given as the margin the open menu leaves. */
	public void setBehindMargin(int offset) {
		setBehindOffset(offset);
	}

	public void setTouchMode(int touchMode) {
		this.touchMode = touchMode;
	}

	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	public void setSlidingEnabled(boolean slidingEnabled) {
		this.slidingEnabled = slidingEnabled;
	}

	public void setFadeEnabled(boolean fadeEnabled) {
		this.fadeEnabled = fadeEnabled;
	}

	/** How much farther than the content the menu moves while sliding. */
	public void setScrollScale(float scale) {
		scrollScale = scale;
	}

	public void setOpenCallback(SlidingOpenCallback listener) {
		openListener = listener;
	}

	public void setCloseCallback(SlidingCallback listener) {
		closeListener = listener;
	}

	public void closeMenu() {
		slideTo(false);
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	protected void onMeasure(int widthSpec, int heightSpec) {
		int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
		setMeasuredDimension(w, h);
		int hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		if (content != null) content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hs);
		if (menu != null) menu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w - behindOffset), MeasureSpec.EXACTLY), hs);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		if (content != null) content.layout(0, 0, w, b - t);
		if (menu != null) {
			int left = mode == 1 ? behindOffset : 0;
			menu.layout(left, 0, left + menu.getMeasuredWidth(), b - t);
		}
		setOpenAmount(open ? menuWidth() : 0);
	}

	private void setOpenAmount(int amount) {
		int width = menuWidth();
		openAmount = Math.max(0, Math.min(width, amount));
		int dir = mode == 1 ? -1 : 1;
		if (content != null) content.setTranslationX(dir * openAmount);
		if (menu != null) {
			menu.setVisibility(openAmount > 0 ? VISIBLE : INVISIBLE);
			menu.setTranslationX(-dir * (width - openAmount) * scrollScale);
			menu.setAlpha(fadeEnabled && width > 0 ? (float) openAmount / width : 1f);
		}
	}

	private void slideTo(final boolean toOpen) {
		ValueAnimator anim = ValueAnimator.ofInt(openAmount, toOpen ? menuWidth() : 0);
		anim.setDuration(250);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator a) {
				setOpenAmount((Integer) a.getAnimatedValue());
			}
		});
		anim.addListener(new AnimatorListenerAdapter() {
			public void onAnimationEnd(Animator a) {
				boolean was = open;
				open = toOpen;
				setOpenAmount(toOpen ? menuWidth() : 0);
				if (toOpen && !was && openListener != null) openListener.onSidebarOpened();
				if (!toOpen && was && closeListener != null) closeListener.onSidebarClosed();
			}
		});
		anim.start();
	}

	/** Finger travel in the opening direction. */
	private float travel(MotionEvent ev) {
		return mode == 1 ? downX - ev.getX() : ev.getX() - downX;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidingEnabled || menuWidth() == 0) return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downOpen = openAmount;
			dragging = false;
			if (open) {
				// a touch on the part of the content still showing closes the menu
				tracking = mode == 1 ? downX < behindOffset : downX > menuWidth();
				return tracking;
			}
			float edge = mode == 1 ? getWidth() - downX : downX;
			tracking = touchMode == 1 || touchMode == 0 && edge <= margin;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (tracking && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (!tracking) return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) dragging = true;
			if (dragging) setOpenAmount(downOpen + (int) travel(ev));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			slideTo(dragging && openAmount > menuWidth() / 2);
			return true;
		default:
			return true;
		}
	}
}
