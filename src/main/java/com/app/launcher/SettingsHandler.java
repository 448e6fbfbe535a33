/*
 * Handles two message codes for the settings screen on the handler's looper: 0 adds a theme's icon
 * to the preview strip, 1 opens one fixed theme package. Any other code is ignored.
 */
package com.app.launcher;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.i.launcher.theme.ThemeItem;

final class SettingsHandler extends Handler
{

    SettingsHandler(LauncherSetting settings)
    {
        this.settings = settings;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 0:
            {
                // For code 0, message.obj must be a ThemeItem, or the cast fails.
                ThemeItem themeItem = (ThemeItem)message.obj;
                ImageView imageView = new ImageView(settings);
                imageView.setImageDrawable(themeItem.getIcon());
                settings.themePreview.addPreview(imageView);
                String packageName = themeItem.getPackageName();
                // The three built-in theme names listed here get only the preview; any other
                // package also starts a ThemeLoaderThread for it.
                if(!packageName.equals("native") && !packageName.equals("com.i.launcher.androidL") && !packageName.equals("com.i.launcher.colortheme"))
                    (new ThemeLoaderThread(this, packageName)).start();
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
