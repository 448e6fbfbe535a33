package com.app.launcher;

/**
 * Size of a folder icon's preview area and its inner padding, in pixels, shared by the preview
 * styles; FolderRingAnimator sets them from the device profile.
 */
final class CellSizes {
    /**
     * Both stay -1 until FolderRingAnimator sets them from the device profile.
     */
    static int cellWidth = -1;
    static int cellPadding = -1;
}
