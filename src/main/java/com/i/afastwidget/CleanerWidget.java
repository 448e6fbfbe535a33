/*
 * Memory-cleaner widget that shows used and free memory, a usage bar and a clean button. Attaching
 * to a window measures memory at once, fills the labels and bar, and stores the used bytes and
 * fraction in the cleanup_widget_pref preferences. The next CleanTask reads these stored values as
 * its before values. Tapping the button runs a CleanTask through CleanClickListener, which shares
 * the views and the busy flag with it.
 */
package com.i.afastwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.i.cleanupwidget.MemoryInfo;
import com.i.cleanupwidget.SizeFormatter;
import com.app.launcher.BaseWidgetLayout;
import com.app.launcher.R;
import com.i.launcher.usage.FontPrefs;

public final class CleanerWidget extends BaseWidgetLayout
{
	Context context;

	public CleanerWidget(Context context)
	{
		super(context);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Any failure while inflating or wiring is swallowed and can leave the labels and bar
		// null, so later code checks each of them for null.
		try
		{
			inflater.inflate(R.layout.cleaner_widget_base, this);
			this.cleanButton = ((ImageView) findViewById(R.id.btn_fastclean));
			this.usedMemView = ((TextView) findViewById(R.id.used_mem));
			this.freeMemView = ((TextView) findViewById(R.id.last_mem));

			Typeface typeface = FontPrefs.getTypeface(this.context);
			if (typeface != null)
			{
				int style = FontPrefs.getTypefaceStyle(this.context);
				this.usedMemView.setTypeface(typeface, style);
				this.freeMemView.setTypeface(typeface, style);
			}
			this.progressBar = ((ProgressBar) findViewById(R.id.memory_progress));

			this.cleanButton.setOnClickListener(new CleanClickListener(this));
		}
		catch (Exception e)
		{
		}
	}

	protected final void onAttachedToWindow()
	{
		long totalMemory = MemoryInfo.getTotalMemory();
		long usedMemory = totalMemory - MemoryInfo.getAvailableMemory(this.context);
		String usedText = SizeFormatter.formatSize(usedMemory);
		String freeText = SizeFormatter.formatSize(MemoryInfo.getAvailableMemory(this.context));
		if (usedMemView != null)
		{
			usedMemView.setText(context.getString(R.string.cleaner_widget_memory_used, usedText));
		}
		if (freeMemView != null)
		{
			freeMemView.setText(context.getString(R.string.cleaner_widget_memory_free, freeText));
		}
		if (progressBar != null)
		{
			// Example: 2560 MB used of 4096 MB gives 0.625, and Math.round(62.5) sets the bar to
			// 63.
			float progress = (float) usedMemory / totalMemory;
			this.progressBar.setProgress(Math.round(progress * 100.0F));

			// These values are stored only when the bar exists, and they become the before values
			// of the next CleanTask.
			SharedPreferences sharedPreferences = this.context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
			sharedPreferences.edit().putLong("RemainMemorySize", usedMemory).commit();
			sharedPreferences.edit().putFloat("progress", progress).commit();
		}
		super.onAttachedToWindow();
	}

	protected final void startCleanTask()
	{
		// Each call builds a new task, since an AsyncTask instance can be executed only once.
		new CleanTask(this).execute(new Integer[0]);
	}

	TextView usedMemView;
	TextView freeMemView;
	ProgressBar progressBar;
	boolean busy;
	private ImageView cleanButton;
}
