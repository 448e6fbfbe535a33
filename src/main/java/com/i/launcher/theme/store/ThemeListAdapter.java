/*
 * List adapter that draws each theme as a row with a preview image, title, new or hot badge and an
 * applied mark. Previews are tried in order: a drawable inside the theme package, a local preview
 * file, a background PreviewLoadTask download, and finally a plain background colour. Both bitmap
 * loaders share one cache keyed by package name. clear() drops the context and empties the
 * entries, after which getCount reports 0.
 */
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

public final class ThemeListAdapter extends BaseAdapter {
    /**
     * Drawable names tried in this order inside a theme package that does not name its own preview
     * through a string resource.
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
    /**
     * Set only on small screens, where getView uses it to shrink each row's image zone.
     */
    private Resources resources;

    public ThemeListAdapter(Context context, List themes) {
        this.context = context;
        if (ThemeTabActivity.isSmallScreen) this.resources = this.context.getResources();
        this.bitmapCache = new HashMap();
        this.themes = themes;
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public final int getCount() {
        return this.themes != null ? this.themes.size() : 0;
    }

    public final Object getItem(int position) {
        return this.themes.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // Small-screen resizing happens only when a row is first inflated; recycled rows keep the
        // sizes they were given.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.theme_list_item, parent, false);
            if (ThemeTabActivity.isSmallScreen) {
                FrameLayout imageZone = (FrameLayout) convertView.findViewById(R.id.image_zone);
                ViewGroup.LayoutParams params = imageZone.getLayoutParams();
                params.width = this.resources.getDimensionPixelSize(R.dimen.theme_list_img_widget_small);
                params.height = this.resources.getDimensionPixelSize(R.dimen.theme_list_img_height_small);
                imageZone.setLayoutParams(params);
            }
        }
        ThemeEntry theme = (ThemeEntry) this.themes.get(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.theme_name);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
        ImageView applyIcon = (ImageView) convertView.findViewById(R.id.apply_icon);
        try {
            // A null result, whether from a slot left empty or from no drawable found, moves on to
            // the local file, then the download URL, then the plain background.
            Bitmap bitmap = loadPackagePreview(theme.packageName);
            if (bitmap == null)
                if (PreviewFileUtils.exists(theme.previewFile)) {
                    try {
                        bitmap = loadPreview(position, theme.previewFile);
                        // A file that exists but will not decode is deleted here. Its empty cache
                        // slot then makes later binds skip straight to the download or
                        // plain-background branch.
                        if (bitmap == null) {
                            imageView.setBackgroundResource(R.color.default_list_background_color);
                            PreviewFileUtils.delete(theme.previewFile);
                        } else {
                            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        imageView.setBackgroundResource(R.color.default_list_background_color);
                    }
                } else if (theme.thumbUrl != null) {
                    imageView.setBackgroundResource(R.color.default_list_background_color);
                    // The row shows the plain background until the download finishes and the task
                    // replaces it.
                    PreviewLoadTask task = new PreviewLoadTask(this);
                    task.setTarget(imageView);
                    task.execute(new String[]{theme.thumbUrl, theme.packageName});
                } else {
                    imageView.setBackgroundResource(R.color.default_list_background_color);
                }
            else
                imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } catch (OutOfMemoryError e) {
            System.gc();
            imageView.setBackgroundResource(R.color.default_list_background_color);
        } catch (Exception e) {
            imageView.setBackgroundResource(R.color.default_list_background_color);
        }
        nameView.setText(theme.title);
        View newIcon = convertView.findViewById(R.id.new_icon);
        View hotIcon = convertView.findViewById(R.id.hot_icon);
        // count 1 shows the new badge, count 2 the hot badge, and any other value shows neither.
        switch (theme.count) {
            case 1:
                newIcon.setVisibility(View.VISIBLE);
                hotIcon.setVisibility(View.GONE);
                break;
            case 2:
                newIcon.setVisibility(View.GONE);
                hotIcon.setVisibility(View.VISIBLE);
                break;
            default:
                newIcon.setVisibility(View.GONE);
                hotIcon.setVisibility(View.GONE);
                break;
        }
        // The row tag is the theme's package name, which click handlers read.
        convertView.setTag(theme.packageName);
        // The entry's checked flag alone decides whether the applied icon shows.
        if (theme.checked) {
            applyIcon.setVisibility(View.VISIBLE);
            applyIcon.setImageResource(R.drawable.theme_apply_icon);
        } else {
            applyIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Nulls each entry's fields and then the list itself, so getCount returns 0. bitmapCache is
     * left as it is.
     */
    public final void clear() {
        this.context = null;
        this.inflater = null;
        Iterator iterator = this.themes.iterator();
        while (iterator.hasNext()) {
            ThemeEntry theme = (ThemeEntry) iterator.next();
            theme.title = null;
            theme.packageName = null;
            theme.previewFile = null;
            theme.checked = false;
            theme.count = 0;
        }
        this.themes.clear();
        this.themes = null;
    }

    /**
     * Decodes the file through BitmapUtils with the size arguments 169 and 286. The result is
     * stored under the package name of the entry at this position, so later loadPackagePreview
     * calls return it.
     */
    private Bitmap loadPreview(int position, String path) {
        // Cached by package name, not by file path.
        String packageName = ((ThemeEntry) this.themes.get(position)).packageName;
        Bitmap[] slot = (Bitmap[]) this.bitmapCache.get(packageName);
        if (slot == null) {
            slot = new Bitmap[1];
            this.bitmapCache.put(packageName, slot);
        }
        // A slot that already holds a bitmap is returned without reading the file again.
        if (slot[0] == null) {
            slot[0] = BitmapUtils.decodeSampledFile(path, 169, 286);
            // Remove a preview file that cannot be decoded
            if (slot[0] == null)
                try {
                    File file = new File(path);
                    file.delete();
                } catch (Exception e) {
                }
        }
        return slot[0];
    }

    /**
     * Decodes a preview drawable from the theme's own package resources in two passes: bounds
     * first, then a downsampled decode using BitmapUtils.calculateInSampleSize.
     */
    private Bitmap loadPackagePreview(String packageName) {
        Bitmap[] slot = (Bitmap[]) this.bitmapCache.get(packageName);
        Context themeContext;
        // The first lookup creates a cache slot; later lookups return what it holds: the package's
        // preview, the local one loadPreview keeps under the same name, or null.
        if (slot == null) {
            // After clear() the list is null, so no slot is made and null is returned.
            if (this.themes == null)
                return null;
            try {
                // When the package is not installed, this app's own context is used instead, so
                // the preview is looked up among this app's resources.
                themeContext = this.context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                themeContext = this.context;
                e.printStackTrace();
            }
            if (themeContext == null)
                return null;
            slot = new Bitmap[1];
            this.bitmapCache.put(packageName, slot);
        } else {
            return slot[0];
        }
        if (slot[0] == null) {
            Resources res = themeContext.getResources();
            int previewId;
            // These three package names map to fixed preview drawables, looked up under this app's
            // package name.
            if (packageName.equals("com.i.launcher.androidL")) {
                previewId = res.getIdentifier("theme_preview_default", "drawable", this.context.getPackageName());
            } else if (packageName.equals("native")) {
                previewId = res.getIdentifier("theme_preview_native", "drawable", this.context.getPackageName());
            } else if (packageName.equals("com.i.launcher.colortheme")) {
                previewId = res.getIdentifier("theme_preview_color", "drawable", this.context.getPackageName());
            } else {
                // A theme package may name its preview drawable in a "theme_preview1" string resource
                Resources themeResources = themeContext.getResources();
                int k = themeResources.getIdentifier("theme_preview1", "string", themeContext.getPackageName());
                if (k > 0)
                    previewId = themeResources.getIdentifier(themeResources.getString(k), "drawable", themeContext.getPackageName());
                else
                    previewId = 0;
                if (previewId == 0)
                    for (k = 0; k < previewNames.length; k++) {
                        previewId = themeResources.getIdentifier(previewNames[k], "drawable", themeContext.getPackageName());
                        if (previewId > 0) break;
                    }
            }
            // The slot is already cached, so if this decode yields no bitmap, slot[0] stays null
            // and later calls return null without retrying.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, previewId, options);
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options);
            options.inJustDecodeBounds = false;
            slot[0] = BitmapFactory.decodeResource(res, previewId, options);
        }
        return slot[0];
    }

}
