package com.i.launcher.theme.store;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.launcher.R;
import com.i.launcher.theme.store.model.ThemeEntry;
import com.i.launcher.util.BitmapUtils;
import com.i.launcher.util.PreviewFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * List adapter for installed themes; previews come from the theme package, a local file or a
 * download, in that order.
 */
public final class ThemeListAdapter extends BaseAdapter {
    /**
     * Drawable names tried in order when a theme package gives no explicit preview name.
     */
    public static final String[] previewNames = { "theme_preview1", "theme_preview", "preview", "preview1", "themepreview" };
    private List themes;
    protected LayoutInflater inflater;
    private Context context;
    /**
     * Maps package name to a one-slot Bitmap array, so an entry can exist while its bitmap is still
     * null and gets retried.
     */
    private HashMap bitmapCache;
    private Resources resources;

    public ThemeListAdapter(Context paramContext, List themes) {
        this.context = paramContext;
        // Resources are only needed, and only set, for the small-screen image size.
        if (ThemeTabActivity.isSmallScreen) this.resources = this.context.getResources();
        this.bitmapCache = new HashMap();
        this.themes = themes;
        this.inflater = ((LayoutInflater) paramContext.getSystemService("layout_inflater"));
    }

    public final int getCount() {
        return this.themes != null ? this.themes.size() : 0;
    }

    public final Object getItem(int paramInt) {
        return (ThemeEntry) this.themes.get(paramInt);
    }

