/*
 * Preference click handler that passes the second unread notifier preference and its key,
 * pref_more_unread_notifier_second, to selectUnreadNotifier.
 */
package com.app.launcher;

import android.preference.Preference;

final class UnreadNotifierSecondClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting settings;

    UnreadNotifierSecondClickListener(LauncherSetting settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        this.settings.selectUnreadNotifier(this.settings.unreadNotifierSecond, "pref_more_unread_notifier_second");
        // false leaves default handling in place.
        return false;
    }
}
