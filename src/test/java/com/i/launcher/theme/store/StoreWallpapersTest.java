package com.i.launcher.theme.store;

import static com.i.launcher.theme.store.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.launcher.R;
import com.i.launcher.theme.store.config.DisplayConfig;
import com.i.launcher.theme.store.image.WallpaperFiles;
import com.i.launcher.theme.store.model.WallpaperEntry;
import com.i.launcher.theme.store.server.WallpaperServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The wallpapers the server lists are shown, and the one opened is set as the wallpaper. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreTestSupport.Wallpaper.class)
public class StoreWallpapersTest {
    /**
     * Built with port 0; the port actually used is read back through getPort for the address
     * preference.
     */
    WallpaperServer server;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new WallpaperServer(0);
        // Committed before any store activity starts, since the store reads its server address
        // from this preference.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_wallpaper_server", "http://127.0.0.1:" + server.getPort()).commit();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void serverWallpaperIsListedAndSet() throws Exception {
        // The full image is 1600 x 1200, a 4:3 shape; its preview is 160 x 120.
        server.publish("sea.png", StoreTestSupport.png(1600, 1200), StoreTestSupport.png(160, 120), "Sea");
        openAndSet();
        // decoded at about the screen's size, in the image's proportions
        assertEquals(4 * StoreTestSupport.Wallpaper.bitmap.getHeight(), 3 * StoreTestSupport.Wallpaper.bitmap.getWidth());
        assertTrue(StoreTestSupport.Wallpaper.bitmap.getWidth() <= DisplayConfig.screenWidth);
        // the wallpaper set is kept among the device's wallpapers
        assertTrue(WallpaperFiles.listThumbs().toString().contains("thumb/sea.png"));
    }

    /** With plenty of memory the image loader shows the wallpaper, which is kept in the cache and set cropped to the screen. */
    @Test
    public void withMoreMemoryTheLoadedImageIsCroppedToTheScreen() throws Exception {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB of total memory, enough for the image loader path.
        info.totalMem = 4L << 30;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        server.publish("hills.png", StoreTestSupport.png(1600, 1200), StoreTestSupport.png(160, 120), "Hills");
        openAndSet();
        // Unlike the 4:3 image, the set bitmap must have the screen's width-to-height ratio,
        // within 0.01.
        float screen = (float) DisplayConfig.screenWidth / DisplayConfig.screenHeight;
        assertEquals(screen, (float) StoreTestSupport.Wallpaper.bitmap.getWidth() / StoreTestSupport.Wallpaper.bitmap.getHeight(), 0.01f);
        // The URL here has no port, so the cache path must come out the same without the server's
        // port.
        assertTrue(new java.io.File(WallpaperFiles.getCachePath(Uri.parse("http://127.0.0.1/hills.png"))).exists());
    }

    /** Each row shows its own entry's preview: entries without a preview path, and a row bound again while its download runs. */
    @Test
    public void eachRowShowsItsOwnEntrysPreview() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayConfig.init(activity);
        // Wide and tall have no preview path; their rows show their own kept files, 60 and 20
        // pixels wide.
        WallpaperEntry wide = kept(activity, "wide.png", 60, 20, null);
        WallpaperEntry tall = kept(activity, "tall.png", 20, 60, null);
        // Hill has a preview URL but also a kept file, and the kept file's width of 30 is what
        // shows.
        WallpaperEntry hill = kept(activity, "hill.png", 30, 40, "http://127.0.0.1/hill.png");
        WallpaperEntry lake = new WallpaperEntry();
        File lakeThumb = new File(activity.getCacheDir(), "lake.png");
        FileOutputStream out = new FileOutputStream(lakeThumb);
        out.write(StoreTestSupport.png(50, 50));
        out.close();
        lake.previewPath = Uri.fromFile(lakeThumb).toString();
        // Lake's kept file is never written, so its row starts a download of the 50 x 50 image at
        // its file URI.
        lake.previewFile = new File(activity.getCacheDir(), "lake-local.png").getPath();
        WallpaperAdapter adapter = new WallpaperAdapter(activity, new ArrayList(Arrays.asList(wide, tall, hill, lake)));
        GridView grid = new GridView(activity);

        assertEquals(60, previewWidth(adapter.getView(0, null, grid)));
        assertEquals(20, previewWidth(adapter.getView(1, null, grid)));

        assertEquals(30, previewWidth(adapter.getView(2, null, grid)));
        View row = adapter.getView(3, null, grid);
        // The running download is kept as the image view's tag.
        final ThumbnailLoadTask download = (ThumbnailLoadTask) row.findViewById(R.id.wallpaperitem).getTag();
        // The row is bound to hill while lake's download runs; once it finishes, the row must
        // still show hill's 30, not lake's 50.
        row = adapter.getView(2, row, grid);
        waitFor(() -> download.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(30, previewWidth(row));
    }

    /**
     * Writes a width x height PNG as the entry's kept preview and sets the preview path, which may
     * be null.
     */
    private static WallpaperEntry kept(Context context, String name, int width, int height, String previewPath) throws Exception {
        WallpaperEntry entry = new WallpaperEntry();
        entry.previewFile = new File(context.getCacheDir(), name).getPath();
        entry.previewPath = previewPath;
        FileOutputStream out = new FileOutputStream(entry.previewFile);
        out.write(StoreTestSupport.png(width, height));
        out.close();
        return entry;
    }

    private static int previewWidth(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.wallpaperitem)).getDrawable()).getBitmap().getWidth();
    }

    /**
     * Opens the wallpaper tab, waits for the one published wallpaper, opens it in the viewer and
     * sets it; returns once the viewer finishes.
     */
    private void openAndSet() throws Exception {
        final WallpaperTabActivity tab = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
        final GridView grid = (GridView) tab.findViewById(R.id.online_grid);
        waitFor(() -> grid.getAdapter().getCount() == 1);

        grid.performItemClick(null, 0, 0);
        // The tab starts the viewer for a result, so it is read from the for-result record.
        Intent intent = shadowOf(tab).getNextStartedActivityForResult().intent;
        final WallpaperViewPagerActivity viewer = Robolectric.buildActivity(WallpaperViewPagerActivity.class, intent).setup().get();
        // The set button is pressed only once that view is no longer shown.
        waitFor(() -> !viewer.findViewById(R.id.watting).isShown());
        viewer.findViewById(R.id.set_wallpaper_button).performClick();
        waitFor(() -> viewer.isFinishing());
    }
}
