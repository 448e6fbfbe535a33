package com.app.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps picker for other screens: starts with the given apps checked and returns the checked
 * ones both as "apps" (ComponentNames) and as "intent_key_apps" ("pkg/cls;" entries).
 */
public class ChoseAppsActivity extends AppsSelectActivity implements View.OnClickListener {

    /** The sidebar favourites picker; BaseActivity reads its result under request code 51. */
    public static void startChooser(Activity activity, ArrayList selected, String title) {
        startAppsPicker(activity, selected, null, title, 51);
    }

    static void startHideAppsPicker(Activity activity, ArrayList hidden, String title) {
        // The result comes back under request code 1001, which keeps it apart from the favourites
        // picker's 51.
        startAppsPicker(activity, hidden, null, title, 1001);
    }

    /** The third argument is null at every caller and not used. */
    static void startAppsPicker(Activity activity, ArrayList selected, ArrayList unused, String title, int requestCode) {
        Intent intent = new Intent(activity, ChoseAppsActivity.class);
        // The same "apps" key carries the checked list in and the result back out.
        intent.putParcelableArrayListExtra("apps", selected);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        findViewById(R.id.button_ok).setOnClickListener(this);
    }

    /** OK returns the checked apps as a list and as one string. */
    @Override
    public void onClick(View view) {
        ArrayList<ComponentName> apps = appsView.getSelectedApps();
        // RESULT_OK is set even when nothing is checked; both extras are then empty.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("apps", apps).putExtra("intent_key_apps", join(apps)));
        finish();
    }

    /**
     * Every entry ends in ';', e.g. one app gives "com.x/com.x.Main;" and no apps give an empty
     * string.
     */
    static String join(List<ComponentName> apps) {
        StringBuilder out = new StringBuilder();
        for (ComponentName app : apps) {
            out.append(app.flattenToString()).append(';');
        }
        return out.toString();
    }
}
