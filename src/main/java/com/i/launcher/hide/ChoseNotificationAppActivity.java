package com.i.launcher.hide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.launcher.SimpleAllAppsView;
import com.i.launcher.setting.prefs.LauncherPreferences;

import java.util.ArrayList;

/**
 * Picks the one app a sidebar button opens: the chosen app is stored under the given preference
 * as "package;class", the form PopularAppsView launches.
 */
public class ChoseNotificationAppActivity extends Activity implements AdapterView.OnItemClickListener {
    private SimpleAllAppsView appsView;

    /**
     * Only an Activity context gets a result back. Any other context needs FLAG_ACTIVITY_NEW_TASK
     * to start an activity.
     */
    public static void launch(Context context, String current, String prefName, int requestCode) {
        Intent intent = new Intent(context, ChoseNotificationAppActivity.class);
        intent.putExtra("current", current);
        intent.putExtra("pref", prefName);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appsView = new SimpleAllAppsView(this, null);
        appsView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        String current = getIntent().getStringExtra("current");
        // Expects "package;class". With fewer than two parts nothing is preselected, and parts
        // after the second are ignored.
        String[] parts = current == null ? new String[0] : current.split(";");
        ArrayList<ComponentName> selected = new ArrayList<ComponentName>();
        if (parts.length > 1) {
            selected.add(new ComponentName(parts[0], parts[1]));
        }
        appsView.setApps(selected);
        appsView.setOnItemClickListener(this);
        setContentView(appsView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes the first selected app. The list is single-choice, set in onCreate.
        ComponentName app = appsView.getSelectedApps().get(0);
        // Stored under the key passed as "pref" to launch.
        LauncherPreferences.setPreferenceString(this, getIntent().getStringExtra("pref"), app.getPackageName() + ";" + app.getClassName());
        setResult(RESULT_OK);
        finish();
    }
}
