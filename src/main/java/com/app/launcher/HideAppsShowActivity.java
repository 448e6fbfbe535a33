package com.app.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the hidden apps (type 1001, the default) or the shown ones (type 1002) with a button that
 * opens the picker and one for tips. The picked apps are saved under "pref_hidden_apps" as
 * "pkg/cls;" entries and the launcher is told which apps to take away or bring back.
 */
public class HideAppsShowActivity extends Activity {
    static final String HIDDEN_APPS_KEY = "pref_hidden_apps";
    int type;
    ArrayList<ComponentName> hiddenApps = new ArrayList<ComponentName>();
    ArrayList<ComponentName> shownApps = new ArrayList<ComponentName>();
    private ArrayAdapter<CharSequence> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any type other than 1002 is treated as the hidden list.
        type = getIntent().getIntExtra("type", 1001);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button pick = new Button(this);
        // With type 1002 the picker chooses apps to show; otherwise it chooses apps to hide.
        pick.setText(type == 1002 ? R.string.pref_common_select_application_title : R.string.select_app_to_hide);
        pick.setOnClickListener(new HideAppsPickListener(this));
        root.addView(pick);
        Button tips = new Button(this);
        tips.setText(R.string.hide_apps_tips_title);
        tips.setOnClickListener(new HideAppsTipListener(this));
        root.addView(tips);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list);
        setContentView(root);
        refresh(PreferenceManager.getDefaultSharedPreferences(this).getString(HIDDEN_APPS_KEY, ""));
    }

    private void refresh(String hidden) {
        // Both lists are rebuilt from scratch, so apps no longer installed drop out.
        hiddenApps.clear();
        shownApps.clear();
        adapter.clear();
        PackageManager pm = getPackageManager();
        for (ResolveInfo info : SimpleAllAppsView.queryApps(this)) {
            ComponentName app = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            // The ";" ending keeps "a/b" from matching an entry such as "a/bc;".
            boolean isHidden = hidden.contains(app.flattenToString() + ";");
            (isHidden ? hiddenApps : shownApps).add(app);
            // Type 1002 lists the shown apps, and any other type lists the hidden ones.
            if (isHidden == (type != 1002))
                adapter.add(info.loadLabel(pm));
        }
    }

    /** 1001: the picked apps are the hidden ones; 69: the picked apps are the shown ones. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null || (requestCode != 1001 && requestCode != 69))
            return;
        ArrayList<ComponentName> hidden = data.getParcelableArrayListExtra("apps");
        // A pick of shown apps turns into its complement: with apps A, B and C and A picked, B and
        // C become hidden.
        if (requestCode == 69) {
            ArrayList<ComponentName> shown = hidden;
            hidden = new ArrayList<ComponentName>(hiddenApps);
            hidden.addAll(shownApps);
            hidden.removeAll(shown);
        }
        // Removed holds the newly hidden apps and recovered the ones no longer hidden. Example:
        // before {A}, after {B} gives removed {B} and recovered {A}.
        ArrayList<ComponentName> removed = new ArrayList<ComponentName>(hidden);
        removed.removeAll(hiddenApps);
        ArrayList<ComponentName> recovered = new ArrayList<ComponentName>(hiddenApps);
        recovered.removeAll(hidden);
        String value = ChoseAppsActivity.join(hidden);
        // The value is committed before the broadcast goes out, so receivers that read the setting
        // see the new list.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(HIDDEN_APPS_KEY, value).commit();
        AppsSearchView.needsReload = true;
        LauncherModel.notifyHiddenApps(this, value);
        sendBroadcast(new Intent("com.i.launcher.ACTION_HIDE_APPS_CHANGE")
                .putParcelableArrayListExtra("extra_hide_workspace_remove_items", removed)
                .putParcelableArrayListExtra("extra_hide_workspace_recover_items", recovered));
        // The list is redrawn from the string just saved, not read again from the settings.
        refresh(value);
    }
}
