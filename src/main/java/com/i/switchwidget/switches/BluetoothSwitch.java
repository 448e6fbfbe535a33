/*
 * Turns the default Bluetooth adapter on or off and keeps an icon in step with the adapter's
 * reported state. getState yields 1 only when an adapter exists and is enabled, and that value
 * indexes the icons. attachIcon stores the view and registers a BluetoothReceiver, which calls
 * onStateChanged on each adapter change. detach unregisters that receiver.
 */
package com.i.switchwidget.switches;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.widget.ImageView;

import com.app.launcher.R;
import com.i.switchwidget.SwitchBase;

public final class BluetoothSwitch extends SwitchBase {
    private final int onState = 1;
    private final int offState = 0;
    private ImageView icon;
    private int[] icons = {
            R.drawable.switch_bluetooth_off,
            R.drawable.switch_bluetooth_on
    };
    /**
     * One receiver instance, so the object unregistered in detach is the one registered in
     * attachIcon.
     */
    private BroadcastReceiver receiver = new BluetoothReceiver(this);

    public BluetoothSwitch(Activity context) {
        super(context);
        this.label = context.getResources().getString(R.string.switcher_bluetooth);
    }

    @Override
    public final void attachIcon(ImageView view) {
        int state = getState();
        this.icon = view;
        this.icon.setImageResource(icons[state]);

        IntentFilter filter = new IntentFilter();
        // The adapter state-changed action fires on each transition, including intermediate ones.
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        getContext().registerReceiver(receiver, filter);

    }

    @Override
    public final void toggle() {
        setState(getState() == onState ? offState : onState);
    }

    @Override
    public final void detach() {
        getContext().unregisterReceiver(receiver);
    }

    @Override
    public final int getState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter and reads as off.
        return ((adapter != null) && (adapter.isEnabled())) ? onState
                : offState;
    }

    @Override
    public final void setState(int state) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter nothing is changed, and the base setState is not called.
        if (adapter != null) {
            if (state == onState) {
                // enable and disable only start the transition. The icon catches up when the
                // adapter's state-changed broadcast reaches the receiver.
                adapter.enable();
            } else {
                adapter.disable();
            }
            super.setState(state);
        }
    }

    @Override
    public final void onStateChanged(int oldState, int newState) {
        icon.setImageResource(icons[newState]);
        super.onStateChanged(oldState, newState);
    }

    @Override
    public final String getLabel() {
        return this.label;
    }
}
