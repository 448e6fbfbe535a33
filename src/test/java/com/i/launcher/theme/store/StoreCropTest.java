package com.i.launcher.theme.store;

import static com.i.launcher.theme.store.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioGroup;

import com.app.launcher.R;
import com.app.launcher.WallpaperCropActivity;
import com.i.launcher.theme.store.config.DisplayConfig;
import com.i.launcher.theme.store.image.WallpaperFiles;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** An image picked from the gallery is cropped and set as the wallpaper. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreTestSupport.Wallpaper.class)
public class StoreCropTest {
    Context context = RuntimeEnvironment.getApplication();

    Uri image() throws Exception {
        // The name "beach" reappears as the thumb path and as the viewer's fileName extra.
        File file = new File(context.getCacheDir(), "beach.png");
        FileOutputStream out = new FileOutputStream(file);
        // 1000x800 with blank pixels. Only the size matters to the crop.
        out.write(StoreTestSupport.png(1000, 800));
        out.close();
        return Uri.fromFile(file);
    }

    /** Picks the image in the store's local wallpapers; returns the intent that opens the cropper. */
    Intent pick(Uri image) {
        WallpaperTabActivity tab = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
        // Switches to the local page. Child 1 of wallpaper_content is the local list.
        tab.findViewById(R.id.local_button).performClick();
        WallpaperLocalView local = (WallpaperLocalView) ((android.view.ViewGroup) tab.findViewById(R.id.wallpaper_content)).getChildAt(1);
        // Cell 0 is the choose cell, which opens the gallery picker.
        local.performItemClick(null, 0, 0);
        Intent pick = shadowOf(tab).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Handing back the picked URI makes the tab start the cropper for a result. That intent is
        // returned.
        shadowOf(tab).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        return shadowOf(tab).getNextStartedActivityForResult().intent;
    }

