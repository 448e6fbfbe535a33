package com.app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The ring a folder icon's cell layout draws while an item is dragged over the icon: it grows to
 * show the icon accepts the drop, and shrinks back when the drag leaves.
 */
final class FolderRingAnimator {
    /**
     * The ring grows to 130% of its natural size while the icon accepts a drop.
     */
    private static final float ACCEPT_SCALE = 1.3f;
    private final FolderIcon folderIcon;
    private final Drawable ring;
    private CellLayout cellLayout;
    private ValueAnimator animator;
    int cellX;
    int cellY;
    float ringScale = 1.0f;

    FolderRingAnimator(Launcher launcher, FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
        Resources res = launcher.getResources();
        ring = res.getDrawable(R.drawable.portal_ring_outer_holo);
        // These are static, so every ring shares them, and each new animator writes them again.
        CellSizes.cellWidth = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().gridIconSize;
        CellSizes.cellPadding = res.getDimensionPixelSize(R.dimen.folder_preview_padding);
    }

    void setCell(int x, int y) {
        cellX = x;
        cellY = y;
    }

    void setCellLayout(CellLayout layout) {
        cellLayout = layout;
    }

    void animateToAcceptState() {
        animateTo(ACCEPT_SCALE, false);
    }

    void animateToNaturalState() {
        animateTo(1.0f, true);
    }

    private void animateTo(float scale, final boolean hideWhenDone) {
        // A running grow or shrink is cancelled so two animators never write ringScale at once.
        if (animator != null) {
            animator.cancel();
        }
        // The new animation starts from the current scale, so turning back midway does not jump.
        animator = ValueAnimator.ofFloat(ringScale, scale);
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ringScale = (Float) animation.getAnimatedValue();
                if (cellLayout != null) {
                    // The ring is drawn by the cell layout, so the layout is redrawn on every
                    // frame.
                    cellLayout.invalidate();
                }
            }
        });
        if (hideWhenDone) {
            // Only the shrink back to natural size hands the ring to hideFolderAccept when it
            // ends.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (cellLayout != null) {
                        cellLayout.hideFolderAccept(FolderRingAnimator.this);
                    }
                }
            });
        }
        animator.start();
    }

    /**
     * Draws the ring in the cell layout's coordinates: centred on the folder icon's preview, or,
     * for a folder still to be made (no icon), on the cell's icon area.
     */
    void draw(Canvas canvas) {
        int cx;
        int cy;
        int size;
        if (folderIcon == null) {
            size = (int) (CellSizes.cellWidth * ringScale);
            // cellLayout must be set here, since it is used without a check. Example: padding 20,
            // cell width 100, gap 10, cellX 2 gives cx = 20 + 2 × 110 + 50 = 290.
            cx = cellLayout.getPaddingLeft() + cellX * (cellLayout.getCellWidth() + cellLayout.getWidthGap()) + cellLayout.getCellWidth() / 2;
            // The centre sits half an icon below the cell's top. Example: padding 20, cell height
            // 120, gap 10, cellY 1, icon 60 gives cy = 20 + 130 + 30 = 180.
            cy = cellLayout.getPaddingTop() + cellY * (cellLayout.getCellHeight() + cellLayout.getHeightGap()) + CellSizes.cellWidth / 2;
        } else {
            View preview = folderIcon.previewBackground;
            size = (int) (preview.getWidth() * ringScale);
            cx = preview.getLeft() + preview.getWidth() / 2;
            cy = preview.getTop() + preview.getHeight() / 2;
            // This adds the offsets of the icon and its ancestors, turning preview coordinates
            // into the cell layout's. It stops at the root if the layout is not an ancestor.
            for (View v = folderIcon; v != cellLayout && v.getParent() instanceof View; v = (View) v.getParent()) {
                cx += v.getLeft();
                cy += v.getTop();
            }
        }
        ring.setBounds(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        ring.draw(canvas);
    }
}
