/*
 * Records the click and starts an email to the feedback address with device details from
 * DeviceInfo, then returns false so default preference handling still runs.
 */
package com.app.launcher;

import android.preference.Preference;

import com.i.launcher.util.DeviceInfo;
import com.i.launcher.util.SystemUtils;

final class FeedbackClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    FeedbackClickListener(LauncherSetting launcherSetting)
    {
        settings = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        LauncherSetting.recordClick(preference);
        // The subject string is formatted with the app's version name as its only argument.
        SystemUtils.sendEmail(settings, "feedback@launcher.example", settings.getString(R.string.email_feedback_title, new Object[] {
            SystemUtils.getVersionName(settings)
        }), DeviceInfo.collect(settings));
        return false;
    }

    final LauncherSetting settings;
}
