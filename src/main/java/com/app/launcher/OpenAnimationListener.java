package com.app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Marks the folder opening, then open: it announces the folder and focuses its first item. */
final class OpenAnimationListener extends AnimatorListenerAdapter {
    private final Folder folder;

    OpenAnimationListener(Folder folder) {
        this.folder = folder;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // animationState is 1 while the folder opens and 2 once it is open.
        folder.animationState = 1;
        Folder.announce(folder, String.format(folder.getContext().getString(R.string.folder_name_format),
                folder.folderInfo.title));
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        folder.animationState = 2;
        // Drops any layer kept for the animation once it has ended.
        folder.setLayerType(View.LAYER_TYPE_NONE, null);
        // Focus moves to the first item only after the folder is fully open.
        Folder.focusFirstItem(folder);
    }
}
