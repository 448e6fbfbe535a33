/*
 * AsyncTask that downloads a theme preview bitmap through ThemeConfigService on a worker thread.
 * Back on the UI thread, it sets the bitmap as the background of the ImageView given to setTarget.
 * ThemeListAdapter sets the target before calling execute with the URL and the package name.
 */
package com.i.launcher.theme.store;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.i.launcher.theme.store.config.ThemeConfigService;

public final class PreviewLoadTask extends AsyncTask
{
    private ImageView target;
    final ThemeListAdapter adapter;

    protected final Object doInBackground(Object[] params)
    {
        String[] args = (String[])params;
        // Params are the thumbnail url and the theme's package name, in that order.
        return ThemeConfigService.downloadPreview(args[0], args[1]);
    }

    protected final void onPostExecute(Object result)
    {
        Bitmap bitmap = (Bitmap)result;
        // Without a target, the downloaded bitmap is discarded.
        if (this.target != null)
            this.target.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    public PreviewLoadTask(ThemeListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public final void setTarget(ImageView target)
    {
        this.target = target;
    }
}
