package com.app.launcher;

import android.content.Intent;
import android.content.SharedPreferences;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The queue of shortcut installs waiting for the launcher, kept as intent URIs in the
 * "apps_to_install" setting.
 */
final class InstallShortcutQueue {
    static final String APPS_PENDING_INSTALL = "apps_to_install";

    private InstallShortcutQueue() {
    }

    /** Drops the queued shortcuts that open one of the given packages. */
    static void removeFromInstallQueue(SharedPreferences sp, ArrayList<String> packageNames) {
        Set<String> queue = sp.getStringSet(APPS_PENDING_INSTALL, null);
        // With no queue, or an empty one, nothing is written.
        if (queue == null || queue.isEmpty()) {
            return;
        }
        // The set from getStringSet must not be changed in place, so a new set is built and saved.
        HashSet<String> kept = new HashSet<String>();
        for (String uri : queue) {
            try {
                Intent intent = Intent.parseUri(uri, 0);
                // The component's package is used first; the intent's package is used only when
                // there is no component.
                String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
                if (pkg != null && packageNames.contains(pkg)) {
                    continue;
                }
            } catch (URISyntaxException e) {
            }
            // URIs that fail to parse are kept in the queue.
            kept.add(uri);
        }
        sp.edit().putStringSet(APPS_PENDING_INSTALL, kept).commit();
    }
}
