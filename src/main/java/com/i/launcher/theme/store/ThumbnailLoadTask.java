/*
 * AsyncTask that loads one preview bitmap from a URL string through the config service. On the UI
 * thread it puts the bitmap into its target ImageView if that view is still held. The view is held
 * weakly, and setTarget(null) detaches it so that a cancelled or stale task draws nothing.
 */
package com.i.launcher.theme.store;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.i.launcher.theme.store.config.WpaperConfigService;

import java.lang.ref.WeakReference;

public final class ThumbnailLoadTask extends AsyncTask {

	final WallpaperAdapter adapter;
	@Override
	protected final Object doInBackground(Object... params) {
		// Only the first URL is used.
		String[] urls = (String[]) params;
		return WpaperConfigService.loadBitmap(adapter.context, Uri.parse(urls[0]));
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		// A null result is still set, which clears the image.
		if(imageRef != null && imageRef.get() != null){
			((ImageView)imageRef.get()).setImageBitmap(bitmap);
		} 
	}

	public ThumbnailLoadTask(WallpaperAdapter wallpaperAdapter) {
		super();
		this.adapter = wallpaperAdapter;
	}
	private WeakReference imageRef;
	public final void setTarget(ImageView imageview) {
		if (imageview == null)
			imageRef = null;
		else
			imageRef = new WeakReference(imageview);

	}

}
