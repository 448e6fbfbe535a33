package com.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The remove target beside app info: a desktop or dock item dropped on it leaves the desktop with
 * its row (a folder with its contents), and a system widget's id is freed (WidgetDeleteThread).
 */
public class DeleteDropTarget extends ButtonDropTarget {

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void applyDropState(Object item) {
        // Only desktop (-100) or dock (-101) items; anything else, including drags that aren't an
        // ItemInfo, leaves the target inactive.
        active = item instanceof ItemInfo
                && (((ItemInfo) item).container == -100L || ((ItemInfo) item).container == -101L);
        // Like the info target, it shows or hides its own bar.
        ((View) getParent()).setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public final boolean onDrop(DragInfo d) {
        ItemInfo item = (ItemInfo) d.item;
        // The view goes first, then the row; for a folder, its children's rows go with it.
        launcher.handleRemovedItems(new ArrayList<ItemInfo>(Collections.singletonList(item)));
        if (item instanceof FolderInfo) {
            LauncherModel.deleteFolderFromDatabase(launcher, (FolderInfo) item);
        } else {
            LauncherModel.deleteItemFromDatabase(launcher, item);
        }
        // Only a widget with an id other than -1 gets it freed.
        if (item instanceof LauncherAppWidgetInfo && ((LauncherAppWidgetInfo) item).appWidgetId != -1) {
            new WidgetDeleteThread(launcher, "deleteAppWidgetId", ((LauncherAppWidgetInfo) item).appWidgetId).start();
        }
        // Every drop that reaches here is accepted.
        return true;
    }
}
