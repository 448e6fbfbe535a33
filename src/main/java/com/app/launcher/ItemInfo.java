package com.app.launcher;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * One row of the favorites table: an item on the desktop (container -100), in the dock (-101) or
 * in a folder (the folder's id). itemType 0 app, 1 shortcut, 2 folder, -4 user folder.
 */
public class ItemInfo {
    /**
     * -1 means not set yet, for example an item not yet saved.
     */
    public long id = -1;
    public long container = -1;
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int itemType;
    public int rank;
    public CharSequence title;

    public Intent getIntent() {
        return null;
    }

    /**
     * Cell position is not written here; writeCellPosition does that. With a null title the title
     * column is left out.
     */
    void writeToValues(ContentValues values) {
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screenId);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        if (title != null) {
            values.put("title", title.toString());
        }
    }

    static void writeCellPosition(ContentValues values, int cellX, int cellY) {
        values.put("cellX", cellX);
        values.put("cellY", cellY);
    }

    static byte[] flattenBitmap(Bitmap bitmap) {
        // The capacity is the raw ARGB size: a 48 × 48 icon reserves 9216 bytes. PNG ignores the
        // quality value of 100.
        ByteArrayOutputStream out = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 4);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Drops what ties the item to views that are gone. */
    void unbind() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(id=" + id + " type=" + itemType + " container=" + container
                + " screen=" + screenId + " cell=" + cellX + "," + cellY + " span=" + spanX + "," + spanY
                + " title=" + title + ")";
    }
}
