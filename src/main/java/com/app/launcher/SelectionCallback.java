package com.app.launcher;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/** Keeps the copy/paste bar off the folder name field. */
final class SelectionCallback implements ActionMode.Callback {
    private final Folder folder;

    SelectionCallback(Folder folder) {
        this.folder = folder;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
