package com.i.afastwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.app.launcher.R;

import java.util.ArrayList;

/**
 * Lists the entries from the picks_config raw resource as rows that open their store pages.
 */
public class PicksShowAllActivity extends Activity {
	protected LayoutInflater inflater;
	ArrayList pickItems;
	private ArrayList picks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater factory = LayoutInflater.from(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = factory.inflate(R.layout.activity_picks_showall, null);

		ListView picklist = (ListView) view.findViewById(R.id.picks_list);
		picks = new ArrayList();
		PicksWidget.loadConfig(this, picks);
		pickItems = new ArrayList();
		for (int i = 0; i < picks.size(); i++) {
			AppInfo appInfo = (AppInfo) picks.get(i);
			PicksItem item = new PicksItem(this, appInfo.title,
					appInfo.iconName, appInfo.summaryName, appInfo.marketUrl,
					appInfo.packageName);
			pickItems.add(item);
		}

		picklist.setAdapter(new PicksAdapter(this));
		setContentView(view);
	}

	public static final void start(Context c) {
		Intent intent = new Intent(c, PicksShowAllActivity.class);
		c.startActivity(intent);

	}

}
