/*
 * Draws a folder icon's preview as a stacked card. layout caches sizes, offsets and a horizontal
 * shift, computeSlot turns a stack index into a DrawSlot, and drawSlot paints a slot with offsetX
 * and offsetY added. While idle, draw paints only slot 0, using the folder_make_cover_tag drawable
 * in place of an item icon. animateCover moves overlaySlot through StackedAnimatorUpdate while
 * StackedAnimatorListener sets animating, and during that time draw paints only the overlay.
 * layout has to run first, because the cached sizes start at zero.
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
 * Draws the folder preview as a stack with the front item at index 0, and getStyle reports -1. The
 * cached layout values stay valid until the icon size or the total size changes.
 */
final class FolderPreviewStacked extends FolderPreviewBase {
    private static final DrawFilter antialiasFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
            | Paint.ANTI_ALIAS_FLAG);
    /**
     * Despite its name, this value is added to each slot's x (left) position in computeSlot.
     */
    private float topOffset;
    private float scale;
    private float spacing;
    private int offsetX;
    private int offsetY;
    private int previewSize;
    private int itemSize;
    boolean animating = false;
    /**
     * Reused by draw and animateDrop; computeSlot overwrites it in place.
     */
    private DrawSlot tempSlot = new DrawSlot(0, 0, 0, 0);
    /**
     * The animated cover slot. StackedAnimatorUpdate writes it, and draw paints it while animating
     * is true.
     */
    DrawSlot overlaySlot = new DrawSlot(0, 0, 0, 0);
    private int iconSize;
    /**
     * Starts at -1 so the first layout call always computes, because no real size equals it.
     */
    private int lastTotalSize = -1;

    private FolderPreviewStacked(FolderIcon folderIcon) {
        super(folderIcon);
    }

    FolderPreviewStacked(FolderIcon folderIcon, byte marker) {
        this(folderIcon);
    }

    @Override
    public final void layout(int drawableSize, int totalSize) {
        float itemScale = FolderIcon.getScale(folderIcon.getContext(), folderIcon.getFolderInfo());
        int newIconSize = (int) (drawableSize * itemScale);
        // Recomputes only when the icon size or total size has changed; otherwise the cached sizes
        // are kept.
        if (iconSize != newIconSize || lastTotalSize != totalSize) {
            LauncherAppState.getInstance().getDynamicGrid().getProfile();
            iconSize = newIconSize;
            lastTotalSize = totalSize;

            previewSize = (int) ((CellSizes.cellWidth - 2 * CellSizes.cellPadding) * itemScale);
            
            // Example: previewSize 100 and iconSize 50 give int(25) = 25 over int(52.25) = 52, so
            // scale ≈ 0.481, itemSize = 24 and spacing = 4.32. previewSize / 2 is integer
            // division.
            scale = ((int) (previewSize / 2 * 0.5f)) * 1.f / (int) ((iconSize * 1.045f));
            itemSize = (int) (iconSize * scale);
            spacing = itemSize * 0.18f;
          
            // The horizontal offset is taken from totalSize, less the preview and 35% of an
            // item, then halved.
            offsetX = (int) ((lastTotalSize - previewSize - itemSize * 0.35f) / 2);
            // itemScale is applied twice here, giving padding × 0.2 × itemScale².
            offsetY = (int) (itemScale * (CellSizes.cellPadding * 0.2f * itemScale));
           
            // This equals 17.25 × spacing + 0.2 × itemSize, for example 74.52 + 4.8 = 79.32 with
            // the sizes above.
            topOffset = (0.5f * spacing) * 34.5f + 0.19999999f * itemSize;
        }
    }

    // Position, scale and tint of the preview item at the given stack index
    private DrawSlot computeSlot(int i, DrawSlot drawSlot) {
        // depth is 1, 0.5 and 0 for i = 0, 1, 2, and -0.5 for i = 3. Deeper items shrink
        // (relativeScale = 1, 0.8, 0.6, 0.4) and get a stronger white tint (alpha 0, 40, 80, 120).
        float depth = (3 - i - 1) * 1.0f / 2.0f;
        float relativeScale = 1.0f - 0.4f * (1.0f - depth);
        float totalSpacing = (1.0f - depth) * spacing;
        float totalSize = itemSize * relativeScale;
        float diff = (1.0f - relativeScale) * itemSize;
        // totalSize + diff always equals itemSize, so each step back moves the item up by half of
        // spacing.
        float top = previewSize - (totalSpacing + totalSize + diff) + folderIcon.getPaddingTop();
        // Each item is centred on the full item width and then shifted by topOffset. For i = 1, a
        // relativeScale of 0.8 gives (24 − 19.2) / 2 + 79.32 = 81.72.
        float left = (itemSize - totalSize) / 2.0f + topOffset;
        // The slot scale folds in the layout scale, for example 0.8 × 0.481 ≈ 0.385.
        float slotScale = relativeScale * scale;
        int alpha = (int) ((1.0f - depth) * 80.0f);
        // Passing null makes a new slot. Otherwise the given slot's position, scale and alpha are
        // overwritten, and its drawable is left as it was.
        if (drawSlot == null) {
            return new DrawSlot(left, top, slotScale, alpha);
        }
        drawSlot.x = left;
        drawSlot.y = top;
        drawSlot.scale = slotScale;
        drawSlot.alpha = alpha;
        return drawSlot;
    }

    @Override
    public final void animateCover(Drawable cover, int animationDuration, AnimatorListenerAdapter listener) {
        prepareDrawable(cover);
        DrawSlot slot = computeSlot(0, null);
        // The start point centres the cover at its intrinsic size, halved with int truncation and
        // without offsetX or offsetY, which drawSlot adds later.
        float left = (previewSize - cover.getIntrinsicWidth()) / 2;
        float top = (previewSize - cover.getIntrinsicHeight()) / 2 + folderIcon.getPaddingTop();
        overlaySlot.drawable = cover;
        // StackedAnimatorUpdate maps this 0-to-1 fraction from the start point at scale 1 to slot
        // 0.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.addUpdateListener(new StackedAnimatorUpdate(this, left, slot, top));
        valueAnimator.addListener(new StackedAnimatorListener(this, listener));
        valueAnimator.setDuration(animationDuration);
        valueAnimator.start();
    }

    @Override
    public final void animateDrop(DragLayer dragLayer, DragView dragView, Rect from, Rect to,
            float scaleRelativeToDragLayer, int index, Runnable onCompleteRunnable) {
        int[] center = new int[2];
        // Indexes above 3 all target slot 3. tempSlot gets the offsets added here, and draw
        // recomputes it before it is used again.
        tempSlot = computeSlot(Math.min(3, index), tempSlot);
        tempSlot.x += offsetX;
        tempSlot.y += offsetY;
        // The target is the centre of the scaled icon, which is then multiplied by
        // scaleRelativeToDragLayer.
        float lastXOffset = tempSlot.x + (tempSlot.scale * iconSize) / 2.0f;
        float lastYOffset = tempSlot.y + (tempSlot.scale * iconSize) / 2.0f;
        center[0] = Math.round(lastXOffset);
        center[1] = Math.round(lastYOffset);
        // lastXOffset now carries the slot scale into finalScale.
        lastXOffset = tempSlot.scale;
        center[0] = Math.round(center[0] * scaleRelativeToDragLayer);
        center[1] = Math.round(center[1] * scaleRelativeToDragLayer);
        // Shifts to so that the drag view's centre lands on the target point.
        to.offset(center[0] - dragView.getMeasuredWidth() / 2, center[1] - dragView.getMeasuredHeight() / 2);
        float finalScale = scaleRelativeToDragLayer * lastXOffset;
        // Drops into the first three positions pass 0.5 here and later ones pass 0, over 400 ms.
        dragLayer.animateView(dragView, from, to, index < 3 ? 0.5f
                : 0.0f, finalScale, finalScale, 400, new DecelerateInterpolator(2.0f), new AccelerateInterpolator(2.0f),
                onCompleteRunnable, 0, null);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Nothing is drawn while the folder is open.
        if (!folderIcon.getFolderInfo().opened) {
            Folder folder = folderIcon.getFolder();
            if (folder != null && (folder.getItemCount() != 0 || animating)) {
        		// Items are re-sorted in place with the usage comparator on every draw.
        		Collections.sort(folder.getFolderInfo().items, AppUsageManager.getInstance(folderIcon.getContext()).getComparator());
                ArrayList views = folder.getChildViews();
                if (animating) {
                    prepareDrawable(overlaySlot.drawable);
                } else {
                	// On each idle draw the folder info is set back to itself, before the first
                	// item's top drawable is prepared.
                	folderIcon.setFolderInfo(folderIcon.getFolderInfo());
	                Drawable coverDrawable = ((TextView) views.get(0)).getCompoundDrawables()[1];
	                prepareDrawable(coverDrawable);
                }
                if (!animating) {
                    int numItems = Math.min(views.size(), 3);
                    // Only the front slot is painted, and only when the first item's tag is not
                    // pending.
                    TextView v = (TextView) views.get(0);
                    if (!folderIcon.pendingItems.contains(v.getTag())) {
                        Drawable[] drawables = v.getCompoundDrawables();
                        tempSlot = computeSlot(0, tempSlot);
                        // This drawable is loaded from resources on every draw and stands in for
                        // the item icon in the slot.
                        tempSlot.drawable = folderIcon.folder.launcher.getResources().getDrawable(R.drawable.folder_make_cover_tag);
                        drawSlot(canvas, tempSlot);
                    }
                } else {
                    drawSlot(canvas, overlaySlot);
                }
            }
        }
    }

    private void drawSlot(Canvas canvas, DrawSlot currentDrawSlot) {
        canvas.save();
        canvas.translate(currentDrawSlot.x + offsetX, currentDrawSlot.y + offsetY);
        canvas.scale(currentDrawSlot.scale, currentDrawSlot.scale);
        Drawable iconDrawable = currentDrawSlot.drawable;
        canvas.setDrawFilter(antialiasFilter);
        Rect oldBounds = new Rect();
        if (iconDrawable != null) {
            oldBounds.set(iconDrawable.getBounds());
            // The drawable is drawn as an iconSize square under the canvas scale. Its bounds are
            // restored and its filters reset afterwards.
            iconDrawable.setBounds(0, 0, iconSize, iconSize);
            iconDrawable.setFilterBitmap(true);
            // SRC_ATOP tints only the drawable's own pixels white at the slot's alpha, which is 0
            // for slot 0.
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
        return -1;
    }
}
