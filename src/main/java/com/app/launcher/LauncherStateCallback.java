/*
 * Holds the launcher and an int state that starts at 0.
 */
package com.app.launcher;

final class LauncherStateCallback implements LauncherMarker {
    int state = 0;
    final Launcher launcher;

    LauncherStateCallback(Launcher launcher) {
        this.launcher = launcher;
    }
}
