package com.app.launcher;

/**
 * Scrolls the all-apps list to the ruler's letter and shows that letter while it is held.
 */
final class RulerListener {
    final AppsSearchView view;

    RulerListener(AppsSearchView view) {
        this.view = view;
    }

    final void onLetterTouched(String letter) {
        view.helper.show(letter);
        AppsSearchView.scrollToPrefix(view, letter);
    }

    final void onLetterReleased() {
        view.helper.hide();
    }
}
