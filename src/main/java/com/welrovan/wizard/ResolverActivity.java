package com.welrovan.wizard;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.app.launcher.R;

/**
 * The default-launcher chooser: lists the home apps in a grid, with the guide window pointing at
 * this launcher and at the "Always" button. Choosing an app and "Always" makes it the home app.
 */
public class ResolverActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Static so that ResolveViewHolder can reach it; set in onCreate.
     */
    static Resources systemResources;

    PackageManager packageManager;
    boolean queryFilters = true;
    boolean showExtended;
    int launcherPosition;
    int columnCount;
    int iconSize;
    GridView gridView;
    ListView listView;
    ListActivity listHolder;
    View buttonBar;
    Button alwaysButton;
    Button onceButton;
    GuideWindow guideWindow;
    ResolveAdapter adapter;
    private Intent homeIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        systemResources = Resources.getSystem();
        packageManager = getPackageManager();
        // Target icon size of the grid's icons, in pixels.
        iconSize = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
        columnCount = getResources().getInteger(R.integer.resolver_columns);
        homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        setContentView(R.layout.resolver_grid);
        gridView = (GridView) findViewById(R.id.resolver_grid);
        gridView.setNumColumns(columnCount);
        buttonBar = findViewById(R.id.button_bar);
        alwaysButton = (Button) findViewById(R.id.button_always);
        onceButton = (Button) findViewById(R.id.button_once);
        adapter = new ResolveAdapter(this, this, homeIntent, 0);
        gridView.setAdapter(adapter);
        gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(new ItemLongClickListener(this));
        alwaysButton.setOnClickListener(this);
        onceButton.setOnClickListener(this);
        // Preselects this launcher only when its position is inside the list. With no rows,
        // nothing is checked.
        if (launcherPosition < adapter.getCount()) {
            gridView.setItemChecked(launcherPosition, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Hides any guide window when the chooser closes.
        prepareGuide(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        gridView.setItemChecked(position, true);
    }

    @Override
    public void onClick(View view) {
        int position = gridView.getCheckedItemPosition();
        // Neither button does anything until an app is checked.
        if (position == AdapterView.INVALID_POSITION) {
            return;
        }
        startSelected(position, view == alwaysButton);
    }

    /**
     * Starts the chosen home app; with "always" it becomes the preferred home activity.
     */
    void startSelected(int position, boolean always) {
        Intent intent = adapter.intentAt(position);
        if (always) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_HOME);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            // Every home activity the adapter found goes into the set the preference covers. The
            // match passed on is the highest among them.
            int count = adapter.rawResults == null ? 0 : adapter.rawResults.size();
            ComponentName[] set = new ComponentName[count];
            int bestMatch = 0;
            for (int i = 0; i < count; i++) {
                ResolveInfo info = (ResolveInfo) adapter.rawResults.get(i);
                set[i] = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                bestMatch = Math.max(bestMatch, info.match);
            }
            packageManager.addPreferredActivity(filter, bestMatch, set, intent.getComponent());
        }
        // The app starts either way; only "Always" records the preference.
        startActivity(intent);
        finish();
    }

    Drawable loadIcon(ResolveInfo info) {
        return info.loadIcon(packageManager);
    }

    /**
     * A long press opens the system's details screen of the app.
     */
    void onTargetLongClick(ResolveInfo info) {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", info.activityInfo.packageName, null)));
    }

    /**
     * Takes down a guide window that is shown, before a new one is placed or when there is none.
     */
    void prepareGuide(Context context) {
        // A broadcast, so the guide is hidden by whichever receiver shows it.
        context.sendBroadcast(new Intent("com.i.launcher.ACTION_GUIDERVIEW_HIDE"));
    }
}
