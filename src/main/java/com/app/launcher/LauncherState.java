package com.app.launcher;

/**
 * What the launcher shows: the desktop, the desktop in edit mode, or all apps over it.
 */
enum LauncherState {
    /**
     * The plain desktop, with no edit mode and no app list over it.
     */
    WORKSPACE,
    EDIT,
    ALL_APPS
}
