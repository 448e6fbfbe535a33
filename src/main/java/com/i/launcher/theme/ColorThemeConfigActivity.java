/*
 * A preference screen holding a fixed palette of ten colors and implementing the shared-preference
 * change callback with an empty body.
 */
package com.i.launcher.theme;

import android.content.SharedPreferences;
import android.preference.PreferenceActivity;

public class ColorThemeConfigActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Packed ARGB values with alpha 0xFF, so every color is fully opaque.
	 */
	public final static int colors[] = {
			0xFF009688,
			0xFF5677FC,
			0xFF9C27B0,
			0xFFE91E63,
			0xFF259B24,
			0xFFFF9800,
			0xFFFFEB3B,
			0xFF673AB7,
			0xFF607D8B,
			0xFF03A9F4 };
	
	private boolean changed = false;

	@Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, 
            String key) {
    }
}
