package com.app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Ends an item's flight into a folder preview: redraws the icon and runs what waited for it. */
final class FirstItemAnimationCallback extends AnimatorListenerAdapter {
    private final FolderIcon folderIcon;
    private final Runnable onComplete;

    FirstItemAnimationCallback(FolderIcon folderIcon, Runnable onComplete) {
        this.folderIcon = folderIcon;
        this.onComplete = onComplete;
    }

    /**
     * Animator also calls this after a cancel, so a cancelled flight still redraws the icon and
     * runs onComplete.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // The redraw is queued before onComplete runs; a null onComplete is allowed.
        folderIcon.invalidate();
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
