/*
 * A sidebar row of tools shown on a one-page ViewPager that holds a ToolSidebarView. It ties that
 * view to the sidebar lifecycle. On each open it calls registerBatteryReceiver, on each close
 * release, and when the fragment is destroyed unregisterBatteryReceiver. The first measure pass
 * indents the title to line up with the first tool icon.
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
import com.i.launcher.usage.FontPrefs;

import java.util.ArrayList;

public class KKtoolsContainerView extends BaseContainer {
	private ArrayList pages;
	private ViewPager viewPager;
	private SidebarPagerAdapter pagerAdapter;
	ToolSidebarView toolsView;
	boolean firstMeasure = true;
	private Context context;
	private Handler handler;

	public KKtoolsContainerView(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		this.initViews(context);
	}

	public KKtoolsContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}

	public final void onSidebarOpened() {
		// Runs on every open, so each open and close cycle goes through ToolSidebarView's register
		// and release calls once.
		this.toolsView.registerBatteryReceiver();
		super.onSidebarOpened();
	}

	public final void onSidebarClosed() {
		this.toolsView.release();
		super.onSidebarClosed();
	}

	private void initViews(Context context) {
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.sidingmenu_recentapps_viewpager, this);
		TextView titleView = (TextView) this.findViewById(R.id.text_title);
		titleView.setText(R.string.afast_tools_title);
		this.viewPager = (ViewPager) this.findViewById(R.id.recentapps_viewpager);
		Typeface tf = FontPrefs.getTypeface(this.context);
		if (tf != null) {
			titleView.setTypeface(tf, FontPrefs.getTextStyle(this.context));
		}

		if (this.pages == null) {
			this.pages = new ArrayList();
		}

		this.pages.clear();
		this.pages = new ArrayList();
		// The handler is null when this row was built by the AttributeSet constructor.
		this.toolsView = new ToolSidebarView(this.context, this.handler);
		this.pages.add(this.toolsView);
		this.pagerAdapter = new SidebarPagerAdapter(this.pages);
		this.viewPager.setAdapter(this.pagerAdapter);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (this.firstMeasure) {
			// Indent the title to line up with the first icon
			TextView tv = (TextView) this.findViewById(R.id.text_title);
			int titlePadding = tv.getPaddingLeft();
			// Same five-slot calculation as the other rows, measured against kk_tool_img1; the
			// ToolSidebarView layout must contain that id.
			int slotWidth = this.toolsView.getMeasuredWidth() / 5;
			View imageView = this.toolsView.findViewById(R.id.kk_tool_img1);
			int spacing = (slotWidth - imageView.getMeasuredWidth()) / 2;
			tv.setPadding(titlePadding + spacing, 0, 0, 0);
			this.firstMeasure = false;
		}

	}

	/**
	 * Called from SidebarListFragment.onDestroy; skipping super loses nothing because the
	 * BaseContainer version is empty.
	 */
	public final void onRelease() {
		this.toolsView.unregisterBatteryReceiver();
	}
}
