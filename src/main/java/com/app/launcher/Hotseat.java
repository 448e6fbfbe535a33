package com.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.i.launcher.gesture.AppChooserActivity;

/**
 * The dock: one row of cells (a column when the layout is transposed) below the pages.
 */
public class Hotseat extends FrameLayout {
    private final CellLayout content;
    private final GestureDetector swipes;

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new CellLayout(context);
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid();
        // Without a grid, or with a count of 0, the dock has 5 cells.
        int count = grid != null && grid.hotseatCount > 0 ? (int) grid.hotseatCount : 5;
        if (grid != null && grid.isTransposed()) {
            content.setGridSize(1, count);
        } else {
            content.setGridSize(count, 1);
        }
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipes = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float vx, float vy) {
                // Only mostly vertical flings count. Screen y grows downward, so a negative vy is
                // an upward swipe (3). GestureDetector can pass a null down event.
                return down != null && Math.abs(vy) > Math.abs(vx) && runSwipe(down, vy < 0 ? 3 : 4);
            }
        });
    }

    /** A swipe up (3) or down (4) on a dock item runs the action its gestures dialog set. */
    boolean runSwipe(MotionEvent down, int direction) {
        // The swipe acts on the cell nearest its start; an empty cell runs nothing.
        int[] cell = content.findNearestArea((int) down.getX(), (int) down.getY(), 1, 1, null);
        View icon = content.getChildAt(cell[0], cell[1]);
        return icon != null && icon.getTag() instanceof ItemInfo
                && AppChooserActivity.runGesture(getContext(), ((ItemInfo) icon.getTag()).id, direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipes.onTouchEvent(ev)) {
            // Once the fling is taken, the children get a cancel, so the touched icon drops its
            // press and no click follows.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    public final CellLayout getLayout() {
        return content;
    }
}
