package com.i.launcher.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.app.launcher.R;
import com.i.launcher.theme.store.config.DisplayConfig;
import com.i.launcher.theme.store.config.WpaperConfigService;
import com.i.launcher.theme.store.image.WallpaperFiles;

/**
 * The store's wallpaper tab: the server's wallpapers (tab 0) and the ones kept on the device (tab 1).
 */
public class WallpaperTabActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * The three request codes must stay distinct, because onActivityResult routes by them.
     */
    static final int REQUEST_VIEW = 1;
    static final int REQUEST_PICK = 2;
    static final int REQUEST_CROP = 3;
    private GridView onlineGrid;
    private WallpaperLocalView localView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen figures are read before the grids size their images.
        DisplayConfig.init(this);
        setContentView(R.layout.store_wallpaper_tab);
        onlineGrid = (GridView) findViewById(R.id.online_grid);
        onlineGrid.setOnItemClickListener(this);
        localView = new WallpaperLocalView(this);
        ((FrameLayout) findViewById(R.id.wallpaper_content)).addView(localView);
        findViewById(R.id.online_button).setOnClickListener(new FirstTabClickListener(this));
        findViewById(R.id.local_button).setOnClickListener(new SecondTabClickListener(this));
        // The kept config is shown at once, even offline. The background update below redraws only
        // when a newer config was kept.
        showOnline();
        selectTab(0);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // This network read runs off the main thread.
                return WpaperConfigService.updateConfig(WallpaperTabActivity.this);
            }

            @Override
            protected void onPostExecute(Boolean updated) {
                if (updated) {
                    showOnline();
                }
            }
        }.execute();
    }

    private void showOnline() {
        onlineGrid.setAdapter(new WallpaperAdapter(this, WallpaperFiles.parseWallpapers(WallpaperFiles.readConfig(this))));
    }

    void selectTab(int index) {
        onlineGrid.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        localView.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
    }

    /** Opens the viewer on the tapped server wallpaper. */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this, WallpaperViewPagerActivity.class);
        // The item must be Serializable, because the viewer reads it back with
        // getSerializableExtra.
        intent.putExtra("wallpaper", (java.io.Serializable) parent.getItemAtPosition(position));
        startActivityForResult(intent, REQUEST_VIEW);
    }

    /** A picked image goes to the cropper; a wallpaper set by the viewer or the cropper closes the store. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or one without data is ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // A picked image is cropped before use. The cropper's own result comes back as
        // REQUEST_CROP.
        if (requestCode == REQUEST_PICK) {
            startActivityForResult(new Intent(this, WallpaperCropperActivity.class).setData(data.getData()), REQUEST_CROP);
        } else if ("finish".equals(data.getStringExtra("order"))) {
            (getParent() == null ? this : getParent()).finish();
        }
    }
}
