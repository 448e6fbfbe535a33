/*
 * Sidebar row of shortcut panels on a two-page ViewPager with an arrow button. The arrow click
 * goes to PageSwitchClickListener and page changes go to PageIndicatorListener, both of which
 * receive this container and can reach its package-visible pager and arrow. onRelease unregisters
 * what the two panels registered.
 */
package com.app.slidingmenu;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.app.launcher.R;

import java.util.ArrayList;

public class ShortcutContainerView extends BaseContainer {
	private ArrayList pages;
	ShortcutPanelOne firstPanel;
	ShortcutPanelTwo secondPanel;
	ViewPager viewPager;
	ImageView arrowView;
	private Context context;
	private Handler handler;

	public ShortcutContainerView(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		this.initViews(context);
	}

	public ShortcutContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.slidingmenu_viewpager, this);
		this.viewPager = (ViewPager) this.findViewById(R.id.shortcut_viewpager);
		this.arrowView = (ImageView) this.findViewById(R.id.shortcut_right_arrow);
		if (this.pages == null) {
			this.pages = new ArrayList();
		}

		this.pages.clear();
		this.firstPanel = new ShortcutPanelOne(this.context, this.handler);
		this.secondPanel = new ShortcutPanelTwo(this.context, this.handler);
		this.pages = new ArrayList();
		// The adapter follows list order, so firstPanel is page 0 and secondPanel is page 1.
		this.pages.add(this.firstPanel);
		this.pages.add(this.secondPanel);
		this.viewPager.setAdapter(new SidebarPagerAdapter(this.pages));
		this.arrowView.setOnClickListener(new PageSwitchClickListener(this));
		this.viewPager.setOnPageChangeListener(new PageIndicatorListener(this));
	}

	/**
	 * There are no open or close overrides, so the panels stay registered while the sidebar is
	 * closed and are released only when the fragment is destroyed.
	 */
	public final void onRelease() {
		this.firstPanel.unregisterReceivers();
		this.secondPanel.unregisterObservers();
	}
}
