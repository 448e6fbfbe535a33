/*
 * Reacts to screen-off and user-present broadcasts. It keeps the launcher's userPresent flag in
 * step and calls onScreenStateChanged for both. Screen-off also notifies the screen-off listener
 * and the workspace. When desktop lock is on, screen-off stores the unlocked state as false and
 * clears the launcher's first lock flag.
 */
package com.app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.i.launcher.setting.prefs.LauncherPreferences;
import com.welrovan.tools.NotificationService;

final class ScreenStateReceiver extends BroadcastReceiver {
    final Launcher launcher;

    ScreenStateReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 屏幕休眠
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // The flag is set before onScreenStateChanged, so any read of it there sees the new
            // value.
            this.launcher.userPresent = false;
            this.launcher.screenOffListener.onScreenOff();
            this.launcher.onScreenStateChanged();
            // 桌面锁屏
            if (LauncherPreferences.isDesktopLocked(this.launcher)) {
                LauncherPreferences.setDesktopUnlocked(this.launcher, false);
                this.launcher.lockFlags[0] = false;
            }

            if (Launcher.workspace != null) {
                Launcher.workspace.onScreenOff();
            }
            // 解锁
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            this.launcher.userPresent = true;
            // Below Lollipop, unlocking also brings the launcher to the front.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                NotificationService.bringLauncherToFront(this.launcher);
            }

            this.launcher.onScreenStateChanged();
        }

    }
}
