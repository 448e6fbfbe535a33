package com.app.launcher;

/**
 * Marks the objects that hold a piece of the launcher's state.
 */
interface LauncherMarker {
}
