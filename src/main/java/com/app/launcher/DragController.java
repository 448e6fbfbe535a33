package com.app.launcher;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Runs a drag: the drag view follows the touch, the drop target under it hears enter, over and
 * exit, and on release the target takes the drop or the item goes back to its source. Resting at
 * the side edge turns the desktop page.
 */
public class DragController {
    /**
     * Milliseconds the touch must rest in the edge strip before the page turns.
     */
    private static final int EDGE_SCROLL_DELAY = 500;
    private final Launcher launcher;
    private final ArrayList<DropTarget> dropTargets = new ArrayList<>();
    private final ArrayList<DragListener> listeners = new ArrayList<>();
    private final DelayedRunner edgeScroll = new DelayedRunner();
    private final Rect tmpRect = new Rect();
    private final int edgeSize;
    private DragInfo dragInfo;
    private DropTarget lastTarget;
    private int lastX;
    private int lastY;
    private int scrollDirection;

    public DragController(Launcher launcher) {
        this.launcher = launcher;
        // The edge strip is 20 dp wide: at density 2.0 that is 40 px.
        edgeSize = (int) (20 * launcher.getResources().getDisplayMetrics().density);
        launcher.getDragLayer().setup(this);
        launcher.getWorkspace().setup(this);
        edgeScroll.setListener(new AlarmListener() {
            @Override
            public void onAlarm(DelayedRunner runner) {
                Workspace workspace = DragController.this.launcher.getWorkspace();
                // Steps from the page already being snapped to. The alarm is scheduled only when
                // the direction changes, so the page turns once per entry into the strip.
                workspace.snapToPage(workspace.getNextPage() + scrollDirection);
            }
        });
    }

    /**
     * Duplicates are ignored. Targets added later are hit-tested first.
     */
    public final void addDropTarget(DropTarget target) {
        if (!dropTargets.contains(target)) {
            dropTargets.add(target);
        }
    }

    public final void addDragListener(DragListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Drops a target or listener (a folder is both). */
    public final void removeDropTarget(Object target) {
        // Removes from both lists; absent entries are ignored.
        dropTargets.remove(target);
        listeners.remove(target);
    }

    public final boolean isDragging() {
        return dragInfo != null;
    }

    /**
     * Starts dragging an item whose view sits at (viewX, viewY) on the DragLayer, held at the last
     * touch point.
     */
    public final DragInfo startDrag(Bitmap bitmap, int viewX, int viewY, DragListener source, Object item) {
        // The start point is the last touch seen, so a touch must have passed through
        // onInterceptTouchEvent first. With the touch at (120, 300) and the view at (100, 260),
        // the offset is (20, 40).
        DragInfo d = new DragInfo();
        d.item = item;
        d.dragSource = source;
        d.x = lastX;
        d.y = lastY;
        d.xOffset = lastX - viewX;
        d.yOffset = lastY - viewY;
        d.dragView = new DragView(launcher, bitmap);
        d.dragView.show(launcher.getDragLayer(), d.xOffset, d.yOffset, lastX, lastY);
        dragInfo = d;
        // A copy, so a listener may add or remove listeners from inside the callback.
        for (DragListener l : new ArrayList<>(listeners)) {
            l.applyDropState(item);
        }
        // The target under the start point gets onDragStart at once, without waiting for a move.
        handleMove(lastX, lastY);
        return d;
    }

    final boolean onInterceptTouchEvent(MotionEvent ev) {
        // While no drag runs, every event updates the last point. During a drag only a down does,
        // and handleMove tracks the rest.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN || dragInfo == null) {
            lastX = (int) ev.getX();
            lastY = (int) ev.getY();
        }
        // The event that is taken from the child is handled here: the ViewGroup does not pass it on.
        return onTouchEvent(ev);
    }

    final boolean onTouchEvent(MotionEvent ev) {
        if (dragInfo == null) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                handleMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // Applies the release point first, so the drop is judged where the finger lifted.
                handleMove(x, y);
                drop();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
        // Every event of a running drag is consumed.
        return true;
    }

    private void handleMove(int x, int y) {
        DragInfo d = dragInfo;
        lastX = x;
        lastY = y;
        d.x = x;
        d.y = y;
        d.dragView.move(x, y);
        DropTarget target = findDropTarget(x, y);
        // Enter and exit fire only when the target under the touch changes; over and move fire on
        // every move.
        if (target != lastTarget) {
            if (lastTarget != null) {
                lastTarget.onDragExit(d);
            }
            if (target != null) {
                target.onDragStart(d);
            }
            lastTarget = target;
        }
        if (target != null) {
            target.onDragOver(d);
            target.onDragMove(d, new PointF(x, y));
        }
        int width = launcher.getDragLayer().getWidth();
        // With width 1080 and edge 40: x below 40 gives -1, x above 1040 gives 1, else 0.
        int direction = x < edgeSize ? -1 : x > width - edgeSize ? 1 : 0;
        // The timer restarts only when the direction changes, so resting in the strip does not
        // reset it, and leaving the strip cancels it.
        if (direction != scrollDirection) {
            scrollDirection = direction;
            edgeScroll.cancel();
            if (direction != 0) {
                edgeScroll.schedule(EDGE_SCROLL_DELAY);
            }
        }
    }

    private DropTarget findDropTarget(int x, int y) {
        // Walks from last to first, so where bounds overlap the target added last wins. Targets
        // with isDropTarget false are skipped.
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            if (target.isDropTarget()) {
                target.getDragBounds(tmpRect);
                if (tmpRect.contains(x, y)) {
                    return target;
                }
            }
        }
        return null;
    }

    private void drop() {
        DragInfo d = dragInfo;
        d.dragComplete = true;
        // The target is looked up again at the drop point rather than taken from lastTarget.
        DropTarget target = findDropTarget(d.x, d.y);
        boolean accepted = false;
        if (target != null) {
            // Exit comes before acceptsDrop, so the target has left its hover state when it
            // decides.
            target.onDragExit(d);
            if (target.acceptsDrop(d)) {
                target.onDropComplete(d);
                accepted = true;
            }
        }
        // The source gets the target only if it is a View, otherwise null.
        d.dragSource.onDrop(target instanceof View ? (View) target : null, d, false, accepted);
        endDrag();
    }

    /** Ends the drag without a drop: the item goes back to its source. */
    public final void cancelDrag() {
        DragInfo d = dragInfo;
        // Without a running drag this does nothing, so onScreenOff may call it at any time.
        if (d == null) {
            return;
        }
        d.cancelled = true;
        d.dragComplete = true;
        if (lastTarget != null) {
            lastTarget.onDragExit(d);
        }
        d.dragSource.onDrop(null, d, false, false);
        endDrag();
    }

    private void endDrag() {
        DragInfo d = dragInfo;
        // Cleared before the listeners run, so isDragging is false inside onDragEnd.
        dragInfo = null;
        lastTarget = null;
        scrollDirection = 0;
        edgeScroll.cancel();
        for (DragListener l : new ArrayList<>(listeners)) {
            l.onDragEnd();
        }
        // With deferCleanup set, the drag view stays and its removal is left to whoever set the
        // flag.
        if (!d.deferCleanup) {
            d.dragView.remove();
        }
    }
}
