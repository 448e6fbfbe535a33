package com.i.launcher.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.i.launcher.util.BitmapUtils;

import java.io.IOException;

/**
 * Shows the image to crop; the crop is its largest centred part with the output's proportions.
 */
public final class WallpaperCropView extends ImageView {
    private Bitmap image;
    private int outputWidth;
    private int outputHeight;

    public WallpaperCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setImage(Bitmap image) {
        this.image = image;
        setImageBitmap(image);
    }

    /**
     * Only the ratio of width to height shapes the crop. Set it before calling getCroppedBitmap.
     */
    void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    Bitmap getCroppedBitmap() throws IOException {
        // A null image, for example from a source that failed to decode, comes out as an
        // IOException instead of a null bitmap.
        if (image == null) {
            throw new IOException("image can't be read");
        }
        return BitmapUtils.cropCenter(image, outputWidth, outputHeight);
    }
}
