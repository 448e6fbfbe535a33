package com.i.afastwidget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.launcher.R;

/**
 * Full-screen overlay toast added straight to the WindowManager; it needs the system alert window
 * permission.
 */
public class CleanToastView extends FrameLayout {
	TextView messageText;
	LinearLayout rootLayout;
	ImageView toastIcon;
	
	
	public CleanToastView(Context context) {
		this(context, null);
	}

	public CleanToastView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CleanToastView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.clean_toast_layout, this);
		messageText = (TextView) contentView.findViewById(R.id.message_textview);
		rootLayout = (LinearLayout) contentView.findViewById(R.id.root_layout);
		toastIcon = (ImageView) contentView.findViewById(R.id.toast_iv);
		// All parts start hidden until show().
		messageText.setVisibility(View.GONE);
		rootLayout.setVisibility(View.GONE);
		toastIcon.setVisibility(View.GONE);
		
		showAnimator = new AnimatorSet();
		hideAnimator = new AnimatorSet();
		
		// Both animator sets are built on every API level but only run on 17 and above. Below 17
		// the view animations from XML are used instead.
		showAnimator.setDuration(1000);
		hideAnimator.setDuration(1000);
		
		if (android.os.Build.VERSION.SDK_INT < 17) {
			showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.cleaner_toast_enter);
			hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.cleaner_toast_exit);
		} else {
			showAnimator.playTogether(
					ObjectAnimator.ofFloat(rootLayout, "alpha", 0, 1),
					ObjectAnimator.ofFloat(rootLayout, "scaleX", 0.5f, 1.0f),
					ObjectAnimator.ofFloat(rootLayout, "scaleY", 0.5f, 1.0f),
					ObjectAnimator.ofFloat(messageText, "alpha", 0, 1),
					ObjectAnimator.ofFloat(messageText, "scaleX", 0.5f, 1.0f),
					ObjectAnimator.ofFloat(messageText, "scaleY", 0.5f, 1.0f));
			
			hideAnimator.playTogether(
					ObjectAnimator.ofFloat(rootLayout, "alpha", 1, 0),
					ObjectAnimator.ofFloat(rootLayout, "scaleX", 1.0f, 0.5f),
					ObjectAnimator.ofFloat(rootLayout, "scaleY", 1.0f, 0.5f),
					ObjectAnimator.ofFloat(messageText, "alpha", 1, 0),
					ObjectAnimator.ofFloat(messageText, "scaleX", 1.0f, 0.5f),
					ObjectAnimator.ofFloat(messageText, "scaleY", 1.0f, 0.5f));
			
		}
		

		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		// TYPE_SYSTEM_ALERT lets it draw over other apps. The NOT_TOUCHABLE and NOT_FOCUSABLE
		// flags let touches and keys pass through to the windows below.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.format = PixelFormat.TRANSPARENT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		layoutParams.gravity = Gravity.TOP;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
	}
	
	Handler handler = new ToastHandler(this);

	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;

	boolean visible;

	private View contentView;

	
	private Animation showAnimation;
	private Animation hideAnimation;
	
	private AnimatorSet showAnimator;
	private AnimatorSet hideAnimator;
	
	
	public final void show() {
		messageText.setVisibility(View.VISIBLE);
		rootLayout.setVisibility(View.VISIBLE);
		toastIcon.setVisibility(View.VISIBLE);
		
		if (android.os.Build.VERSION.SDK_INT < 17) {
			rootLayout.startAnimation(showAnimation);
			// The listener is set after the animation starts. This still works because the
			// listener is only called when the animation ends.
			showAnimation.setAnimationListener(new ToastShowAnimationListener(this));

		} else {
			showAnimator.start();
			// The AnimatorSet is reused, so the listener of an earlier show() is dropped first.
			showAnimator.removeAllListeners();
			showAnimator.addListener(new ToastShowAnimatorListener(this));
		}

		// visible marks the view as attached, so removeFromWindow and display must not add or
		// remove it twice.
		visible = true;
	}

	public final void hide() {
		if (android.os.Build.VERSION.SDK_INT < 17) {
			rootLayout.startAnimation(hideAnimation);
			hideAnimation.setAnimationListener(new ToastHideAnimationListener(this));
		} else {
			hideAnimator.start();
			hideAnimator.removeAllListeners();
			hideAnimator.addListener(new ToastHideAnimatorListener(this));
		}
	}

	public final void setMessage(String s) {
		messageText.setText(s);
	}

	/**
	 * Removes a showing toast and its pending message 1 before adding it again, so repeat calls
	 * restart it. The handler message is queued before addView, and addView failures are
	 * swallowed.
	 */
	public final void display() {
		if (visible == true) {
			windowManager.removeView(this);
			handler.removeMessages(1);
			visible = false;
		}
		handler.sendEmptyMessage(1);
		try {
			windowManager.addView(this, layoutParams);
		} catch (Exception e) {
		}
	}

	/**
	 * Checks visible first so that removeView is never called on a window that is not attached.
	 */
	void removeFromWindow() {
		if (visible) {
			windowManager.removeView(this);
			handler.removeMessages(1);
			visible = false;
		}
	}

}
