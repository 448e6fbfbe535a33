/*
 * Maps the workspace's horizontal scroll position to a wallpaper x offset from 0 to 1 and passes
 * it to the wallpaper manager. One call to updateWallpaper does all the work. It computes the
 * target from the scroll range between the first and last non-leading page, starts an eased
 * animation when the number of those pages changes, advances one step, and sends the result if it
 * moved. Nothing here schedules frames, so an animation only moves forward on later calls to
 * updateWallpaper, and the dirty flag marks that another step is wanted.
 */
package com.app.launcher;

import android.os.Build;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

final class WallpaperOffsetController {
    /**
     * True while an animation started by a page count change is still inside its 250 ms duration.
     */
    boolean animating;
    /**
     * Set by requestRedraw and cleared at the start of each offset step in updateWallpaper.
     */
    boolean dirty;
    private final int duration;
    /**
     * Offset captured when a page count change starts an animation, and the point the animation
     * moves away from.
     */
    float startOffset;
    /**
     * Wall-clock time in ms at which the current animation began.
     */
    long startTime;
    /**
     * Trailing page count from the previous update. It is 0 until the first update, so the first
     * count recorded does not animate.
     */
    int lastPageCount;
    /**
     * Offset last computed, starting at the centre, 0.5.
     */
    float currentOffset;
    private final int steps;
    /**
     * Where the scroll position puts the wallpaper, clamped to 0..1 in updateWallpaper.
     */
    float targetOffset;
    final Workspace workspace;
    Interpolator interpolator;

    public WallpaperOffsetController(Workspace workspace) {
        this.workspace = workspace;
        this.duration = 250;
        this.steps = 3;
        currentOffset = 0.5f;
        targetOffset = 0.0f;
        interpolator = new DecelerateInterpolator(1.5f);
    }

    /**
     * Counts the pages after the leading ones, less the extra empty page when hasExtraPage counts
     * it. With 6 pages, 1 leading and an extra empty screen, the result is 6 - 1 - 1 = 4.
     */
    private int getTrailingCount() {
        return (workspace.getPageCount() - hasExtraPage()) - workspace.getLeadingPageCount();
    }

    /**
     * The extra empty screen counts as 1 only when at least 3 non-leading pages exist. With fewer
     * pages it stays inside the scroll range.
     */
    private int hasExtraPage() {
        return (workspace.getPageCount() - workspace.getLeadingPageCount() >= 3 && workspace.hasExtraEmptyScreen()) ? 1 : 0;
    }

    private void requestRedraw() {
        if (!dirty) {
            dirty = true;
        }
    }

