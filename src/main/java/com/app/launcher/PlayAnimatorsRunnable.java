/*
 * Lets a caller defer animation start. When run, it tells the stored set to play the given
 * animators together and then starts it.
 */
package com.app.launcher;

import android.animation.AnimatorSet;

import java.util.Collection;

final class PlayAnimatorsRunnable implements Runnable {
    private final AnimatorSet animators;
    private final Collection targets;
    final Launcher launcher;

    PlayAnimatorsRunnable(Launcher launcher, AnimatorSet animators, Collection targets) {
        this.launcher = launcher;
        this.animators = animators;
        this.targets = targets;
    }

    @Override
    public final void run() {
        // The collection is read only now, so animators added to it before run are included.
        this.animators.playTogether(this.targets);
        this.animators.start();
    }
}
