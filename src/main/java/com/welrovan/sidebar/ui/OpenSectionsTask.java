package com.welrovan.sidebar.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.i.sidebar.SidebarTasks;

/** Opens the sections: the handle's window grows to the sidebar and shows the middle section. */
final class OpenSectionsTask implements Runnable {
	final HandleOverlay overlay;

	OpenSectionsTask(HandleOverlay overlay) {
		this.overlay = overlay;
	}

	public final void run() {
		HandleOverlay o = overlay;
		// activeIndex -1 means closed; a second post while open does nothing.
		if (!o.isAttached() || o.activeIndex != -1) {
			return;
		}
		o.activeIndex = 1;
		o.rootLayout.removeView(o.handleView);
		int top = o.settings.itemSpacing;
		// Stacks the three sections from itemSpacing down; e.g. spacing 8 and heights of 100 give
		// bounds 8, 108, 208 and 308.
		for (int i = 0; i < 3; i++) {
			HorizontalScrollView section = o.sectionViews[i];
			// A view can have only one parent, so it leaves any earlier one first.
			if (section.getParent() != null) {
				((ViewGroup) section.getParent()).removeView(section);
			}
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, o.getSectionHeight(i - 1));
			params.topMargin = top;
			o.sectionBounds[i] = top;
			top += params.height;
			section.setVisibility(View.GONE);
			o.rootLayout.addView(section, params);
		}
		o.sectionBounds[3] = top;
		WindowManager.LayoutParams params = o.createWindowParams();
		params.width = o.settings.getSidebarWidth();
		params.height = o.settings.getSidebarHeight();
		int screen = o.context.getResources().getDisplayMetrics().heightPixels;
		// Centres the sidebar on the handle, kept on screen: top 900, handle 200, sidebar 600 on a
		// 1000 px screen gives 700, clamped to 400.
		params.y = Math.max(0, Math.min(screen - params.height, o.settings.getHandleTop() + (o.settings.handleHeight - params.height) / 2));
		o.rootLayout.setBackgroundColor(0xCC000000);
		o.windowManager.updateViewLayout(o.rootLayout, params);
		// Loaders are posted only while needsRefresh is false.
		if (!o.needsRefresh) {
			o.needsRefresh = true;
			SidebarTasks.post(o.handler);
		}
		o.selectedTab = 0;
		o.switchSection(2);
		if (!o.quickShowcaseShown) {
			o.showQuickShowcase();
		}
	}
}
