/*
 * A sidebar row that lists the user's chosen favorite apps on a one-page ViewPager. initViews
 * reads the stored favorite-package string, resolves it to apps through SystemUtils, and wraps a
 * FavoriteAppsView in a SidebarPagerAdapter. On each open, and when BaseActivity stores a new
 * pick, refreshApps rebuilds the list and passes it on only when it has changed. The first measure
 * pass indents the title to match the first icon.
 */
package com.app.slidingmenu;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.launcher.R;
import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.usage.FontPrefs;
import com.i.launcher.util.SystemUtils;

import java.util.ArrayList;

public class FavoriteAppContainerView extends BaseContainer {
	private ArrayList pages;
	private ViewPager viewPager;
	private SidebarPagerAdapter pagerAdapter;
	FavoriteAppsView appsView;
	private Context context;
	private ArrayList appList;
	private String sortOrder = "";
	/**
	 * The string the apps view was last filled from; refreshApps compares the current preference
	 * against it.
	 */
	private String lastSortOrder;
	/**
	 * Only the Context and Handler constructor sets this, so rows inflated from XML pass null on
	 * to FavoriteAppsView.
	 */
	private Handler handler;
	/**
	 * Keeps the indent to one pass: the padding is read and then increased, so repeating it would
	 * push the title further right on every measure.
	 */
	boolean firstMeasure = true;

	public FavoriteAppContainerView(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		this.initViews(context);
	}

	public FavoriteAppContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}

	public final void onSidebarOpened() {
		this.refreshApps();
		super.onSidebarOpened();
	}

	private void initViews(Context context) {
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.sidingmenu_recentapps_viewpager, this);
		TextView titleView = (TextView) this.findViewById(R.id.text_title);
		titleView.setText(R.string.sidebar_favorite_app_title);
		this.viewPager = (ViewPager) this.findViewById(R.id.recentapps_viewpager);
		Typeface tf = FontPrefs.getTypeface(this.context);
		if (tf != null) {
			titleView.setTypeface(tf, FontPrefs.getTextStyle(this.context));
		}

		if (this.pages == null) {
			this.pages = new ArrayList();
		}

		this.pages.clear();
		this.sortOrder = LauncherPreferences.getSideBarFavoriteAppPkg(this.context);
		// Seeding this makes the first open refill only if the order string or the app count
		// differs from what was built here.
		this.lastSortOrder = this.sortOrder;
		this.appList = SystemUtils.getResolvedApps(this.context, this.sortOrder);
		this.pages = new ArrayList();
		this.appsView = new FavoriteAppsView(this.context, this.appList, this.handler);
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
			// Assumes five equal slots, for example a 500 px wide view gives 100 px slots, and a
			// 60 px icon gives 20 px spacing, so a 16 px title padding becomes 36.
			int slotWidth = this.appsView.getMeasuredWidth() / 5;
			View imageView = this.appsView.findViewById(R.id.favorite_app_img1);
			int spacing = (slotWidth - imageView.getMeasuredWidth()) / 2;
			tv.setPadding(titlePadding + spacing, 0, 0, 0);
			this.firstMeasure = false;
		}

	}

	/**
	 * Refills the apps view only when the stored order or the number of resolved apps changed,
	 * which avoids redrawing on every open.
	 */
	final void refreshApps() {
		this.sortOrder = LauncherPreferences.getSideBarFavoriteAppPkg(this.context);
		ArrayList appList = SystemUtils.getResolvedApps(this.context, this.sortOrder);
		// A change of app identities that keeps the same string and the same count does not refill
		// the view.
		if (!this.sortOrder.equals(this.lastSortOrder) || this.appList.size() != appList.size()) {
			this.appList = appList;
			this.appsView.setApps(appList);
			// Updated only after a refill, so a skipped refresh keeps comparing against the last
			// applied order.
			this.lastSortOrder = this.sortOrder;
		}

	}
}
