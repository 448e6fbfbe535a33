/*
 * Preference click handler that passes the third unread notifier preference and its key,
 * pref_more_unread_notifier_thired, to selectUnreadNotifier.
 */
package com.app.launcher;

import android.preference.Preference;

final class UnreadNotifierThirdClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting settings;

    UnreadNotifierThirdClickListener(LauncherSetting settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The key string must match the stored key exactly as written.
        this.settings.selectUnreadNotifier(this.settings.unreadNotifierThird, "pref_more_unread_notifier_thired");
        return false;
    }
}
