/*
 * Hosts a SimpleAllAppsView for picking apps. It reads the starting app list, a selection type and
 * a folder id from the launching intent, then gives the OK and cancel buttons listeners that
 * receive this activity.
 */
package com.app.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import java.util.ArrayList;

public class AppsSelectActivity extends Activity {

    SimpleAllAppsView appsView;

    private Button okButton;
    private Button cancelButton;

    /**
     * -100 and -1 are the values used when the intent lacks the extra; the listeners can read both
     * fields.
     */
    int selType = -100;
    long folderId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apps_selected_activity);
        appsView = (SimpleAllAppsView) findViewById(R.id.apps_content);
        Intent intent = getIntent();
        ArrayList appList = intent.getParcelableArrayListExtra("apps");
        selType = intent.getIntExtra("appSelType", -100);
        folderId = intent.getLongExtra("appDrawerFolderId", -1);
        // Without an "apps" extra the view keeps whatever list it already had, but the selection
        // type is still applied.
        if (appList != null)
            appsView.setApps(appList);
        appsView.setSelectionType(selType);
        okButton = (Button) findViewById(R.id.button_ok);
        okButton.setOnClickListener(new SelectDoneListener(this));
        cancelButton = (Button) findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new SelectCancelListener(this));
    }
}
