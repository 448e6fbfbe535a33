package com.app.launcher;

/**
 * A drag that stays out of an open folder closes it.
 */
final class ExitAlarmListener implements AlarmListener {
    private final Folder folder;

    ExitAlarmListener(Folder folder) {
        this.folder = folder;
    }

    @Override
    public final void onAlarm(DelayedRunner runner) {
        // The runner argument is not used; only the folder given at construction acts.
        folder.completeDragExit();
    }
}