    @Test
    public void pickedImageIsCroppedToTheScreenAndSet() throws Exception {
        final WallpaperCropperActivity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class, pick(image())).setup().get();
        ((RadioGroup) cropper.findViewById(R.id.crop_type)).check(R.id.static_type);
        cropper.findViewById(R.id.crop_button).performClick();
        // The crop runs off the main thread, so this polls until the cropper finishes.
        waitFor(() -> cropper.isFinishing());
        // Static: the bitmap is one screen in size and the suggested width is one screen too.
        // Compare the 2 x width of a handed-over image.
        assertEquals(DisplayConfig.screenWidth, StoreTestSupport.Wallpaper.bitmap.getWidth());
        assertEquals(DisplayConfig.screenHeight, StoreTestSupport.Wallpaper.bitmap.getHeight());
        assertEquals(DisplayConfig.screenWidth, StoreTestSupport.Wallpaper.desired.x);
        // the image is now among the device's wallpapers
        assertTrue(WallpaperFiles.listThumbs().toString().contains("thumb/beach.png"));
    }

    /** An image that can't be read ends the crop without a crash; the spinner goes, nothing is set. */
    @Test
    public void unreadableImageEndsTheCropWithoutAWallpaper() throws Exception {
        // This file is never written.
        Uri gone = Uri.fromFile(new File(context.getCacheDir(), "gone.png"));
        final WallpaperCropperActivity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class, pick(gone)).setup().get();
        // Wallpaper.bitmap is static, so a value left by an earlier test is cleared first.
        StoreTestSupport.Wallpaper.bitmap = null;
        cropper.findViewById(R.id.crop_button).performClick();
        // A failed read hides the "watting" spinner and leaves the cropper open.
        waitFor(() -> cropper.findViewById(R.id.watting).getVisibility() == View.GONE);
        assertFalse(cropper.isFinishing());
        assertNull(StoreTestSupport.Wallpaper.bitmap);
    }

    /** Local list: a kept wallpaper opens in the viewer, is set, and is deleted with a long press. */
    @Test
    public void keptWallpaperIsOpenedSetAndDeleted() throws Exception {
        // Keeps the image among the local wallpapers without running the cropper.
        WallpaperCropperActivity.onWallpaperApplied(context, image());
        WallpaperTabActivity tab = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
        WallpaperLocalView local = (WallpaperLocalView) ((android.view.ViewGroup) tab.findViewById(R.id.wallpaper_content)).getChildAt(1);
        // Cell 0 is the choose cell, so cell n shows wallpapers[n - 1]. Wallpapers kept by other
        // tests may come first, so the cell is searched for.
        int cell = 1;
        while (!local.wallpapers.get(cell - 1).toString().endsWith("/beach.png")) {
            cell++;
        }
        // A real cell view is passed to the click and the long press.
        android.view.View view = local.getAdapter().getView(cell, null, local);
        local.performItemClick(view, cell, cell);
        Intent open = shadowOf(tab).getNextStartedActivityForResult().intent;
        // The viewer gets the file name without its extension.
        assertEquals("beach", open.getStringExtra("fileName"));
        final WallpaperViewPagerActivity viewer = Robolectric.buildActivity(WallpaperViewPagerActivity.class, open).setup().get();
        // Cleared so that the not-null check proves the viewer set the wallpaper.
        StoreTestSupport.Wallpaper.bitmap = null;
        viewer.findViewById(R.id.set_wallpaper_button).performClick();
        waitFor(() -> viewer.isFinishing());
        assertNotNull(StoreTestSupport.Wallpaper.bitmap);

        // A long press asks for confirmation, and the positive button deletes.
        local.getOnItemLongClickListener().onItemLongClick(local, view, cell, cell);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(WallpaperFiles.listThumbs().toString().contains("thumb/beach.png"));
        // The count is the thumbs plus the choose cell, so the list refreshed after the delete.
        assertEquals(WallpaperFiles.listThumbs().size() + 1, local.getAdapter().getCount());
    }

    /** Local list: scrolling recycles the choose cell and the wallpaper cells, and each keeps its own layout. */
    @Test
    public void recycledCellsOfTheLocalListKeepTheirOwnLayout() throws Exception {
        WallpaperCropperActivity.onWallpaperApplied(context, image());
        WallpaperTabActivity tab = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
        WallpaperLocalView local = (WallpaperLocalView) ((android.view.ViewGroup) tab.findViewById(R.id.wallpaper_content)).getChildAt(1);
        // Offers each cell type the other's view to recycle. A wallpaper cell must build its own
        // layout and tag, and the choose cell must not keep a wallpaperitem.
        View choose = local.getAdapter().getView(0, null, local);
        View wallpaper = local.getAdapter().getView(1, choose, local);
        assertNotNull(wallpaper.findViewById(R.id.wallpaperitem));
        assertNotNull(wallpaper.getTag());
        assertNull(local.getAdapter().getView(0, wallpaper, local).findViewById(R.id.wallpaperitem));
    }

    /** An image that can't be read is not kept as an empty wallpaper, and is kept once it can be read. */
    @Test
    public void aFailedCopyLeavesNoWallpaperAndALaterOneIsMade() throws Exception {
        File later = new File(context.getCacheDir(), "later.png");
        // later.png does not exist yet, so nothing can be read.
        WallpaperCropperActivity.onWallpaperApplied(context, Uri.fromFile(later));
        // The failed read must leave no kept wallpaper named later.jpg.
        assertFalse(WallpaperFiles.hasWallpaper("later.jpg"));
        FileOutputStream out = new FileOutputStream(later);
        out.write(StoreTestSupport.png(100, 80));
        out.close();
        // The same URI, now readable, must be kept despite the earlier failure.
        WallpaperCropperActivity.onWallpaperApplied(context, Uri.fromFile(later));
        assertTrue(WallpaperFiles.listThumbs().toString().contains("thumb/later.png"));
    }

    /** A gallery image given as a plain media content URI gives its file path. */
    @Test
    public void aPlainMediaUriGivesItsFilePath() {
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "beach.jpg");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Robolectric's media store gives a content URI for the new row.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        // the media store makes the name unique: beach-<number>.jpg
        assertTrue(new File(WallpaperFiles.getRealPath(context, uri)).getName().startsWith("beach"));
    }

    @Test
    public void handedOverImageIsSetScrolling() throws Exception {
        // The action other apps send to hand an image to the launcher.
        final WallpaperCropActivity activity = Robolectric.buildActivity(WallpaperCropActivity.class,
                new Intent("android.service.wallpaper.CROP_AND_SET_WALLPAPER").setData(image())).setup().get();
        activity.findViewById(R.id.set_wallpaper_button).performClick();
        waitFor(() -> activity.isFinishing());
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Without outputX or outputY the wallpaper scrolls. Both the bitmap and the suggested
        // width are twice the screen width.
        assertEquals(2 * width, StoreTestSupport.Wallpaper.bitmap.getWidth());
        assertEquals(2 * width, StoreTestSupport.Wallpaper.desired.x);
    }

    @Test
    public void handedOverImageIsSetAtTheAskedSize() throws Exception {
        final WallpaperCropActivity activity = Robolectric.buildActivity(WallpaperCropActivity.class,
                new Intent("android.service.wallpaper.CROP_AND_SET_WALLPAPER").setData(image())
                        .putExtra("outputX", 300).putExtra("outputY", 200)).setup().get();
        activity.findViewById(R.id.set_wallpaper_button).performClick();
        waitFor(() -> activity.isFinishing());
        // outputX and outputY fix the size at 300x200.
        assertEquals(300, StoreTestSupport.Wallpaper.bitmap.getWidth());
        assertEquals(200, StoreTestSupport.Wallpaper.desired.y);
    }
}
