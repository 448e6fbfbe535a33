package com.app.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** An item icon as drawn above its label and in folder previews. */
final class FolderPreviewDrawable extends BitmapDrawable {
    FolderPreviewDrawable(Bitmap bitmap) {
        // Filtering smooths the bitmap when a preview draws it smaller or larger than its own
        // size.
        super(null, bitmap);
        setFilterBitmap(true);
    }
}
