/*
 * Toggles the system airplane-mode setting and keeps an icon in step with it. The state is read on
 * every call from the AIRPLANE_MODE_ON system setting as 0 (off) or 1 (on), and that value also
 * indexes the icons array. attachIcon stores the view and registers an AirplaneReceiver, and
 * detach unregisters it. attachIcon must run before any change reaches onStateChanged, because
 * that method draws into the stored view. setState writes the setting, then either broadcasts the
 * change or, from API level 17, opens the system airplane-mode settings screen.
 */
package com.i.switchwidget.switches;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;

import com.app.launcher.R;
import com.i.switchwidget.SwitchBase;

public final class AirplaneModeSwitch extends SwitchBase {
    private final int onState = 1;
    private final int offState = 0;

    private ImageView icon;
    /**
     * Indexed by state: position 0 is the off image and position 1 the on image.
     */
    private int[] icons = {
            R.drawable.switch_air_off,
            R.drawable.switch_air_on
    };
    /**
     * Created with the switch, so the same receiver object is registered in attachIcon and
     * unregistered in detach.
     */
    private BroadcastReceiver receiver = new AirplaneReceiver(this);

    public AirplaneModeSwitch(Activity context) {
        super(context);
        this.label = context.getResources().getString(R.string.switcher_air_plane);
    }

    @Override
    public final void attachIcon(ImageView view) {
        this.icon = view;
        icon.setImageResource(icons[getState()]);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    public final void toggle() {
        // A stored value other than 0 or 1 matches no case, so nothing is written.
        switch (getState()) {
            case offState:
                setState(onState);
                break;
            case onState:
                setState(offState);
                break;
        }
    }

    @Override
    public final int getState() {
        // Settings.System.getString returns the stored text, and Integer.parseInt throws
        // NumberFormatException when that text is absent or not a number.
        return Integer.parseInt(Settings.System.getString(getContext().getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON));
    }

    @Override
    public final void setState(int state) {
        super.setState(state);
        Settings.System.putInt(getContext().getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON,
                state);
        // Post an intent to reload the settings.
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        // The extra is true only when the new state is 1.
        intent.putExtra("state", state == onState);
        // Below API level 17 the broadcast is sent. From 17 on, the intent built above is not
        // sent; instead the airplane-mode settings screen is started, and any failure to start it
        // is ignored.
        if (Build.VERSION.SDK_INT < 17) {
            getContext().sendBroadcast(intent);
        } else
            try {
                Intent settingsIntent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(settingsIntent);
            } catch (Exception e) {
            }
    }

    @Override
    public final void onStateChanged(int oldState, int newState) {
        // newState is used directly as an array index, so it must be 0 or 1.
        icon.setImageResource(icons[newState]);
        super.onStateChanged(oldState, newState);
    }

    @Override
    public final void detach() {
        getContext().unregisterReceiver(receiver);
    }

    @Override
    public final String getLabel() {
        return this.label;
    }
}
