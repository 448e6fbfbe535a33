package com.i.switchwidget.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.app.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 11 job 9: each quick-switch tile shows its setting's state and a toggle changes it. */
@RunWith(RobolectricTestRunner.class)
public class SidebarSwitchTilesTest {

	static int iconOf(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void togglesChangeTheSettingAndTheIconFollows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageView icon = new ImageView(activity);

		ContentResolver.setMasterSyncAutomatically(false);
		AutoSyncSwitch sync = new AutoSyncSwitch(activity);
		sync.switchView = icon;
		sync.attachIcon(icon);
		assertEquals(R.drawable.switch_sync_off, iconOf(icon));
		sync.toggle();
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		assertEquals(R.drawable.switch_sync_on, iconOf(icon));
		assertEquals(1.0F, icon.getAlpha(), 0);
		sync.toggle();
		assertEquals(0.5F, icon.getAlpha(), 0);

		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		RingerModeSwitch ringer = new RingerModeSwitch(activity);
		ringer.attachIcon(icon);
		ringer.toggle();
		assertFalse(audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);
		// the icon follows the ringer broadcast, also for changes made elsewhere
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		activity.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.switch_ringer_off_vibrate_on, iconOf(icon));
		ringer.detach();

		BluetoothSwitch bluetooth = new BluetoothSwitch(activity);
		bluetooth.attachIcon(icon);
		boolean wasOn = BluetoothAdapter.getDefaultAdapter().isEnabled();
		bluetooth.toggle();
		assertEquals(!wasOn, BluetoothAdapter.getDefaultAdapter().isEnabled());
		bluetooth.detach();

		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		ScreenTimeoutSwitch timeout = new ScreenTimeoutSwitch(activity);
		timeout.attachIcon(icon);
		timeout.toggle();
		assertTrue(Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0) > 15000);
		timeout.detach();

		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 64);
		BrightnessSwitch brightness = new BrightnessSwitch(activity);
		brightness.attachIcon(icon);
		brightness.toggle();
		assertEquals(128, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		assertEquals(128 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001);
		brightness.detach();
	}
}
