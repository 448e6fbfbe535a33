/*
 * Listens to a folder icon animation. On end it finds the CellLayout holding the container, either
 * the container itself or its grandparent, and clears its folder rings. On cancel it leaves the
 * icon invisible at full scale.
 */
package com.app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

/**
 * After a folder animation, clears the folder rings of the enclosing CellLayout; on cancel hides the icon and
 * resets its scale.
 */
final class FolderAnimatorListener extends AnimatorListenerAdapter {
    private final ViewGroup container;
    private final FolderIcon icon;
    final Launcher launcher;

    FolderAnimatorListener(Launcher launcher, ViewGroup container, FolderIcon icon) {
        this.launcher = launcher;
        this.container = container;
        this.icon = icon;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (this.container != null) {
            if (this.container instanceof CellLayout) {
                ((CellLayout) this.container).clearFolderRings();
            } else {
                // Precondition: a container that is not a CellLayout must have a parent, because
                // getParent() is read here without a null check.
                ViewGroup parent = (ViewGroup) this.container.getParent().getParent();
                if (parent != null && parent instanceof CellLayout) {
                    ((CellLayout) parent).clearFolderRings();
                }
            }
        }

    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Setting alpha to 0 hides the icon while scale returns to 1, so a cancelled animation
        // leaves it hidden rather than half-scaled.
        this.icon.setAlpha(0.0F);
        this.icon.setScaleX(1.0F);
        this.icon.setScaleY(1.0F);
    }
}
