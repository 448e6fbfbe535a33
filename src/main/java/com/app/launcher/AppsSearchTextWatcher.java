/*
 * Text watcher for the app search view that passes each change of the query, trimmed, to the
 * filter of the adapter on the view; only onTextChanged does any work.
 */
package com.app.launcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Filterable;

final class AppsSearchTextWatcher implements TextWatcher {
    final AppsSearchView view;

    AppsSearchTextWatcher(AppsSearchView view) {
        this.view = view;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The adapter is read on every change and cast to Filterable, so it must be set on the
        // view and implement Filterable before typing starts.
        if (this.view.adapter != null) {
            ((Filterable) this.view.adapter).getFilter().filter((s + "").trim());
        } else {
            new RuntimeException("must be call method setApps(...)");
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
