package com.app.launcher;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.i.launcher.theme.ThemeItem;

/**
 * Handles settings messages on the thread that created it. Message 0 adds a theme icon to the
 * preview and, for packages other than the three listed, loads the theme on a new thread. Message
 * 1 opens a fixed package.
 */
final class SettingsHandler extends Handler
{

    SettingsHandler(LauncherSetting launchersetting)
    {
        settings = launchersetting;
    }

    @Override
    public final void handleMessage(Message message1)
    {
        switch(message1.what)
        {
        case 0:
            {
                ThemeItem themeitem = (ThemeItem)message1.obj;
                ImageView imageview = new ImageView(settings);
                imageview.setImageDrawable(themeitem.getIcon());
                settings.themePreview.addPreview(imageview);
                String s = themeitem.getPackageName();
                if(!s.equals("native") && !s.equals("com.i.launcher.androidL") && !s.equals("com.i.launcher.colortheme"))
                    (new ThemeLoaderThread(this, s)).start();
                break;
            }

        case 1:
            {
                LauncherSetting.openPackage(LauncherApplication.getAppContext(), "com.gau.go.launcherex.theme");
                break;
            }

        default:
            break;
        }
    }

    final LauncherSetting settings;
}
