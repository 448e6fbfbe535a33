/*
 * Preference click handler that passes the first unread notifier preference and its key,
 * pref_more_unread_notifier_first, to selectUnreadNotifier.
 */
package com.app.launcher;

import android.preference.Preference;

final class UnreadNotifierFirstClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting settings;

    UnreadNotifierFirstClickListener(LauncherSetting settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        this.settings.selectUnreadNotifier(this.settings.unreadNotifierFirst, "pref_more_unread_notifier_first");
        // false leaves default handling in place.
        return false;
    }
}
