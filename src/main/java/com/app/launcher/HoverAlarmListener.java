package com.app.launcher;

/**
 * After a drag rests on a folder cell, the items between the empty cell and that cell move up, and
 * the empty cell becomes the hovered one.
 */
final class HoverAlarmListener implements AlarmListener {
    private final Folder folder;

    HoverAlarmListener(Folder folder) {
        this.folder = folder;
    }

    @Override
    public final void onAlarm(DelayedRunner runner) {
        // The items are moved using the old empty cell before it is overwritten.
        Folder.realignItems(folder, folder.originalCell, folder.dropCell);
        // The values are copied, so originalCell and dropCell stay separate arrays.
        folder.originalCell[0] = folder.dropCell[0];
        folder.originalCell[1] = folder.dropCell[1];
    }
}
