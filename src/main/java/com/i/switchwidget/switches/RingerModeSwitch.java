/*
 * Cycles the phone ringer through silent, normal and vibrate and shows each with its own icon,
 * indexed by state. getState maps AudioManager's ringer mode to 0, 1 or 2. setState writes the
 * matching mode and, for silent and vibrate, the ringer vibrate setting. A RingerReceiver,
 * registered in attachIcon for ringer-mode broadcasts and removed in detach, keeps the icon in
 * step with outside changes.
 */
package com.i.switchwidget.switches;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.widget.ImageView;

import com.app.launcher.R;
import com.i.switchwidget.SwitchBase;

public final class RingerModeSwitch extends SwitchBase {
    /**
     * This numbering differs from AudioManager's RINGER_MODE constants, so getState and setState
     * translate between the two.
     */
    private final int stateSilent = 0;
    private final int stateNormal = 1;
    private final int stateVibrate = 2;
    private ImageView icon;
    /**
     * Order matches the state numbers: silent, normal, vibrate.
     */
    private int[] icons = {
            R.drawable.switch_ringer_off_vibrate_off,
            R.drawable.switch_ringer_on_vibrate_off,
            R.drawable.switch_ringer_off_vibrate_on
    };
    private BroadcastReceiver receiver = new RingerReceiver(this);
    private AudioManager audioManager;

    public RingerModeSwitch(Activity context) {
        super(context);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.label = context.getResources().getString(R.string.switcher_sound);
    }

    @Override
    public final void attachIcon(ImageView view) {
        icon = view;
        int state = getState();
        view.setImageResource(icons[state]);
        // register for the sound events
        IntentFilter filter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    public final void toggle() {
        // The cycle follows the numbering, silent to normal to vibrate and back; state 2 gives (2
        // + 1) % 3 = 0.
        setState((getState() + 1) % 3);
    }

    @Override
    public final void detach() {
        getContext().unregisterReceiver(receiver);
    }

    @Override
    public final int getState() {
        // A ringer mode that is none of the three falls back to the base class's state.
        return audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL
                ? (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) ? stateVibrate
                : (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) ? stateSilent
                : super.getState()
                : stateNormal;
    }

    @Override
    public final void setState(int state) {
        // A state outside 0 to 2 writes nothing but is still passed to the base setState.
        switch (state) {
            case stateNormal:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
            case stateSilent:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                // Silent also turns ringer vibration off and vibrate turns it on, so the two
                // differ in the vibrate setting as well as the mode.
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
                break;
            case stateVibrate:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
                break;
        }
        super.setState(state);
    }

    @Override
    public final void onStateChanged(int oldState, int newState) {
        // newState must be 0 to 2, and attachIcon must have set icon; oldState is not used.
        icon.setImageResource(icons[newState]);
    }

    @Override
    public final String getLabel() {
        return this.label;
    }
}
