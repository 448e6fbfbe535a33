package com.app.launcher;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A folder icon's preview style, chosen by FolderIcon from the folder preview style setting.
 */
interface FolderPreviewStyleProvider {
    /**
     * FolderPreviewBase answers with the style's getStyle value.
     */
    int getStyleId();

    void computePreviewParams(int drawableSize, int totalSize);

    void drawPreview(Canvas canvas);

    void animateFirstItem(Drawable drawable, int duration, FirstItemAnimationCallback callback);

    /**
     * FolderPreviewBase hands scaleRelativeToDragLayer on unchanged as animateFlyTo's finalScale.
     */
    void animateDrop(DragLayer dragLayer, DragView dragView, Rect from, Rect to, float scaleRelativeToDragLayer,
            int index, Runnable onCompleteRunnable);
}