    public final void updateWallpaper() {
        float target;
        // With one page or none there is nothing to scroll, so the target is the left edge.
        if (workspace.getChildCount() <= 1) {
            target = 0.0f;
        } else {
            int firstPage;
            int lastPage;
            int extraPages = hasExtraPage();
            // In right-to-left layouts the first page sits at the far end, so the ends are swapped
            // and the leading pages close the range.
            if (workspace.isLayoutRtl()) {
                firstPage = (workspace.getChildCount() - 1) - extraPages;
                lastPage = workspace.getLeadingPageCount();
            } else {
                firstPage = workspace.getLeadingPageCount();
                lastPage = (workspace.getChildCount() - 1) - extraPages;
            }
            int left = workspace.getScrollForPage(firstPage);
            int range = workspace.getScrollForPage(lastPage) - left;
            // When the first and last page have the same scroll there is no range, and the target
            // 0 avoids dividing by it.
            if (range == 0) {
                target = 0.0f;
            } else {
                // In RTL, scroll is measured from the left of the last child, corrected by the
                // viewport offset, while LTR needs no shift.
                int wallpaperOffset = workspace.isLayoutRtl() ? workspace.getPageAt(workspace.getChildCount() - 1).getLeft() - workspace.getViewportOffsetX() : 0;
                int currentScroll = workspace.getScrollX();
                int trailingCount = getTrailingCount();
                if (workspace.wallpaperOverscroll) {
                    // Fold scrolling past either end back into the scroll range
                    if (currentScroll > range) {
                        // For example, with range 2000, scroll 2100 and 4 trailing pages, this
                        // gives 2000 - 100 * 4 = 1600, so overscroll moves the wallpaper back four
                        // times as fast.
                        currentScroll = range - ((currentScroll - range) * trailingCount);
                    } else if (currentScroll < 0) {
                        // For example, scroll -50 with 4 trailing pages becomes 200.
                        currentScroll = -currentScroll * trailingCount;
                    }
                }
                float offsetInScroll = Math.max(0.0f, Math.min(1.0f, (float) (currentScroll - left - wallpaperOffset) / range));
                // The divisor is at least 3, so with few pages the wallpaper travels only part of
                // the way. In LTR with 2 trailing pages the target is progress * 1 / 3, and with 4
                // pages it is progress * 3 / 3. In RTL the numerator gains max - trailingCount +
                // 1, so 2 pages give (2 + 1) / 3, the full progress.
                int max = Math.max(3, trailingCount - 1);
                target = offsetInScroll * ((workspace.isLayoutRtl() ? (max - trailingCount) + 1 : 0) + trailingCount - 1) / max;
            }
        }
        WallpaperOffsetController wallpaperOffsetController = workspace.wallpaperOffsetCompat;
        // From here on the state changed belongs to the workspace's wallpaperOffsetCompat
        // instance, and requestRedraw only raises its dirty flag.
        wallpaperOffsetController.requestRedraw();
        wallpaperOffsetController.targetOffset = Math.max(0.0f, Math.min(target, 1.0f));
        // A changed page count starts a 250 ms eased move from the current offset instead of a
        // jump. The very first count is only recorded.
        if (wallpaperOffsetController.getTrailingCount() != wallpaperOffsetController.lastPageCount) {
            if (wallpaperOffsetController.lastPageCount > 0) {
                wallpaperOffsetController.animating = true;
                wallpaperOffsetController.startOffset = wallpaperOffsetController.currentOffset;
                wallpaperOffsetController.startTime = System.currentTimeMillis();
            }
            wallpaperOffsetController.lastPageCount = wallpaperOffsetController.getTrailingCount();
        }
        WallpaperOffsetController compat = workspace.wallpaperOffsetCompat;
        compat.dirty = false;
        float delta = compat.currentOffset;
        // Here t goes from 0 to 1 over the duration. At 125 ms, t = 0.5, and the factor 1.5
        // deceleration gives 1 - 0.5^3 = 0.875 of the way from start to target. Animating ends
        // once 250 ms have passed.
        if (compat.animating) {
            long timeElapsed = System.currentTimeMillis() - compat.startTime;
            float t = ((float) timeElapsed) / compat.duration;
            compat.currentOffset = (compat.interpolator.getInterpolation(t) * (compat.targetOffset - compat.startOffset)) + compat.startOffset;
            compat.animating = timeElapsed < compat.duration;
        } else {
            compat.currentOffset = compat.targetOffset;
        }
        // While the offset is still short of the target, another step is flagged.
        if (Math.abs(compat.currentOffset - compat.targetOffset) > 1.0E-7f) {
            compat.requestRedraw();
        }
        // The wallpaper manager is called only when the offset moved, a window token exists and
        // wallpaper scrolling is enabled. The y offset stays centred at 0.5.
        if (Math.abs(delta - compat.currentOffset) > 1.0E-7f && compat.workspace.windowToken != null && compat.workspace.wallpaperScrollEnabled) {
            try {
                // From Jelly Bean on, the value sent is the WallpaperOffsetFrame's current offset
                // and its steps are refreshed. Older releases send this controller's offset and
                // set the steps directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    compat.workspace.wallpaperManager.setWallpaperOffsets(compat.workspace.windowToken, compat.workspace.wallpaperOffset.getCurrentOffset(), 0.5f);
                    compat.workspace.wallpaperOffset.updateWallpaperSteps();
                } else {
                    compat.workspace.wallpaperManager.setWallpaperOffsets(compat.workspace.windowToken, compat.workspace.wallpaperOffsetCompat.currentOffset, 0.5f);
                    WallpaperOffsetController workspaceCompat = compat.workspace.wallpaperOffsetCompat;
                    workspaceCompat.workspace.wallpaperManager.setWallpaperOffsetSteps(workspaceCompat.workspace.getWallpaperStep(), 1.0f);
                }
            } catch (IllegalArgumentException ie) {
                // A refused update is logged instead of rethrown, so scrolling goes on.
                Log.e("Launcher.Workspace", "Error updating wallpaper offset: " + ie);
            }
        }
    }
}
