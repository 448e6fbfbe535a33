/*
 * Layout task that, during a drag, works out where the dragged view would land on the workspace's
 * current target layout and draws the drop outline there. It first finds the nearest area that
 * fits the minimum span and records that cell as the drag-over cell. It then asks the layout to
 * reorder cells for the wanted span in drag-over mode, and the span granted can be smaller. A
 * valid cell sets drag mode 3, and an invalid one clears the layout's drop state. Positions are
 * read from the workspace's own drag center.
 */
package com.app.launcher;

import android.view.View;

final class LayoutRunnable implements LayoutTask {
    DragOptions dragOptions;
    int spanX;
    int spanY;
    float[] dragCenter;
    View view;
    final Workspace workspace;
    int minSpanX;
    int minSpanY;

    public LayoutRunnable(Workspace workspace, float[] dragCenter, int minSpanX, int minSpanY, int spanX, int spanY, DragOptions dragOptions, View view) {
        this.workspace = workspace;
        this.dragCenter = dragCenter;
        this.minSpanX = minSpanX;
        this.minSpanY = minSpanY;
        this.spanX = spanX;
        this.spanY = spanY;
        this.view = view;
        this.dragOptions = dragOptions;
    }

    @Override
    public final void run() {
        int[] resultSpan = new int[2];
        // The search uses only the minimum span, so the recorded drag-over cell is where the
        // smallest acceptable size fits closest to the drag center.
        workspace.targetCell = Workspace.findNearestArea((int) workspace.dragCenter[0], (int) workspace.dragCenter[1], minSpanX, minSpanY, workspace.dragTargetLayout, workspace.targetCell);
        workspace.dragOverCellX = workspace.targetCell[0];
        workspace.dragOverCellY = workspace.targetCell[1];
        // reorderCells receives the nearest cell as its starting point and writes the span it
        // actually grants into resultSpan.
        workspace.targetCell = workspace.dragTargetLayout.reorderCells((int) workspace.dragCenter[0], (int) workspace.dragCenter[1], minSpanX, minSpanY, spanX, spanY, view, workspace.targetCell, resultSpan, CellLayout.MODE_DRAG_OVER);
        // A negative coordinate means no placement was found.
        if (workspace.targetCell[0] < 0 || workspace.targetCell[1] < 0) {
            workspace.dragTargetLayout.clearDropState();
        } else {
            workspace.setDragMode(3);
        }
        // The drop is flagged as a resize when the granted span differs from spanX/spanY. For
        // example, asking for 2x2 and getting 2x1.
        boolean resize = resultSpan[0] != spanX || resultSpan[1] != spanY;
        workspace.dragTargetLayout.showDropOutline(view, workspace.dragOutline, workspace.targetCell[0], workspace.targetCell[1], resultSpan[0], resultSpan[1], resize, dragOptions.getOffsetX(), dragOptions.getOffsetY());
    }
}
