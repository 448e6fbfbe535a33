package com.i.launcher.theme.store;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.i.launcher.theme.store.config.ThemeConfigService;

/**
 * Downloads a preview off the main thread and shows it in the target view.
 */
public final class PreviewLoadTask extends AsyncTask
{
    private ImageView target;
    final ThemeListAdapter adapter;

    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
        String[] arrayOfString = (String[])paramArrayOfObject;
        // Params are the thumbnail url and the theme's package name, in that order.
        return ThemeConfigService.downloadPreview(arrayOfString[0], arrayOfString[1]);
    }

    protected final void onPostExecute(Object paramObject)
    {
        Bitmap localBitmap = (Bitmap)paramObject;
        // A null result still yields a BitmapDrawable, so the target shows an empty background.
        if (this.target != null)
            this.target.setBackgroundDrawable(new BitmapDrawable(localBitmap));
    }

    public PreviewLoadTask(ThemeListAdapter paramThemeListAdapter)
    {
        this.adapter = paramThemeListAdapter;
    }

    public final void setTarget(ImageView paramImageView)
    {
        this.target = paramImageView;
    }
}
