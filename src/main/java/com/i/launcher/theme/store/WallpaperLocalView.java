package com.i.launcher.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.app.launcher.R;
import com.i.launcher.theme.store.image.WallpaperFiles;

import java.util.List;

/**
 * The wallpapers kept on the device, after a cell for picking an image from the gallery.
 */
final class WallpaperLocalView extends GridView {
    final Activity activity;
    List wallpapers;
    final LocalWallpaperAdapter adapter;
    final int placeholder = R.drawable.ic_images;

    WallpaperLocalView(Activity activity) {
        super(activity);
        this.activity = activity;
        // The first cell is the gallery picker, followed by the kept thumbnails.
        setNumColumns(2);
        // The list is read once here, so files added later do not show without a new view.
        wallpapers = WallpaperFiles.listThumbs();
        adapter = new LocalWallpaperAdapter(this, (byte) 0);
        setAdapter(adapter);
        setOnItemClickListener(new LocalItemClickListener(this));
        setOnItemLongClickListener(new LocalItemLongClickListener(this));
    }

    /** Asks the gallery for an image; the result goes to the activity. */
    static void pickWallpaper(WallpaperLocalView view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // Starting from the activity with REQUEST_PICK sends the result to
        // WallpaperTabActivity.onActivityResult, which passes it on to the cropper.
        view.activity.startActivityForResult(intent, WallpaperTabActivity.REQUEST_PICK);
    }
}
