package com.app.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.app.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quick toggles show the device's state, follow it, and a tap changes it. */
@RunWith(RobolectricTestRunner.class)
public class SidebarTogglesTest {

	/**
	 * Container 0 holds the two panels of quick toggles.
	 */
	static ShortcutContainerView toggles(SidebarTestSupport.Host host) {
		return (ShortcutContainerView) ((SidebarListFragment) host.menuFragment).containers.get(0);
	}

	@Test
	public void aTapChangesTheDeviceSetting() {
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// The start states are fixed, wifi off and ringer normal, so each tap's effect is known in
		// advance.
		wifi.setWifiEnabled(false);
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		SidebarTestSupport.Host host = SidebarTestSupport.start();
		ShortcutPanelOne one = toggles(host).firstPanel;
		ShortcutPanelTwo two = toggles(host).secondPanel;

		one.findViewById(R.id.shortcut_layout_wifi).performClick();
		assertTrue(wifi.isWifiEnabled());
		one.findViewById(R.id.shortcut_layout_wifi).performClick();
		assertFalse(wifi.isWifiEnabled());

		// sound -> vibrate -> mute -> sound
		one.findViewById(R.id.shortcut_layout_ringer).performClick();
		// Each tap moves the ringer one step along the cycle sound, vibrate, mute.
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		one.findViewById(R.id.shortcut_layout_ringer).performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		// The label follows the mode; the expected text assumes the default English strings.
		assertEquals("Mute", ((TextView) one.findViewById(R.id.shortcut_text_ringer)).getText().toString());

		// brightness: SidebarOpenCloseTest, through the launcher's receiver
		two.findViewById(R.id.shortcut_layout_bluetooth).performClick();
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

		// The current setting is read first, defaulting to 0 when unset. 1 - rotation flips 0 and
		// 1, so the check holds from either start.
		int rotation = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		two.findViewById(R.id.shortcut_layout_autorotate).performClick();
		assertEquals(1 - rotation, Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));

		// Airplane mode is not changed directly; the tile opens the system settings screen.
		one.findViewById(R.id.shortcut_layout_airplane).performClick();
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
	}

	@Test
	public void aLongPressOnWifiOpensItsSettingsWithoutTogglingIt() {
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		SidebarTestSupport.Host host = SidebarTestSupport.start();
		View tile = toggles(host).firstPanel.findViewById(R.id.shortcut_layout_wifi);

		// A long press is a down, then an idle past the long-press timeout with 500 ms to spare so
		// the view's delayed check fires, then an up.
		long t = SystemClock.uptimeMillis();
		tile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		SidebarTestSupport.idle(ViewConfiguration.getLongPressTimeout() + 500);
		// The up uses the current uptime, which the idle has moved forward.
		tile.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		SidebarTestSupport.idle(100);

		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
		// Wifi stays off, so the long press did not also count as a tap.
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void theTilesFollowChangesMadeElsewhere() {
		Context context = RuntimeEnvironment.getApplication();
		SidebarTestSupport.Host host = SidebarTestSupport.start();
		ShortcutPanelOne one = toggles(host).firstPanel;
		ShortcutPanelTwo two = toggles(host).secondPanel;

		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		// The broadcast follows the state change, so the tile's receiver reads the new mode.
		context.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
		BluetoothAdapter.getDefaultAdapter().enable();
		context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		// No broadcast is sent for rotation; the tile has to notice the settings change itself.
		Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		// The idle lets the queued receivers and observers run before the tiles are read.
		SidebarTestSupport.idle(100);

		assertEquals("Vibrate", ((TextView) one.findViewById(R.id.shortcut_text_ringer)).getText().toString());
		// A selected tile stands for a setting that is on.
		assertTrue(two.findViewById(R.id.shortcut_layout_bluetooth).isSelected());
		assertTrue(two.findViewById(R.id.shortcut_layout_autorotate).isSelected());
	}
}
