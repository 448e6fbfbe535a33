/*
 * Draws each theme row with its label and, when the icon is a live bitmap, its icon; rows are
 * inflated with the chooser's inflater, so showThemeChooser must have set it first.
 */
package com.i.launcher.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.launcher.R;

import java.util.List;

final class ThemeListAdapter extends ArrayAdapter {
	final IconThemeChooser chooser;
	
	public ThemeListAdapter(IconThemeChooser chooser, Context context,
			List items) {
		super(context, R.layout.icon_text_item, items);

		this.chooser = chooser;
	}

	private int layoutId = R.layout.icon_text_item;

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		if (convertView != null) {
			v = convertView;
		} else {
			// The null root means the layout root's own layout params are ignored.
			v = chooser.inflater.inflate(layoutId, null, false);

		}
		ThemeItem item = (ThemeItem) this.getItem(position);

		TextView t = (TextView) v.findViewById(R.id.text);
		t.setText(item.getLabel());
		
		ImageView iv = (ImageView) v.findViewById(R.id.icon);
		// Clearing first keeps a recycled row from showing the previous theme's icon if the checks
		// below fail.
		iv.setImageDrawable(null);
		
		try { 
			// A null or non-bitmap icon throws here and is swallowed, leaving the row without an
			// icon.
			Bitmap bitmap = ((BitmapDrawable) item.getIcon()).getBitmap();
		    if (!bitmap.isRecycled()) 
		    {
				iv.setImageDrawable(item.getIcon());
		    } else {
		    	// A recycled bitmap is dropped from the item, so later calls take the exception
		    	// path instead.
		    	item.clearIcon();
		    }
			
		} catch (Exception e) {
		
		}
		return v;
	}

}
