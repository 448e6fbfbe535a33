/*
 * A sidebar row that suggests apps for the current hour on a one-page ViewPager. Each open asks
 * SystemUtils.getFavoriteApps for the hour, joins the package names into a key, and refills
 * SmartAppsView only when the key changes. initViews sets the title, shows a notice icon whose
 * click goes to SmartAppClickListener, and seeds the key from the first fetch. showTipsDialog
 * builds the explanatory dialog from this row's context and resources. The first measure pass
 * indents the title to line up with the first icon.
 */
package com.app.slidingmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.launcher.R;
import com.i.launcher.usage.FontPrefs;
import com.i.launcher.util.SystemUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class SmartAppContainerView extends BaseContainer {
	private ArrayList pages;
	/**
	 * Replaced by initViews before any open, so this initial value is never compared.
	 */
	private String lastKey = "";
	private ViewPager viewPager;
	private SidebarPagerAdapter pagerAdapter;
	private ArrayList smartApps;
	SmartAppsView appsView;
	/**
	 * Package-visible; showTipsDialog builds its dialog from this context.
	 */
	Context context;
	boolean firstMeasure = true;
	private Handler handler;
	private TextView titleView;
	private ImageView noticeView;

	public SmartAppContainerView(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		this.initViews(context);
	}

	public SmartAppContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}

	public final void onSidebarOpened() {
		// The hour of day runs from 0 to 23, so the suggestions can change across hours.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		this.smartApps = SystemUtils.getFavoriteApps(this.context, hour);
		StringBuffer packages = new StringBuffer();
		Iterator it = this.smartApps.iterator();

		while (it.hasNext()) {
			ResolveInfo info = (ResolveInfo) it.next();
			packages.append(info.activityInfo.packageName);
		}

		// The names are joined in order, so the same suggestions returned at a new hour leave the
		// view untouched.
		String key = new String(packages);
		// An empty result gives an empty key and still counts as a change when the previous key
		// was not empty, so the row can be cleared.
		if (!key.equals(this.lastKey)) {
			this.appsView.setApps(this.smartApps);
			this.lastKey = key;
		}

		super.onSidebarOpened();
	}

	private void initViews(Context context) {
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.sidingmenu_recentapps_viewpager, this);
		this.viewPager = (ViewPager) this.findViewById(R.id.recentapps_viewpager);
		this.titleView = (TextView) this.findViewById(R.id.text_title);
		this.titleView.setText(this.getResources().getString(R.string.smart_app));
		this.noticeView = (ImageView) this.findViewById(R.id.recentapps_noticing);
		// Among the rows shown, this is the only one that makes the notice icon visible.
		this.noticeView.setVisibility(View.VISIBLE);
		this.noticeView.setOnClickListener(new SmartAppClickListener(this));
		Typeface tf = FontPrefs.getTypeface(this.context);
		if (tf != null) {
			TextView title = (TextView) this.findViewById(R.id.text_title);
			title.setTypeface(tf, FontPrefs.getTextStyle(this.context));
		}

		if (this.pages == null) {
			this.pages = new ArrayList();
		}

		this.pages.clear();
		// Seeds the key so the first open after creation does not refill the apps view.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		this.smartApps = SystemUtils.getFavoriteApps(this.context, hour);
		StringBuffer packages = new StringBuffer();
		Iterator it = this.smartApps.iterator();

		while (it.hasNext()) {
			ResolveInfo info = (ResolveInfo) it.next();
			packages.append(info.activityInfo.packageName);
		}

		this.lastKey = new String(packages);
		this.pages = new ArrayList();
		this.appsView = new SmartAppsView(this.context, this.smartApps, this.handler);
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
			int slotWidth = this.appsView.getMeasuredWidth() / 5;
			// This id is looked up inside SmartAppsView, so its layout must contain
			// recent_app_img1 or the next line fails on a null view.
			View imageView = this.appsView.findViewById(R.id.recent_app_img1);
			int spacing = (slotWidth - imageView.getMeasuredWidth()) / 2;
			tv.setPadding(titlePadding + spacing, 0, 0, 0);
			this.firstMeasure = false;
		}

	}

	/**
	 * A null listener on the positive button makes it simply dismiss the dialog; the context must
	 * be able to show a dialog window.
	 */
	static void showTipsDialog(SmartAppContainerView view) {
		new AlertDialog.Builder(view.context, R.style.HoloLightAlertDialog)
				.setTitle(view.getResources().getString(R.string.smart_app_tips))
				.setMessage(view.getResources().getString(R.string.smart_app_message))
				.setPositiveButton(view.getResources().getString(R.string.got_it), null).create().show();
	}
}
