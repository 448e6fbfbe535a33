/*
 * Layout task that places a new drag view at one cell of a cell layout. It removes any earlier
 * drag view on the workspace first, so the workspace tracks only one. It then positions and starts
 * the new view, adds it to the layout, refreshes the layout, and sets drag mode 1.
 */
package com.app.launcher;

final class DropRunnable implements LayoutTask {
    CellLayout cellLayout;
    int cellX;
    int cellY;
    final Workspace workspace;

    public DropRunnable(Workspace workspace, CellLayout layout, int x, int y) {
        this.workspace = workspace;
        cellLayout = layout;
        cellX = x;
        cellY = y;
    }

    @Override
    public final void run() {
        if (workspace.dragView != null) {
            workspace.dragView.remove();
        }
        workspace.dragView = new DragView(Workspace.launcher, null);
        workspace.dragView.setCell(cellX, cellY);
        workspace.dragView.setCellLayout(cellLayout);
        workspace.dragView.start();
        cellLayout.addDragView(workspace.dragView);
        cellLayout.refresh();
        workspace.setDragMode(1);
    }
}
