package com.app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Preview style 1: the folder's first item alone, filling the preview square (the 1x1 case of
 * FolderPreview2x2 and 3x3).
 */
final class SquarePreviewStyle extends FolderPreviewBase {
    private int iconSize;
    private int previewSize;
    private int offsetX;
    private int offsetY;
    private Drawable animDrawable;
    private float animProgress = -1;

    SquarePreviewStyle(FolderIcon folderIcon) {
        super(folderIcon);
    }

    @Override
    public void layout(int drawableSize, int totalSize) {
        float scale = 0.88f * FolderIcon.getScale(folderIcon.getContext(), folderIcon.getFolderInfo());
        iconSize = Math.max(1, (int) (drawableSize * scale));
        previewSize = (int) ((CellSizes.cellWidth - CellSizes.cellPadding * 2) * scale);
        offsetX = (totalSize - previewSize) / 2;
        offsetY = (int) (CellSizes.cellPadding * scale) + folderIcon.getPaddingTop();
    }

    @Override
    public void animateIn(Drawable drawable, int duration, final AnimatorListenerAdapter listener) {
        prepareDrawingParams(drawable);
        animDrawable = drawable;
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animProgress = (Float) animation.getAnimatedValue();
                folderIcon.invalidate();
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animProgress = -1;
                listener.onAnimationEnd(animation);
            }
        });
        a.setDuration(duration);
        a.start();
    }

    @Override
    public void animateFlyTo(DragLayer dragLayer, DragView dragView, Rect from, Rect to, float finalScale, int index,
            Runnable onCompleteRunnable) {
        float itemScale = previewSize * 1.0f / iconSize;
        to.offset(Math.round((offsetX + previewSize / 2) * finalScale) - dragView.getMeasuredWidth() / 2,
                Math.round((offsetY + previewSize / 2) * finalScale) - dragView.getMeasuredHeight() / 2);
        finalScale *= itemScale;
        dragLayer.animateView(dragView, from, to, index < 1 ? 0.5f : 0.0f, finalScale, finalScale, 400,
                new DecelerateInterpolator(2f), new AccelerateInterpolator(2f), onCompleteRunnable, 0, null);
    }

    @Override
    public void draw(Canvas canvas) {
        Folder folder = folderIcon.getFolder();
        if (folderIcon.getFolderInfo().opened || folder == null) {
            return;
        }
        ArrayList items = folder.getChildViews();
        Drawable d = animProgress >= 0 ? animDrawable
                : items.isEmpty() ? null : ((TextView) items.get(0)).getCompoundDrawables()[1];
        if (d == null) {
            return;
        }
        prepareDrawingParams(d);
        // While animating, the item shrinks from its own size into the square.
        int size = animProgress >= 0 ? (int) (iconSize + (previewSize - iconSize) * animProgress) : previewSize;
        int left = offsetX + (previewSize - size) / 2;
        int top = offsetY + (previewSize - size) / 2;
        Rect oldBounds = new Rect(d.getBounds());
        d.setBounds(left, top, left + size, top + size);
        d.draw(canvas);
        d.setBounds(oldBounds);
    }

    @Override
    public int getPreviewStyle() {
        return 1;
    }
}
