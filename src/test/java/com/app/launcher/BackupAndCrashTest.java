package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupDataOutput;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.acra.ACRA;
import org.acra.CrashReportDialog;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.BackupDataOutputFactory;

/** The manifest's backup agent runs its backup; a crash opens ACRA's dialog. */
@RunWith(RobolectricTestRunner.class)
public class BackupAndCrashTest {

    @Test
    public void theManifestsBackupAgentRunsItsBackup() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(LauncherBackupAgentHelper.class.getName(), context.getApplicationInfo().backupAgentName);
        LauncherBackupAgentHelper agent = Robolectric.setupBackupAgent(LauncherBackupAgentHelper.class);
        File state = File.createTempFile("backup", "state");
        BackupDataOutput data = BackupDataOutputFactory.newInstance();
        agent.onBackup(null, data, ParcelFileDescriptor.open(state, ParcelFileDescriptor.MODE_READ_WRITE));
        // It names no helpers, so nothing is written.
        assertTrue(shadowOf(data).getEntities().isEmpty());
    }

    @Test
    public void aCrashOpensTheReportDialogThatMailsTheGivenAddress() throws Exception {
        // ACRA keeps an earlier test's application in its statics: it starts again here as in a new process.
        Field application = ACRA.class.getDeclaredField("mApplication");
        application.setAccessible(true);
        application.set(null, null);
        ACRA.init(RuntimeEnvironment.getApplication());
        assertEquals(ReportingInteractionMode.DIALOG, ACRA.getConfig().mode());
        assertEquals("crash-reports@launcher.example", ACRA.getConfig().mailTo());
        ACRA.getErrorReporter().handleException(new IllegalStateException("test crash"));
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // ACRA waits on the clock for its toast
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(CrashReportDialog.class.getName(), started.getComponent().getClassName());
    }
}
