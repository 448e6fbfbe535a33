/*
 * Calls LauncherSetting.loadTheme with the theme name on a new thread, so the thread that starts
 * it is not held while it runs.
 */
package com.app.launcher;

final class ThemeLoaderThread extends Thread
{

    ThemeLoaderThread(SettingsHandler handler, String themeName)
    {
        this.handler = handler;
        this.themeName = themeName;
    }

    @Override
    public final void run()
    {
        LauncherSetting.loadTheme(themeName);
    }

    final SettingsHandler handler;
    private final String themeName;
}
