package com.app.slidingmenu;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;

import com.app.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu takes the colour wallpaper's colour, and the frame the sidebar colour unless it is the default grey. */
@RunWith(RobolectricTestRunner.class)
public class SidebarColoursTest {

	@Test
	public void menuAndFrameTakeTheColoursOfTheSettings() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// commit, not apply, so the values are written before the host reads them.
		prefs.edit().putInt("pref_kk_color_wallpaper", 0xFF123456).putInt("pref_side_bar_background_color", 0xFF00AA00).commit();
		SidebarTestSupport.Host host = SidebarTestSupport.start();
		assertEquals(0xFF123456, ((ColorDrawable) host.getSlidingMenu().getBackground()).getColor());
		assertEquals(0xFF00AA00, ((ColorDrawable) host.findViewById(R.id.menu_frame).getBackground()).getColor());

		prefs.edit().putInt("pref_kk_color_wallpaper", 0xFF654321).commit();
		// The menu colour follows a changed setting without a restart once refreshMenuColor runs.
		host.refreshMenuColor();
		assertEquals(0xFF654321, ((ColorDrawable) host.getSlidingMenu().getBackground()).getColor());

		// the default grey leaves the frame's own colour
		prefs.edit().putInt("pref_side_bar_background_color", 0xFFAAAAAA).commit();
		// The frame colour is checked on a new host; only the menu colour was refreshed above.
		SidebarTestSupport.Host grey = SidebarTestSupport.start();
		assertEquals(0xE0202020, ((ColorDrawable) grey.findViewById(R.id.menu_frame).getBackground()).getColor());
	}
}
