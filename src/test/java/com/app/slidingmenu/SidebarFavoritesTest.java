package com.app.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.app.launcher.ChoseAppsActivity;
import com.app.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** "+" opens the app picker; the app chosen is stored and shown, also after a restart. */
@RunWith(RobolectricTestRunner.class)
public class SidebarFavoritesTest {

	static FavoriteAppsView favorites(SidebarTestSupport.Host host) {
		// The favourites row inside the sidebar's favourite section.
		return ((SidebarListFragment) host.menuFragment).favoriteView.appsView;
	}

	@Test
	public void anAppPickedThroughPlusIsStoredAndShown() {
		ComponentName notes = SidebarTestSupport.install("com.test.notes");
		SidebarTestSupport.Host host = SidebarTestSupport.start();
		// With no favourite stored, the first slot opens the picker.
		favorites(host).findViewById(R.id.favorite_app_layout1).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
		// The picked apps come back under this request code.
		assertEquals(51, pick.requestCode);
		assertEquals(ChoseAppsActivity.class.getName(), pick.intent.getComponent().getClassName());

		shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("intent_key_apps", notes.flattenToString() + ";"));
		assertNotNull(favorites(host).findViewById(R.id.favorite_app_img1).getBackground());
		assertNotNull(favorites(host).findViewById(R.id.favorite_app_img2).getBackground());

		// A new host reads the stored choice, so the first slot now launches the app instead of
		// the picker.
		SidebarTestSupport.Host again = SidebarTestSupport.start();
		favorites(again).findViewById(R.id.favorite_app_layout1).performClick();
		assertEquals(notes, shadowOf(again).getNextStartedActivity().getComponent());
	}
}
