// Stand-in for the zooming image view library (no registry serves it): a plain ImageView.
package com.i.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the zooming image view library the store's viewer uses (no registry serves it): an
 * ImageView that shows the whole image centred, without zooming.
 */
public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
