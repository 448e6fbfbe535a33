package com.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A page of a tabbed folder; one tab title at a time can be in editing. */
public class FolderCellLayout extends FrameLayout {
    /**
     * Static, so one flag is shared by every folder page in the process.
     */
    static boolean titleEditing;

    public FolderCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static void exitTitleEditing() {
        titleEditing = false;
    }
}
