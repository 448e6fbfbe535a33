package com.i.afastwidget;

import android.view.View;

import com.app.launcher.AppNameResolver;
import com.app.launcher.LauncherSetting;
import com.i.launcher.util.SystemUtils;

final class PickItemClickListener implements android.view.View.OnClickListener {

	final PicksAdapter adapter;
	private final PicksItem item;

	PickItemClickListener(PicksAdapter adapter, PicksItem item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		// Opens the package resolved from the market URL, or falls back to the item's package name
		// when the resolver returns null.
		String pkg = AppNameResolver.buildReferrerUrl(item.marketUrl);
		if (pkg != null)
			SystemUtils.openGooglePlay(adapter.activity, pkg);
		else
			SystemUtils.openGooglePlay(adapter.activity, item.packageName);
		LauncherSetting.logEvent("clickInsideItem", item.title);
	}
}
