package com.i.switchwidget.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.launcher.R;
import com.i.switchwidget.SettingSwitchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The quick-switch screen shows each tile's state; a tap toggles it and the tile follows. */
@RunWith(RobolectricTestRunner.class)
public class SidebarSwitchTilesTest {
	ViewGroup grid;

	/**
	 * The drawable resource the tile icon was made from, compared with R.drawable ids.
	 */
	int icon(int tile) {
		return shadowOf(((ImageView) grid.getChildAt(tile).findViewById(R.id.switch_tile_icon)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Runs the main looper after the click so posted tile updates land before the icon is read.
	 */
	void tap(int tile) {
		grid.getChildAt(tile).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachTileShowsItsStateAndATapTogglesIt() {
		Context context = RuntimeEnvironment.getApplication();
		ContentResolver cr = context.getContentResolver();
		// A known start for each tile: airplane off, sync off, manual brightness at 64, 15 s
		// timeout, normal ringer, camera flash present.
		Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, 0);
		ContentResolver.setMasterSyncAutomatically(false);
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 64);
		Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		ActivityController<SettingSwitchActivity> controller = Robolectric.buildActivity(SettingSwitchActivity.class).setup();
		SettingSwitchActivity activity = controller.get();
		grid = activity.findViewById(R.id.switch_grid);
		// Nine tiles: airplane, sync, bluetooth, brightness, flash, location, mobile data, ringer,
		// timeout.
		assertEquals(9, grid.getChildCount());
		assertEquals(activity.getString(R.string.switcher_air_plane), ((TextView) grid.getChildAt(0).findViewById(R.id.switch_tile_label)).getText().toString());

		// airplane: writes the setting and opens its settings screen; the tile follows the broadcast
		assertEquals(R.drawable.switch_air_off, icon(0));
		tap(0);
		// The tap writes the setting, but the icon changes only on the broadcast sent below.
		assertEquals(1, Settings.System.getInt(cr, Settings.System.AIRPLANE_MODE_ON, 0));
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		activity.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.switch_air_on, icon(0));

		assertEquals(R.drawable.switch_sync_off, icon(1));
		tap(1);
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		assertEquals(R.drawable.switch_sync_on, icon(1));

		// The adapter's starting state is not set here, so the tap is checked against whatever it
		// was.
		boolean bluetoothWasOn = BluetoothAdapter.getDefaultAdapter().isEnabled();
		tap(2);
		assertEquals(!bluetoothWasOn, BluetoothAdapter.getDefaultAdapter().isEnabled());

		// Brightness 64 shows as low; one tap sets 128, shown as middle.
		assertEquals(R.drawable.switch_brightness_low, icon(3));
		tap(3);
		assertEquals(128, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 0));
		assertEquals(R.drawable.switch_brightness_middle, icon(3));

		assertEquals(R.drawable.switch_flash_light_state_off, icon(4));
		tap(4);
		assertEquals(R.drawable.switch_flash_light_state_on, icon(4));
		tap(4);
		assertEquals(R.drawable.switch_flash_light_state_off, icon(4));

		tap(5);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// mobile data (no operator here: off) follows the launcher's own data broadcast
		assertEquals(R.drawable.switch_network_off, icon(6));
		// The tile takes its state from this action's mobile_state extra.
		activity.sendBroadcast(new Intent("con.i.launcher.ACTION_MOBILE_STATE").putExtra("mobile_state", true));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.switch_network_on, icon(6));

		// From normal a tap gives vibrate; silent mode set elsewhere and broadcast shows ringer
		// and vibrate both off.
		tap(7);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		activity.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.switch_ringer_off_vibrate_off, icon(7));

		// 15000 ms shows the 30 s icon; a tap must raise the timeout above 15000.
		assertEquals(R.drawable.switch_screentimeout_30s, icon(8));
		tap(8);
		assertTrue(Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 0) > 15000);
		controller.destroy();
	}

	@Test
	public void brightnessFromHighToAutoLeavesTheWindowToTheSystem() {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, 0);
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		// Brightness 192 shows as high, and the step after high is automatic.
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 192);
		ActivityController<SettingSwitchActivity> controller = Robolectric.buildActivity(SettingSwitchActivity.class).setup();
		SettingSwitchActivity activity = controller.get();
		grid = activity.findViewById(R.id.switch_grid);

		assertEquals(R.drawable.switch_brightness_high, icon(3));
		tap(3);
		assertEquals(R.drawable.switch_brightness_auto, icon(3));
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
		// BRIGHTNESS_OVERRIDE_NONE on the window leaves brightness to the system's automatic mode.
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activity.getWindow().getAttributes().screenBrightness, 0f);
		controller.destroy();
	}
}
