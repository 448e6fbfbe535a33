package com.app.launcher;

/**
 * Attribute sets read by custom views, in ascending id order as obtainStyledAttributes needs.
 */
final class Styleables {
    /** 0: ring colour, 3: ring width. */
    static final int[] FolderSearchRingView = {R.attr.ringColor, R.attr.ringGlowColor, R.attr.ringRadius, R.attr.ringWidth};

    private Styleables() {
    }
}
