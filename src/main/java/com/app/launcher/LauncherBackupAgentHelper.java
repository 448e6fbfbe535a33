/*
 * Backup agent whose onCreate adds no backup helpers.
 */
package com.app.launcher;

import android.app.backup.BackupAgentHelper;

public class LauncherBackupAgentHelper extends BackupAgentHelper {

    @Override
    public void onCreate ()
    {
    }
}
