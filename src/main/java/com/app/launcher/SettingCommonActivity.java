package com.app.launcher;

/**
 * The settings screen as opened from outside the launcher (the hide-apps tips): the same
 * preferences as LauncherSetting.
 */
public class SettingCommonActivity extends LauncherSetting {
}
