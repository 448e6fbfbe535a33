package com.i.cleanupwidget;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Memory figures in bytes, and the clean that kills background processes to free memory.
 */
public final class MemoryInfo {

	/** MemTotal of /proc/meminfo, or 0 if it cannot be read. */
	public static long getTotalMemory() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 256);
			try {
				for (String line; (line = reader.readLine()) != null; )
					if (line.startsWith("MemTotal:"))
						return Long.parseLong(line.replaceAll("\\D", "")) << 10;
			} finally {
				reader.close();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	public static long getAvailableMemory(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info.availMem;
	}

	public static long getUsedMemory(Context context) {
		return getTotalMemory() - getAvailableMemory(context);
	}

	/** Kills the background processes of every other app that is not in view. */
	public static void cleanMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		java.util.List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// Null means no process list is available; there is nothing to clean.
		if (processes == null)
			return;
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Importance values grow as a process matters less, so this skips foreground and
			// visible processes.
			if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE || process.pkgList == null)
				continue;
			for (String pkg : process.pkgList)
				if (!pkg.equals(context.getPackageName()))
					am.killBackgroundProcesses(pkg);
		}
	}
}
