/*
 * Switches ContentResolver's global automatic-sync flag on and off and shows it as one of two
 * icons. getState maps the flag to 1 or 0, and that value also indexes the icons. toggle writes
 * the opposite value through setState. This class registers no listener, so the icon changes only
 * when setState runs here.
 */
package com.i.switchwidget.switches;

import android.app.Activity;
import android.content.ContentResolver;
import android.widget.ImageView;

import com.app.launcher.R;
import com.i.switchwidget.SwitchBase;

/**
 启用和禁用自动同步
 */

public final class AutoSyncSwitch extends SwitchBase {
    private final int onState = 1;
    private final int offState = 0;

    private ImageView icon;
    private int[] icons = {
            R.drawable.switch_sync_off,
            R.drawable.switch_sync_on
    };

    public AutoSyncSwitch(Activity context) {
        super(context);
        this.label = context.getResources().getString(R.string.switcher_auto_sync);
    }

    @Override
    public final void attachIcon(ImageView view) {
        this.icon = view;
        int state = getState();
        view.setImageResource(icons[state]);
    }

    @Override
    public final void toggle() {
        setState(getState() == onState ? offState : onState);
    }

    @Override
    public final void detach() {
    }

    @Override
    public final int getState() {
        return ContentResolver.getMasterSyncAutomatically() ? onState : offState;
    }

    @Override
    public final void setState(int state) {
        ContentResolver.setMasterSyncAutomatically(state == onState);
        // The old state is taken as the opposite of the new one, so setState(1) reports (0, 1).
        // icon is set only by attachIcon, so attachIcon must have run first.
        onStateChanged(state == onState ? offState : onState, state);
        super.setState(state);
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
