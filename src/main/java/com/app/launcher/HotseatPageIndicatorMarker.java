/*
 * Holds two stacked images, found by id once inflation finishes, and shows a marker state through
 * their alpha values alone. resetActive makes the inactive image opaque and the active one
 * transparent. animateActive sets the active image to full alpha, fades it to zero over 575 ms and
 * hides the inactive image. The activated flag means that only the first animateActive call after
 * a reset runs the fade. setDrawables and both state methods need onFinishInflate to have run,
 * because they use the looked-up views.
 */
package com.app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class HotseatPageIndicatorMarker extends FrameLayout {
    private ImageView activeImage;
    private ImageView inactiveImage;
    private boolean activated = false;

    public HotseatPageIndicatorMarker(Context context) {
        this(context, null);
    }

    public HotseatPageIndicatorMarker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotseatPageIndicatorMarker(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        activeImage  = (ImageView) findViewById(R.id.active);
        inactiveImage = (ImageView) findViewById(R.id.inactive);
    }

    /**
     * Any call before onFinishInflate finds both image fields still null.
     */
    final void setDrawables(int activeId, int inactiveId) {
        final Resources resources = getResources();
        activeImage.setImageDrawable(resources.getDrawable(activeId));
        inactiveImage.setImageDrawable(resources.getDrawable(inactiveId));
    }

    /** Shows the active image, fades it out and hides the inactive image. */
    final void animateActive() {
        if (!activated) {
            activeImage.setAlpha(1f);
            activeImage.animate().alpha(0f).setDuration(575).start();
            inactiveImage.setAlpha(0f);
        }
        // The flag is set whether or not the fade ran, so further calls do nothing until
        // resetActive clears it.
        activated = true;
    }

    /** Sets the activation to false, ie. the appearance to "empty". */
    final void resetActive() {
        activeImage.setAlpha(0f);
        inactiveImage.setAlpha(1f);
        activated = false;
    }
}
