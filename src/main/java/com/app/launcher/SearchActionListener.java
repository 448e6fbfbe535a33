/*
 * Handles a quick-action choice for one app shown in the search view, using the package name and
 * app info captured at construction. Ids 101 and 103 act only when the package name is non-null,
 * 109 acts only when the view's context is a Launcher, and any other id does nothing.
 */
package com.app.launcher;

import android.view.View;

import com.i.launcher.util.EventLogger;
import com.welrovan.widget.QuickActionListener;
import com.welrovan.vote.VoteActivity;

final class SearchActionListener implements QuickActionListener
{
    final AppsSearchView view;
    private final String packageName;
    private final AppInfo appInfo;
    
    SearchActionListener(final AppsSearchView view, final String packageName, final AppInfo appInfo) {
        this.view = view;
        this.packageName = packageName;
        this.appInfo = appInfo;
    }
    
    @Override
    public void onActionSelected(final int actionId, final View view, final Object tag) {
        switch (actionId) {
            default: {
                return;
            }
            case 101: {
                if (this.packageName != null) {
                    AppActions.openAppInfo(this.view.context, this.packageName);
                    return;
                }
                return;
            }
            case 109: {
                // Showing the app's location needs the Launcher; the event is logged first, then
                // the keyboard is hidden and the search closed.
                if (this.view.getContext() instanceof Launcher) {
                    EventLogger.logEvent("Research", "locateAppFromAllApps");
                    ((Launcher) this.view.getContext()).showAppLocation(this.appInfo.componentName);
                    this.view.hideKeyboard();
                    AppsSearchView.closeSearch(this.view);
                    return;
                }
                return;
            }
            case 103: {
                if (this.packageName != null) {
                    AppActions.uninstallApp(this.view.context, this.packageName);
                    // Uninstalling this launcher's own package also opens the vote screen, after
                    // the uninstall request is made.
                    if ("com.i.launcher".equals(this.packageName)) {
                        VoteActivity.openVote(this.view.context);
                    }
                }
            }
        }
    }
}
