/*
 * Drives the wallpaper x offset from the workspace scroll position using Choreographer frame
 * callbacks. updateTarget computes the clamped target from the scroll range of the non-leading
 * pages and starts a 250 ms eased move when the page count changes. It then forces one step right
 * away. Each step that leaves the offset short of the target posts another frame, and doFrame
 * keeps stepping until the target is reached. Any step that moves the offset pushes it to the
 * wallpaper manager. The scrolling flag keeps at most one pending redraw.
 */
package com.app.launcher;

import android.util.Log;
import android.view.Choreographer;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

final class WallpaperOffsetFrame implements Choreographer.FrameCallback {
    /**
     * Choreographer.getInstance is per thread and needs a Looper, so this object has to be built
     * on a Looper thread.
     */
    Choreographer choreographer;
    float currentOffset;
    final Workspace workspace;
    boolean animating;
    /**
     * True while a frame callback is posted and not yet used. doFrame only steps the animation
     * while it is set.
     */
    boolean scrolling;
    private final int duration;
    long startTime;
    float startOffset;
    /**
     * Trailing page count from the previous update. While it is 0 the first count is recorded
     * without animating.
     */
    int lastPageCount;
    private final int steps;
    float targetOffset;
    Interpolator interpolator;

    public WallpaperOffsetFrame(Workspace workspace) {
        this.workspace = workspace;
        targetOffset = 0.0f;
        // Starts centred while the target is 0. The first forced step, with no animation running,
        // jumps straight to the target.
        currentOffset = 0.5f;
        this.duration = 250;
        this.steps = 3;
        choreographer = Choreographer.getInstance();
        interpolator = new DecelerateInterpolator(1.5f);
    }

    /**
     * A callback whose pending redraw was already used by a forced step does nothing here.
     */
    public final void doFrame(long frameTime) {
        animate(false);
    }

    /**
     * Steps the offset once when a redraw is pending or force is set. The pending flag is cleared
     * first, so requestRedraw below can post a new callback for the next frame while the target is
     * not yet reached.
     */
    private void animate(boolean force) {
        if (scrolling || force) {
            scrolling = false;
            float delta = currentOffset;
            if (animating) {
                // At 125 ms, t = 0.5 and the factor 1.5 deceleration gives 1 - 0.5^3 = 0.875 of
                // the way. Animating turns false once elapsed reaches 250 ms.
                long timeElapsed = System.currentTimeMillis() - startTime;
                float t = ((float) timeElapsed) / duration;
                currentOffset = (interpolator.getInterpolation(t) * (targetOffset - startOffset)) + startOffset;
                animating = timeElapsed < duration;
            } else {
                currentOffset = targetOffset;
            }
            if (Math.abs(currentOffset - targetOffset) > 1.0E-7f) {
                requestRedraw();
            }
            // The manager is called only when the offset moved, a window token exists and
            // scrolling is enabled. The offset sent is read from the workspace's wallpaperOffset
            // instance, with y fixed at 0.5.
            if (Math.abs(delta - currentOffset) > 1.0E-7f && workspace.windowToken != null && workspace.wallpaperScrollEnabled) {
                try {
                    workspace.wallpaperManager.setWallpaperOffsets(workspace.windowToken, workspace.wallpaperOffset.currentOffset, 0.5f);
                    workspace.wallpaperOffset.updateWallpaperSteps();
                } catch (IllegalArgumentException ie) {
                    Log.e("Launcher.Workspace", "Error updating wallpaper offset: " + ie);
                }
            }
        }
    }

    /**
     * Unlike WallpaperOffsetController, this counts child views. It gives 1 only with at least 3
     * non-leading pages and an extra empty screen.
     */
    private int hasExtraPage() {
        return (workspace.getChildCount() - workspace.getLeadingPageCount() >= 3 && workspace.hasExtraEmptyScreen()) ? 1 : 0;
    }

    /**
     * With 5 children, 1 leading and an extra empty screen, the result is 5 - 1 - 1 = 3.
     */
    private int getTrailingCount() {
        return (workspace.getChildCount() - hasExtraPage()) - workspace.getLeadingPageCount();
    }

