/*
 * Draws a folder icon's preview as up to three item icons fanned diagonally, each one smaller and
 * whiter the further back it sits. layout caches sizes and offsets. computeSlot turns a fan index
 * into a DrawSlot that is relative to those offsets, and both draw and animateDrop build on it.
 * drawSlot adds offsetX and offsetY only when it paints. animateCover drives overlaySlot through
 * FannedAnimatorUpdate while FannedAnimatorListener toggles animating. layout has to run before
 * the others, because every cached size starts at zero.
 */
package com.app.launcher;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.i.launcher.usage.AppUsageManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Draws up to three folder items fanned out, with the front item at index 0, and getStyle reports
 * 0. Layout values are cached until the size or total size changes.
 */
final class FolderPreviewFanned extends FolderPreviewBase {
    private static final DrawFilter antialiasFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
            | Paint.ANTI_ALIAS_FLAG);
    /**
     * Side of the square preview area in pixels: the cell width minus padding on both sides,
     * multiplied by the folder item scale.
     */
    private int previewSize;
    private float spacing;
    private float scale;
    private int offsetX;
    private int offsetY;
    private int iconSize;
    private int itemSize;
    boolean animating = false;
    /**
     * Reused by draw and animateDrop, so computeSlot fills it in place instead of allocating a new
     * slot on every frame.
     */
    private DrawSlot tempSlot = new DrawSlot(0, 0, 0, 0);
    /**
     * Holds the animated cover during animateCover. FannedAnimatorUpdate writes its position and
     * scale, and draw paints it while animating is true.
     */
    DrawSlot overlaySlot = new DrawSlot(0, 0, 0, 0);
    /**
     * Starts at -1, so the first layout call recomputes, because no real total size equals it.
     */
    private int lastTotalSize = -1;

    private FolderPreviewFanned(FolderIcon folderIcon) {
        super(folderIcon);
    }

    FolderPreviewFanned(FolderIcon folderIcon, byte marker) {
        this(folderIcon);
    }

    @Override
    public final void layout(int drawableSize, int totalSize) {
        float itemScale = FolderIcon.getScale(folderIcon.getContext(), folderIcon.getFolderInfo());
        int newIconSize = (int) (drawableSize * itemScale);
        // Recomputes only when the icon size or total size has changed.
        if (iconSize != newIconSize || lastTotalSize != totalSize) {
            LauncherAppState.getInstance().getDynamicGrid().getProfile();
            iconSize = newIconSize;
            lastTotalSize = totalSize;
            
            previewSize = (int) ((CellSizes.cellWidth - 2 * CellSizes.cellPadding) * itemScale);
            // Example: previewSize 100 and iconSize 50 give int(50 × 1.8) = 90 over int(62) = 62,
            // so scale ≈ 1.452. previewSize / 2 is integer division. If iconSize × 1.24 truncates
            // to 0, the float divisor is 0.
            scale = ((int) ((previewSize / 2) * 1.8f)) * 1.f / (int) ((iconSize * 1.24f));
            // With that scale, itemSize = int(72.58) = 72 and spacing = 17.28.
            itemSize = (int) (iconSize * scale);
            spacing = itemSize * 0.24f;
            // Centres the preview using totalSize. The int subtraction is halved with
            // truncation.
            offsetX = (lastTotalSize - previewSize) / 2;
            // The vertical offset is the cell padding scaled by the item scale; it is not centred.
            offsetY = (int) (CellSizes.cellPadding * itemScale);
        }
    }

    // Position, scale and tint of the preview item at the given fan index
    private DrawSlot computeSlot(int i, DrawSlot drawSlot) {
        // depth is 1, 0.5 and 0 for i = 0, 1, 2 (and -0.5 for 3). relativeScale is 1, 0.825, 0.65
        // (0.475), and alpha is 0, 40, 80 (120).
        float depth = (3 - i - 1) * 1.0f / 2.0f;
        float relativeScale = 1.0f - 0.35f * (1.0f - depth);
        float totalSpacing = (1.0f - depth) * spacing;
        float totalSize = itemSize * relativeScale;
        float diff = (1.0f - relativeScale) * itemSize;
        // totalSize + diff is always itemSize, so top reduces to previewSize − itemSize −
        // totalSpacing plus padding. For i = 1, with itemSize 72 and spacing 17.28, left = 8.64 +
        // 12.6 = 21.24 and top = 19.36 plus padding. Deeper items therefore move up and to the
        // right.
        float top = (previewSize - (totalSize + totalSpacing + diff)) + folderIcon.getPaddingTop();
        float left = totalSpacing + diff;
        // Positions use unscaled item units, while the slot scale folds in the layout scale. For
        // example, 0.825 × 1.452 ≈ 1.198 for i = 1.
        relativeScale *= scale;
        int alpha = (int) ((1.0f - depth) * 80.0f);
        // A null slot makes a new DrawSlot. Otherwise the given slot is overwritten in place and
        // returned, and its drawable is left untouched.
        if (drawSlot == null) {
            return new DrawSlot(left, top, relativeScale, alpha);
        }
        drawSlot.x = left;
        drawSlot.y = top;
        drawSlot.scale = relativeScale;
        drawSlot.alpha = alpha;
        return drawSlot;
    }

    @Override
    public final void animateCover(Drawable cover, int animationDuration, AnimatorListenerAdapter listener) {
        prepareDrawable(cover);
        DrawSlot slot = computeSlot(0, null);
        // The start point centres the cover at its intrinsic size. The int halving truncates
        // before the float conversion. Like computeSlot, it leaves out offsetX and offsetY, which
        // drawSlot adds.
        float left = (previewSize - cover.getIntrinsicWidth()) / 2;
        float top = (previewSize - cover.getIntrinsicHeight()) / 2 + folderIcon.getPaddingTop();
        overlaySlot.drawable = cover;
        // FannedAnimatorUpdate uses this 0-to-1 fraction to move from the centred start at scale 1
        // to slot 0.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.addUpdateListener(new FannedAnimatorUpdate(this, left, slot, top));
        valueAnimator.addListener(new FannedAnimatorListener(this, listener));
        valueAnimator.setDuration(animationDuration);
        valueAnimator.start();
    }

    @Override
    public final void animateDrop(DragLayer dragLayer, DragView dragView, Rect from, Rect to,
            float scaleRelativeToDragLayer, int index, Runnable onCompleteRunnable) {
        int[] center = new int[2];
        // Indexes above 3 are clamped, so they all aim at slot 3. tempSlot gets the offsets added
        // here, and draw recomputes it before reuse.
        tempSlot = computeSlot(Math.min(3, index), tempSlot);
        tempSlot.x += offsetX;
        tempSlot.y += offsetY;
        // The target is the centre of the scaled icon. With offsetX 10, x = 31.24 + (50 × 1.198) /
        // 2 ≈ 61.
        float lastXOffset = tempSlot.x + (tempSlot.scale * iconSize) / 2.0f;
        float lastYOffset = tempSlot.y + (tempSlot.scale * iconSize) / 2.0f;
        center[0] = Math.round(lastXOffset);
        center[1] = Math.round(lastYOffset);
        // lastXOffset is reused here to carry the slot scale into finalScale.
        lastXOffset = tempSlot.scale;
        center[0] = Math.round(center[0] * scaleRelativeToDragLayer);
        center[1] = Math.round(center[1] * scaleRelativeToDragLayer);
        // Shifts to so that the drag view's centre, not its corner, lands on the scaled target
        // point.
        to.offset(center[0] - dragView.getMeasuredWidth() / 2, center[1] - dragView.getMeasuredHeight() / 2);
        float finalScale = scaleRelativeToDragLayer * lastXOffset;
        // Drops into the first three positions pass 0.5 here and later ones pass 0. The animation
        // runs for 400 ms with a decelerating and an accelerating interpolator.
        dragLayer.animateView(dragView, from, to, index < 3 ? 0.5f
                : 0.0f, finalScale, finalScale, 400, new DecelerateInterpolator(2.0f), new AccelerateInterpolator(2.0f),
                onCompleteRunnable, 0, null);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Nothing is drawn while the folder is open. An empty folder is skipped unless the
        // animation is running.
        if (!folderIcon.getFolderInfo().opened) {
            Folder folder = folderIcon.getFolder();
            if (folder != null && (folder.getItemCount() != 0 || animating)) {
                // The folder's items are re-sorted in place by the usage comparator on every draw,
                // before the child views are read.
                Collections.sort(folder.getFolderInfo().items, AppUsageManager.getInstance(folderIcon.getContext()).getComparator());
                ArrayList views = folder.getChildViews();
                if (animating) {
                    prepareDrawable(overlaySlot.drawable);
                } else {
                    // Index 1 of getCompoundDrawables is the top drawable, so the front item's
                    // icon goes to prepareDrawable.
                    prepareDrawable(((TextView) views.get(0)).getCompoundDrawables()[1]);
                }
                if (!animating) {
                    // Drawing runs from the back slot (at most index 2) down to index 0, so the
                    // front item is painted last and sits on top. Items whose tag is in
                    // pendingItems are skipped.
                    for (int i = Math.min(views.size(), 3) - 1; i >= 0; i--) {
                        TextView v = (TextView) views.get(i);
                        if (!folderIcon.pendingItems.contains(v.getTag())) {
                            Drawable d = v.getCompoundDrawables()[1];
                            tempSlot = computeSlot(i, tempSlot);
                            tempSlot.drawable = d;
                            drawSlot(canvas, tempSlot);
                        }
                    }
                } else {
                    drawSlot(canvas, overlaySlot);
                }
            }
        }
    }

    private void drawSlot(Canvas canvas, DrawSlot currentDrawSlot) {
        // A null drawable paints nothing, but save and restore still pair up.
        canvas.save();
        canvas.translate(currentDrawSlot.x + offsetX, currentDrawSlot.y + offsetY);
        canvas.scale(currentDrawSlot.scale, currentDrawSlot.scale);
        Drawable iconDrawable = currentDrawSlot.drawable;
        canvas.setDrawFilter(antialiasFilter);
        Rect oldBounds = new Rect();
        if (iconDrawable != null) {
            oldBounds.set(iconDrawable.getBounds());
            // Bounds are set to an iconSize square, so the canvas scale alone decides the drawn
            // size. The old bounds are put back and the filters reset afterwards, so the item
            // view's drawable is left as it was.
            iconDrawable.setBounds(0, 0, iconSize, iconSize);
            iconDrawable.setFilterBitmap(true);
            // SRC_ATOP tints only the icon's own pixels white at the slot's alpha, which is 0 for
            // the front item and 80 for index 2.
            iconDrawable.setColorFilter(Color.argb(currentDrawSlot.alpha, Color.red(Color.WHITE), Color
                    .green(Color.WHITE), Color.blue(Color.WHITE)), PorterDuff.Mode.SRC_ATOP);
            iconDrawable.draw(canvas);
            iconDrawable.clearColorFilter();
            iconDrawable.setFilterBitmap(false);
            iconDrawable.setBounds(oldBounds);
        }
        canvas.restore();
    }

    @Override
    public final int getStyle() {
        return 0;
    }
}
