/*
 * Follows a folder-open animation. While it runs it holds the launcher's animating flag. When it
 * finishes, the workspace content becomes visible again, and if the launcher is still in WORKSPACE
 * state the folder's icon view is looked up by its info and reported to the launcher.
 */
package com.app.launcher;

import android.animation.Animator;
import android.view.View;

/**
 * On folder open end, clears animating, shows the workspace and, in WORKSPACE state, passes the folder's
 * icon on.
 */
final class FolderOpenAnimListener implements Animator.AnimatorListener {
    private final Folder folder;
    final Launcher launcher;

    FolderOpenAnimListener(Launcher launcher, Folder folder) {
        this.launcher = launcher;
        this.folder = folder;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.launcher.animating = true;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.launcher.animating = false;
        if (Launcher.workspace != null) {
            // Content is made visible whenever the animation ends, whatever the launcher's state.
            Launcher.workspace.getContentView().setVisibility(View.VISIBLE);
            if (this.launcher.state == LauncherState.WORKSPACE) {
                // The cast assumes the view mapped to this folder's info is a FolderIcon.
                FolderIcon icon = (FolderIcon) Launcher.workspace.getViewForInfo(this.folder.folderInfo);
                this.launcher.onFolderOpened(icon);
            }
        }

    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Only clears the flag; the view and callback work is left to onAnimationEnd, which the
        // framework also calls after a cancel.
        this.launcher.animating = false;
    }
}
