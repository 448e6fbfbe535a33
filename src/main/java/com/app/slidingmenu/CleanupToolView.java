/*
 * Shows memory usage in a sidebar row and starts a cleanup task from its button. initViews
 * inflates the layout, finds the labels, progress bar and button, and applies the chosen font.
 * Each open reads total and available memory, fills both labels, and sets the bar to the used
 * percentage. The ratio and byte count are kept in package-visible fields next to the cleaning
 * flag.
 */
package com.app.slidingmenu;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.launcher.R;
import com.i.cleanupwidget.MemoryInfo;
import com.i.cleanupwidget.SizeFormatter;
import com.i.launcher.usage.FontPrefs;
import com.i.launcher.util.EventLogger;

public class CleanupToolView extends BaseContainer {
	Context context;
	private ImageView cleanButton;
	TextView freeMemView;
	ProgressBar progressBar;
	long usedBytes;
	TextView usedMemView;
	float usageRatio;
	boolean cleaning;

	public CleanupToolView(Context context) {
		super(context);
		this.initViews(context);
	}

	public CleanupToolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Any exception during inflation or lookup is swallowed and leaves the later fields null,
		// which is why onSidebarOpened checks each view before using it.
		try {
			layoutInflater.inflate(R.layout.cleaner_widget_base, this);
			cleanButton = (ImageView) this.findViewById(R.id.btn_fastclean);
			usedMemView = (TextView) this.findViewById(R.id.used_mem);
			freeMemView = (TextView) this.findViewById(R.id.last_mem);
			Typeface typeface = FontPrefs.getTypeface(this.context);
			if (typeface != null) {
				int textStyle = FontPrefs.getTextStyle(this.context);
				usedMemView.setTypeface(typeface, textStyle);
				freeMemView.setTypeface(typeface, textStyle);
			}

			progressBar = (ProgressBar) this.findViewById(R.id.memory_progress);
			cleanButton.setOnClickListener(new CleanupClickListener(this));
		} catch (Exception ignored) {
		}

	}

	public final void onSidebarOpened() {
		long totalBytes = MemoryInfo.getTotalMemory();
		// Available memory is read again for the free label below, so the two labels can come from
		// slightly different readings.
		long usedBytes = totalBytes - MemoryInfo.getAvailableMemory(context);
		String usedText = SizeFormatter.formatSize(usedBytes);
		String freeText = SizeFormatter.formatSize(MemoryInfo.getAvailableMemory(context));
		if (usedMemView != null) {
			usedMemView.setText(context.getString(R.string.cleaner_widget_memory_used, new Object[] { usedText }));
		}

		if (freeMemView != null) {
			freeMemView.setText(context.getString(R.string.cleaner_widget_memory_free, new Object[] { freeText }));
		}

		if (progressBar != null) {
			// Float division, for example 3 GiB used of 4 GiB gives 0.75 and progress 75; a total
			// of 0 yields NaN or infinity rather than an exception.
			this.usageRatio = (float) usedBytes / (float) totalBytes;
			// The local value is copied into the field only when a progress bar exists.
			this.usedBytes = usedBytes;
			progressBar.setProgress(Math.round(this.usageRatio * 100.0F));
		}

		super.onSidebarOpened();
	}

	protected final void startCleanup() {
		(new MemoryCleanupTask(this)).execute(new Integer[0]);
		EventLogger.logEvent("Research", "Cleaner_clickSidebar");
	}

	public final void onRelease() {
		super.onRelease();
	}
}
