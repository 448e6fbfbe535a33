package com.app.launcher;

/**
 * A step of the workspace's drag that DelayedRunner runs once the pointer rests.
 */
interface LayoutTask extends Runnable {
}
