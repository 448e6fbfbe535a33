package com.app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Marks the folder closing; once shrunk back to its icon it is taken off and tidied. */
final class CloseAnimationListener extends AnimatorListenerAdapter {
    private final Folder folder;

    CloseAnimationListener(Folder folder) {
        this.folder = folder;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // State 1 lasts only while the close animation runs.
        folder.animationState = 1;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The layer is dropped before onCloseComplete tidies the folder.
        folder.setLayerType(View.LAYER_TYPE_NONE, null);
        Folder.onCloseComplete(folder);
        // Reset last, so onCloseComplete still sees state 1.
        folder.animationState = 0;
    }
}