    public final long getItemId(int paramInt) {
        return paramInt;
    }

    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        // Sizing is done only when a row is first inflated; recycled rows keep their size.
        if (paramView == null) {
            paramView = this.inflater.inflate(R.layout.theme_list_item, paramViewGroup, false);
            if (ThemeTabActivity.isSmallScreen) {
                FrameLayout localFrameLayout = (FrameLayout) paramView.findViewById(R.id.image_zone);
                ViewGroup.LayoutParams localLayoutParams = localFrameLayout.getLayoutParams();
                localLayoutParams.width = this.resources.getDimensionPixelSize(R.dimen.theme_list_img_widget_small);
                localLayoutParams.height = this.resources.getDimensionPixelSize(R.dimen.theme_list_img_height_small);
                localFrameLayout.setLayoutParams(localLayoutParams);
            }
        }
        ThemeEntry localWallpaperInfo = (ThemeEntry) this.themes.get(paramInt);
        TextView localTextView = (TextView) paramView.findViewById(R.id.theme_name);
        ImageView localImageView1 = (ImageView) paramView.findViewById(R.id.image_view);
        ImageView localImageView2 = (ImageView) paramView.findViewById(R.id.apply_icon);
        try {
            // A package preview wins; a null result falls through to the local file, then the
            // download.
            Bitmap localBitmap = loadPackagePreview(localWallpaperInfo.packageName);
            if (localBitmap == null)
                if (PreviewFileUtils.exists(localWallpaperInfo.largeUrl)) {
                    try {
                        localBitmap = loadPreview(paramInt, localWallpaperInfo.largeUrl);
                        if (localBitmap == null) {
                            localImageView1.setBackgroundResource(R.color.default_list_background_color);
                            // A file that fails to decode is deleted so the next bind downloads it
                            // again.
                            PreviewFileUtils.delete(localWallpaperInfo.largeUrl);
                        } else {
                            localImageView1.setBackgroundDrawable(new BitmapDrawable(localBitmap));
                        }
                    } catch (OutOfMemoryError localOutOfMemoryError) {
                        // Out of memory leaves the default background, so the row still shows.
                        System.gc();
                        localImageView1.setBackgroundResource(R.color.default_list_background_color);
                    }
                } else if (localWallpaperInfo.thumbUrl != null) {
                    localImageView1.setBackgroundResource(R.color.default_list_background_color);
                    PreviewLoadTask localPreviewLoadTask = new PreviewLoadTask(this);
                    localPreviewLoadTask.setTarget(localImageView1);
                    localPreviewLoadTask.execute(new String[]{localWallpaperInfo.thumbUrl, localWallpaperInfo.packageName});
                } else {
                    localImageView1.setBackgroundResource(R.color.default_list_background_color);
                }
            else
                localImageView1.setBackgroundDrawable(new BitmapDrawable(localBitmap));
        } catch (OutOfMemoryError localOutOfMemoryError) {
            System.gc();
            localImageView1.setBackgroundResource(R.color.default_list_background_color);
        } catch (Exception localException) {
            localImageView1.setBackgroundResource(R.color.default_list_background_color);
        }
        localTextView.setText(localWallpaperInfo.title);
        int i = localWallpaperInfo.count;
        View localView1 = paramView.findViewById(R.id.new_icon);
        View localView2 = paramView.findViewById(R.id.hot_icon);
        // A count of 1 shows the new badge and 2 the hot badge; other values show neither.
        switch (i) {
            case 1:
                localView1.setVisibility(View.VISIBLE);
                localView2.setVisibility(View.GONE);
                break;
            case 2:
                localView1.setVisibility(View.GONE);
                localView2.setVisibility(View.VISIBLE);
                break;
            default:
                localView1.setVisibility(View.GONE);
                localView2.setVisibility(View.GONE);
                break;
        }
        // The row tag is the theme's package name, which click handlers read.
        paramView.setTag(localWallpaperInfo.packageName);
        if (localWallpaperInfo.checked) {
            localImageView2.setVisibility(View.VISIBLE);
            localImageView2.setImageResource(R.drawable.theme_apply_icon);
        } else {
            localImageView2.setVisibility(View.GONE);
        }
        return paramView;
    }

    /**
     * After this the adapter holds no list, so getCount returns 0 and getView must not be called.
     */
    public final void clear() {
        this.context = null;
        this.inflater = null;
        Iterator localIterator = this.themes.iterator();
        while (localIterator.hasNext()) {
            ThemeEntry localWallpaperInfo = (ThemeEntry) localIterator.next();
            localWallpaperInfo.title = null;
            localWallpaperInfo.packageName = null;
            localWallpaperInfo.largeUrl = null;
            localWallpaperInfo.checked = false;
            localWallpaperInfo.count = 0;
        }
        this.themes.clear();
        this.themes = null;
    }

    private Bitmap loadPreview(int paramInt, String paramString) {
        // Cached by package name, not by file path.
        String str = ((ThemeEntry) this.themes.get(paramInt)).packageName;
        Bitmap[] arrayOfBitmap = (Bitmap[]) this.bitmapCache.get(str);
        if (arrayOfBitmap == null) {
            arrayOfBitmap = new Bitmap[1];
            this.bitmapCache.put(str, arrayOfBitmap);
        }
        if (arrayOfBitmap[0] == null) {
            // Decodes with the target size 169 by 286 passed to decodeSampledFile.
            arrayOfBitmap[0] = BitmapUtils.decodeSampledFile(paramString, 169, 286);
            // Remove a preview file that cannot be decoded
            if (arrayOfBitmap[0] == null)
                try {
                    File localFile = new File(paramString);
                    localFile.delete();
                } catch (Exception localException) {
                }
        }
        return arrayOfBitmap[0];
    }

    private Bitmap loadPackagePreview(String paramString) {
        Bitmap localBitmap = null;
        Bitmap[] arrayOfBitmap = (Bitmap[]) this.bitmapCache.get(paramString);
        Context localContext;
        // The first lookup creates a cache slot; later lookups return what it holds: the package's
        // preview, the local one loadPreview keeps under the same name, or null.
        if (arrayOfBitmap == null) {
            if (this.themes == null)
                return localBitmap;
            try {
                localContext = this.context.createPackageContext(paramString, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
                // An unknown package falls back to this app's context so its built-in previews
                // resolve.
                localContext = this.context;
                localNameNotFoundException.printStackTrace();
            }
            if (localContext == null)
                return localBitmap;
            arrayOfBitmap = new Bitmap[1];
            this.bitmapCache.put(paramString, arrayOfBitmap);
        } else {
            return arrayOfBitmap[0];
        }
        if (arrayOfBitmap[0] == null) {
            Resources localResources = localContext.getResources();
            int i;
            // Built-in themes use this app's own drawables by name.
            if (paramString.equals("com.i.launcher.androidL")) {
                i = localResources.getIdentifier("theme_preview_default", "drawable", this.context.getPackageName());
            } else if (paramString.equals("native")) {
                i = localResources.getIdentifier("theme_preview_native", "drawable", this.context.getPackageName());
            } else if (paramString.equals("com.i.launcher.colortheme")) {
                i = localResources.getIdentifier("theme_preview_color", "drawable", this.context.getPackageName());
            } else {
                // A theme package may name its preview drawable in a "theme_preview1" string resource
                Resources localThemeResources = localContext.getResources();
                int k = localThemeResources.getIdentifier("theme_preview1", "string", localContext.getPackageName());
                // getIdentifier returns 0 when not found, so k > 0 means the string exists.
                if (k > 0)
                    i = localThemeResources.getIdentifier(localThemeResources.getString(k), "drawable", localContext.getPackageName());
                else
                    i = 0;
                if (i == 0)
                    for (k = 0; k < previewNames.length; k++) {
                        i = localThemeResources.getIdentifier(previewNames[k], "drawable", localContext.getPackageName());
                        if (i > 0) break;
                    }
            }
            BitmapFactory.Options localOptions = new BitmapFactory.Options();
            localOptions.inJustDecodeBounds = true;
            // First pass reads only the bounds to choose the sample size; the second pass decodes.
            BitmapFactory.decodeResource(localResources, i, localOptions);
            localOptions.inSampleSize = BitmapUtils.calculateInSampleSize(localOptions);
            localOptions.inJustDecodeBounds = false;
            arrayOfBitmap[0] = BitmapFactory.decodeResource(localResources, i, localOptions);
        }
        localBitmap = arrayOfBitmap[0];
        return localBitmap;
    }

}
