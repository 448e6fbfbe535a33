/*
 * Lists the four states the workspace view can take.
 */
package com.app.launcher;

enum WorkspaceState {
    NORMAL,
    SPRING_LOADED,
    SMALL,
    OVERVIEW
}
