/*
 * A sidebar row showing recently used apps on a one-page ViewPager. The list comes from
 * getRecentApps on API 21 and later and from getRecentTaskApps before that. Package names are
 * joined into a key, and on open the RecentAppsView is refilled only when the list is non-empty
 * and the key differs from the last one applied. initViews computes the same key so the first open
 * does not redraw an unchanged list. The layout's title gets only the font here, not new text.
 */
package com.app.slidingmenu;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.launcher.R;
import com.i.launcher.usage.FontPrefs;
import com.i.launcher.util.SystemUtils;

import java.util.ArrayList;

public class RecentAppsContainerView extends BaseContainer {
	private ArrayList pages;
	private ViewPager viewPager;
	private SidebarPagerAdapter pagerAdapter;
	private ArrayList recentApps;
	RecentAppsView appsView;
	boolean firstMeasure = true;
	private Context context;
	/**
	 * The package names joined without separators, for example packages p.a then p.b give
	 * "p.ap.b"; order matters, so the same apps in a new order count as a change.
	 */
	private String lastPackages;
	private Handler handler;

	public RecentAppsContainerView(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		this.initViews(context);
	}

	public RecentAppsContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}

	public final void onSidebarOpened() {
		// This selection must match the one in initViews, or the seeded key would be built from a
		// different source.
		if (Build.VERSION.SDK_INT >= 21) {
			this.recentApps = SystemUtils.getRecentApps(this.context);
		} else {
			this.recentApps = SystemUtils.getRecentTaskApps(this.context);
		}

		StringBuilder sb = new StringBuilder();

		ResolveInfo info;
		for (int i = 0; i < this.recentApps.size(); ++i) {
			info = (ResolveInfo) this.recentApps.get(i);
			sb.append(info.activityInfo.packageName);
		}

		// An empty list leaves the apps shown before and the stored key unchanged instead of
		// clearing the row.
		if (this.recentApps.size() > 0 && !sb.toString().equals(this.lastPackages)) {
			this.appsView.setRecentApps(this.recentApps);
			this.lastPackages = sb.toString();
		}

		super.onSidebarOpened();
	}

	private void initViews(Context context) {
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.sidingmenu_recentapps_viewpager, this);
		this.viewPager = (ViewPager) this.findViewById(R.id.recentapps_viewpager);
		Typeface tf = FontPrefs.getTypeface(this.context);
		if (tf != null) {
			TextView title = (TextView) this.findViewById(R.id.text_title);
			title.setTypeface(tf, FontPrefs.getTextStyle(this.context));
		}

		if (this.pages == null) {
			this.pages = new ArrayList();
		}

		this.pages.clear();
		if (Build.VERSION.SDK_INT >= 21) {
			this.recentApps = SystemUtils.getRecentApps(this.context);
		} else {
			this.recentApps = SystemUtils.getRecentTaskApps(this.context);
		}

		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < this.recentApps.size(); ++i) {
			ResolveInfo info = (ResolveInfo) this.recentApps.get(i);
			sb.append(info.activityInfo.packageName);
		}

		// Seeds the key from the list the view is built with, so the first open refills only on a
		// change.
		this.lastPackages = sb.toString();
		this.pages = new ArrayList();
		this.appsView = new RecentAppsView(this.context, this.recentApps, this.handler);
		this.pages.add(this.appsView);
		this.pagerAdapter = new SidebarPagerAdapter(this.pages);
		this.viewPager.setAdapter(this.pagerAdapter);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (this.firstMeasure) {
			// Indent the title to line up with the first icon
			TextView tv = (TextView) this.findViewById(R.id.text_title);
			int titlePadding = tv.getPaddingLeft();
			// Same five-slot indent as the other rows, for example a 500 px view with a 60 px icon
			// adds 20 px; RecentAppsView must contain recent_app_img1.
			int slotWidth = this.appsView.getMeasuredWidth() / 5;
			View imageView = this.appsView.findViewById(R.id.recent_app_img1);
			int spacing = (slotWidth - imageView.getMeasuredWidth()) / 2;
			tv.setPadding(titlePadding + spacing, 0, 0, 0);
			this.firstMeasure = false;
		}

	}
}