    /**
     * The mapping follows WallpaperOffsetController.updateWallpaper. Afterwards it forces an
     * immediate step instead of waiting for the next frame.
     */
    public final void updateTarget() {
        float target;
        // With one page or none the target is the left edge.
        if (workspace.getChildCount() <= 1) {
            target = 0.0f;
        } else {
            int firstPage;
            int lastPage;
            int extraPages = hasExtraPage();
            // In right-to-left layouts the ends are swapped, so the leading pages close the range.
            if (workspace.isLayoutRtl()) {
                firstPage = (workspace.getChildCount() - 1) - extraPages;
                lastPage = workspace.getLeadingPageCount();
            } else {
                firstPage = workspace.getLeadingPageCount();
                lastPage = (workspace.getChildCount() - 1) - extraPages;
            }
            int start = workspace.getScrollForPage(firstPage);
            int range = workspace.getScrollForPage(lastPage) - start;
            // No scroll range gives target 0, which avoids dividing by zero.
            if (range == 0) {
                target = 0.0f;
            } else {
                // In RTL, scroll is measured from the left of the last child less the viewport
                // offset.
                int offset = workspace.isLayoutRtl() ? workspace.getPageAt(workspace.getChildCount() - 1).getLeft() - workspace.getViewportOffsetX() : 0;
                int finalScrollX = workspace.getScrollX();
                int trailingCount = getTrailingCount();
                if (workspace.wallpaperOverscroll) {
                    // Fold scrolling past either end back into the scroll range
                    if (finalScrollX > range) {
                        // With range 2000, scroll 2100 and 4 trailing pages, the result is 2000 -
                        // 100 * 4 = 1600.
                        finalScrollX = range - ((finalScrollX - range) * trailingCount);
                    } else if (finalScrollX < 0) {
                        // Scroll -50 with 4 trailing pages becomes 200.
                        finalScrollX = -finalScrollX * trailingCount;
                    }
                }
                float scrollProgress = Math.max(0.0f, Math.min(1.0f, (float) (finalScrollX - start - offset) / range));
                // The divisor is at least 3, so 2 trailing pages in LTR move the wallpaper at most
                // a third of the way, progress * 1 / 3.
                int max = Math.max(3, trailingCount - 1);
                target = scrollProgress * ((workspace.isLayoutRtl() ? (max - trailingCount) + 1 : 0) + trailingCount - 1) / max;
            }
        }
        // The rest acts on the workspace's wallpaperOffset instance. Its requestRedraw posts a
        // frame if none is pending.
        WallpaperOffsetFrame wallpaperOffsetFrame = workspace.wallpaperOffset;
        wallpaperOffsetFrame.requestRedraw();
        wallpaperOffsetFrame.targetOffset = Math.max(0.0f, Math.min(target, 1.0f));
        // A page count change after the first one eases from the current offset for 250 ms instead
        // of jumping.
        if (wallpaperOffsetFrame.getTrailingCount() != wallpaperOffsetFrame.lastPageCount) {
            if (wallpaperOffsetFrame.lastPageCount > 0) {
                wallpaperOffsetFrame.animating = true;
                wallpaperOffsetFrame.startOffset = wallpaperOffsetFrame.currentOffset;
                wallpaperOffsetFrame.startTime = System.currentTimeMillis();
            }
            wallpaperOffsetFrame.lastPageCount = wallpaperOffsetFrame.getTrailingCount();
        }
        // Forced, so the step runs even though a frame callback is also pending.
        workspace.wallpaperOffset.animate(true);
    }

    public final float getCurrentOffset() {
        return currentOffset;
    }

    /**
     * The x step comes from the workspace and the y step is 1.0.
     */
    final void updateWallpaperSteps() {
        workspace.wallpaperManager.setWallpaperOffsetSteps(workspace.getWallpaperStep(), 1.0f);
    }

    /**
     * Posts at most one frame callback at a time, and calls made before that frame runs are
     * ignored.
     */
    private void requestRedraw() {
        if (!scrolling) {
            scrolling = true;
            choreographer.postFrameCallback(this);
        }
    }

    /**
     * Jumps straight to the target without stepping, and without calling the wallpaper manager.
     */
    public final void settle() {
        currentOffset = targetOffset;
    }
}
