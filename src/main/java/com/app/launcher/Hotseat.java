package com.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The dock: one row of cells (a column when the layout is transposed) below the pages.
 */
public class Hotseat extends FrameLayout {
    private final CellLayout content;

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new CellLayout(context);
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid();
        int count = grid != null && grid.hotseatCount > 0 ? (int) grid.hotseatCount : 5;
        if (grid != null && grid.isTransposed()) {
            content.setGridSize(1, count);
        } else {
            content.setGridSize(count, 1);
        }
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final CellLayout getLayout() {
        return content;
    }
}
