package com.app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Receives the notification events NotificationAccessibilityService rebroadcasts and, while the
 * unread setting is on, marks the desktop and dock icons of the app that posted one;
 * extra_notification_icon_clean takes the mark off.
 */
final class UnreadNotificationReceiver extends BroadcastReceiver {
    final Launcher launcher;

    UnreadNotificationReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = intent.getStringExtra("extra_notification_package");
        boolean clean = intent.getBooleanExtra("extra_notification_icon_clean", false);
        if (pkg == null || !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_more_unread_notification", false)) {
            return;
        }
        Workspace workspace = launcher.getWorkspace();
        for (int i = 0; i <= workspace.getChildCount(); i++) {
            CellLayout layout = i < workspace.getChildCount() ? (CellLayout) workspace.getChildAt(i) : launcher.getHotseat().getLayout();
            ViewGroup children = layout.getShortcutsAndWidgets();
            for (int j = 0; j < children.getChildCount(); j++) {
                View v = children.getChildAt(j);
                if (v instanceof BubbleTextView && v.getTag() instanceof ShortcutInfo && pkg.equals(((ShortcutInfo) v.getTag()).getPackageName())) {
                    Drawable[] d = ((BubbleTextView) v).getCompoundDrawables();
                    Drawable mark = clean ? null : context.getResources().getDrawable(R.drawable.unread_mark);
                    if (mark != null) {
                        mark.setBounds(0, 0, mark.getIntrinsicWidth(), mark.getIntrinsicHeight());
                    }
                    ((BubbleTextView) v).setCompoundDrawables(d[0], d[1], mark, d[3]);
                }
            }
        }
    }
}
