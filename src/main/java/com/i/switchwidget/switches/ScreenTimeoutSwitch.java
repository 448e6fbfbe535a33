/*
 * Cycles the screen-off timeout through 10 s, 30 s, 1 min, 5 min, 10 min and a last option written
 * as a negative value, each with its own icon. getState converts the stored milliseconds into a
 * bucket index. setState converts an index back to milliseconds, writes it and redraws the icon.
 * attachIcon registers a ScreenTimeoutObserver that redraws on outside changes. detach unregisters
 * it and drops the reference, so a second detach does nothing.
 */
package com.i.switchwidget.switches;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;

import com.app.launcher.R;
import com.i.switchwidget.SwitchBase;

public final class ScreenTimeoutSwitch extends SwitchBase {
    /**
     * Position in this array is the state index used by getState, setState and toggle, and its
     * length sets the toggle cycle.
     */
    int[] icons = {
            R.drawable.switch_screentimeout_10s,
            R.drawable.switch_screentimeout_30s,
            R.drawable.switch_screentimeout_1m,
            R.drawable.switch_screentimeout_5m,
            R.drawable.switch_screentimeout_10m,
            R.drawable.switch_screentimeout_infinity
    };
    ImageView icon;
    private final int indexTenSeconds = 0;
    private final int indexThirtySeconds = 1;
    private final int indexOneMinute = 2;
    private final int indexFiveMinutes = 3;
    private final int indexTenMinutes = 4;
    private final int indexInfinity = 5;
    /**
     * new Handler() binds to the constructing thread's looper, so observer callbacks run on that
     * thread.
     */
    private ContentObserver observer = new ScreenTimeoutObserver(this, new Handler());

    public ScreenTimeoutSwitch(Activity context) {
        super(context);
        this.label = context.getResources().getString(R.string.switcher_screen_sleep);
    }

    @Override
    public final void attachIcon(ImageView view) {
        icon = view;
        int state = getState();
        view.setImageResource(icons[state]);


        // Registration failures are swallowed, and the icon then gets no live updates.
        try {
            getContext().getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT),
                    true, observer);
        } catch (Exception ex) {
        }
    }

    @Override
    public final void toggle() {
        // Steps through all six indexes; 4 becomes 5, and 5 wraps to (5 + 1) % 6 = 0.
        setState((getState() + 1) % icons.length);
    }

    @Override
    public final void detach() {
        if (observer != null) {
            try {
                getContext().getContentResolver().unregisterContentObserver(observer);
                // Cleared so that the null check above skips any later unregister.
                observer = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final int getState() {
        // Integer division truncates, so 15000 ms gives 15 s and falls in the 30 s bucket, and
        // 45000 ms gives 45 s and the 1 min bucket.
        int seconds = readTimeout() / 1000;
        // Only -1000 ms or lower gives a negative count, such as the -1000 written for index 5.
        // The -1 returned for a missing setting divides to 0 and reads as 10 s.
        if (seconds < 0) return indexInfinity;
        if (seconds <= 10) return indexTenSeconds;
        if (seconds <= 30) return indexThirtySeconds;
        if (seconds <= 60) return indexOneMinute;
        if (seconds <= 300) return indexFiveMinutes;
        // Anything above 300 s reads as 10 min, for example 1800 s.
        return indexTenMinutes;

    }

    private int readTimeout() {
        // Returned unchanged as -1 when the setting does not exist.
        int timeout = -1;
        try {
            timeout = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return timeout;
    }

    @Override
    public final void setState(int state) {
        int seconds;
        switch (state) {
            case indexTenSeconds:
                seconds = 10;
                break;
            case indexThirtySeconds:
                seconds = 30;
                break;
            case indexOneMinute:
                seconds = 60;
                break;
            case indexFiveMinutes:
                seconds = 5 * 60;
                break;
            case indexTenMinutes:
                seconds = 10 * 60;
                break;
            default:
                // Index 5, and any other unmatched value, gives -1 s, which is written as -1000
                // ms.
                seconds = -1;
        }
        int timeout = seconds * 1000;
        Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
        // Redraws at once instead of waiting for the observer; onStateChanged here ignores
        // oldState.
        onStateChanged(0, state);
        super.setState(state);
    }

    @Override
    public final void onStateChanged(int oldState, int newState) {
        // Out-of-range states are skipped rather than indexing past the array.
        if ((newState >= 0) && (newState < icons.length)) {
            icon.setImageResource(icons[newState]);
        }
    }

    @Override
    public final String getLabel() {
        return this.label;
    }
}
