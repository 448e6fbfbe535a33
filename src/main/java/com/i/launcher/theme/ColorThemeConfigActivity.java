package com.i.launcher.theme;

import android.content.SharedPreferences;
import android.preference.PreferenceActivity;

public class ColorThemeConfigActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * ARGB colors, all fully opaque (alpha 0xFF). Indexes into this array identify a color, so
	 * reordering changes what stored indexes mean.
	 */
	public final static int colors[] = {
			new Integer(0xFF009688).intValue(),
			new Integer(0xFF5677FC).intValue(),
			new Integer(0xFF9C27B0).intValue(),
			new Integer(0xFFE91E63).intValue(),
			new Integer(0xFF259B24).intValue(),
			new Integer(0xFFFF9800).intValue(),
			new Integer(0xFFFFEB3B).intValue(),
			new Integer(0xFF673AB7).intValue(),
			new Integer(0xFF607D8B).intValue(),
			new Integer(0xFF03A9F4).intValue() };
	
	private boolean changed = false;

	@Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, 
            String key) {
    }
}
