/*
 * Loading overlay that inflates a logo and two text views, then pulses the logo by scaling it on
 * both axes. startAnimation always calls stopAnimation first, so repeated starts end the previous
 * animators instead of stacking new ones. stopAnimation ends whichever animators exist and hides
 * the view. dispose does the same and also cancels the fade set if one is present.
 */
package com.app.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LauncherLoadingView extends RelativeLayout {

    private ImageView logoView;

    private TextView loadingText;
    private TextView detailText;

    private AnimationSet fadeAnimationSet;

    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    
    private AnimatorSet animatorSet;
    private AnimatorSet pulseAnimatorSet;

    public LauncherLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LauncherLoadingView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // This view is passed as the root, so the lookups below search the inflated children.
        inflate(getContext(), R.layout.apps_customize_progressbar, this);
        logoView = (ImageView) findViewById(R.id.imageView_loading_logo);
        loadingText = (TextView) findViewById(R.id.textView_loading_text);
        detailText = (TextView) findViewById(R.id.textView_loading_detail);
    }

    public final void startAnimation() {
    	stopAnimation();
    	setVisibility(View.VISIBLE);
    	// The scale runs 1 to 0.85 and back to 1, so the logo shrinks to 85 percent and returns
    	// each cycle, repeating without end.
    	scaleXAnimator = ObjectAnimator.ofFloat(logoView, "scaleX", 1f, 0.85f, 1f);
    	scaleXAnimator.setDuration(2000);
    	scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    	
    	scaleYAnimator = ObjectAnimator.ofFloat(logoView, "scaleY", 1f, 0.85f, 1f);
    	scaleYAnimator.setDuration(2000);
    	scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    	pulseAnimatorSet = new AnimatorSet();
    	// A duration set on the AnimatorSet applies to its children, so each pulse still lasts
    	// 2000 ms.
    	pulseAnimatorSet.setDuration(2000);
    	pulseAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator);
    	
    	logoView.setVisibility(View.VISIBLE);
    	pulseAnimatorSet.start();
    }
    
    public final void stopAnimation() {
    	if (scaleXAnimator != null) {
    		// end jumps the animators to their final values, which leaves the logo at scale 1.
    		scaleXAnimator.end();
    	}
    	if (scaleYAnimator != null) {
    		scaleYAnimator.end();
    	}
    	if (pulseAnimatorSet != null) {
    		pulseAnimatorSet.end();
    	}
    	if (animatorSet != null) {
    		animatorSet.end();
    	}
    	
    	// INVISIBLE keeps the view's layout space while hiding it.
    	setVisibility(View.INVISIBLE);
    }

    public final void dispose() {
    	stopAnimation();
        if (fadeAnimationSet != null) {
            fadeAnimationSet.cancel();
        }
    }
}
