package com.i.launcher.gesture;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.launcher.GestureDialog;
import com.app.launcher.Launcher;
import com.app.launcher.R;
import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.util.ComponentUtils;
import com.i.launcher.util.SystemUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks what a swipe on a dock item does: one of the actions of pref_guesture_action_entries
 * (0-5), or an installed app (action 6, named "package;class;label"). The choice goes back to the
 * launcher's gesture dialog through handleResult.
 */
public class AppChooserActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Actions 0-5 are the first six entries of pref_guesture_action_entries; 6 is an app, 7 a
     * shortcut intent URI, which this chooser never offers.
     */
    public static final int ACTION_APP = 6;
    public static final int ACTION_SHORTCUT = 7;
    /**
     * The request code is REQUEST_BASE plus the direction: 1303 for swipe up, 1304 for swipe down.
     */
    private static final int REQUEST_BASE = 1300;
    private List<ResolveInfo> apps;
    private int actionCount;

    /** Direction 3 is swipe up, 4 swipe down. */
    public static void start(Launcher launcher, int direction) {
        launcher.startActivityForResult(new Intent(launcher, AppChooserActivity.class), REQUEST_BASE + direction);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] actions = getResources().getStringArray(R.array.pref_guesture_action_entries);
        // Only the first six entries are listed, so the array must hold at least six.
        actionCount = ACTION_APP;
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager pm = getPackageManager();
        apps = pm.queryIntentActivities(main, 0);
        // Sorted before the rows are built, so a row's position minus actionCount indexes this
        // same list.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        ArrayList<CharSequence> rows = new ArrayList<CharSequence>();
        for (int i = 0; i < actionCount; i++) {
            rows.add(actions[i]);
        }
        for (ResolveInfo ri : apps) {
            rows.add(ri.loadLabel(pm));
        }
        ListView list = new ListView(this);
        list.setId(R.id.app_chooser_list);
        list.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        if (position < actionCount) {
            data.putExtra("action", position);
            // Built-in actions carry the literal name "null_string" rather than a missing extra.
            data.putExtra("name", "null_string");
        } else {
            ResolveInfo ri = apps.get(position - actionCount);
            data.putExtra("action", ACTION_APP);
            // For example "com.example;com.example.Main;Example".
            data.putExtra("name", ri.activityInfo.packageName + ";" + ri.activityInfo.name + ";"
                    + ri.loadLabel(getPackageManager()));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** Takes a chooser result into the showing gesture dialog; false if it is not one. */
    public static boolean handleResult(GestureDialog dialog, int requestCode, int resultCode, Intent data) {
        // Any other request code is not a chooser result; false lets the caller handle it.
        if (requestCode != REQUEST_BASE + 3 && requestCode != REQUEST_BASE + 4) {
            return false;
        }
        // A cancelled or empty result still counts as handled but changes nothing.
        if (resultCode == RESULT_OK && data != null && dialog != null) {
            int action = data.getIntExtra("action", 0);
            String name = data.getStringExtra("name");
            if (requestCode == REQUEST_BASE + 3) {
                dialog.swipeUpAction = action;
                dialog.swipeUpName = name;
                dialog.updateUpLabel(action);
            } else {
                dialog.swipeDownAction = action;
                dialog.swipeDownName = name;
                dialog.updateDownLabel(action);
            }
            dialog.suppressReload();
        }
        return true;
    }

    /**
     * Runs the stored swipe action of a dock item (direction 3 up, 4 down). False when none is
     * stored or it is action 0, so the caller does the item's own action.
     */
    public static boolean runGesture(Context context, long itemId, int direction) {
        // Entries are flat groups of five: item id, direction, action, name, intent URI.
        String[] items = ComponentUtils.parseActionList(LauncherPreferences.getDockAppUpAndDown(context));
        // i + 4 < length ignores a trailing incomplete group; the first matching group wins.
        for (int i = 0; i + 4 < items.length; i += 5) {
            if (items[i].equals(String.valueOf(itemId)) && items[i + 1].equals(String.valueOf(direction))) {
                return runAction(context, ComponentUtils.parseActionIndex(items[i + 2]), items[i + 3], items[i + 4]);
            }
        }
        return false;
    }

    /** Pulls down the notification bar (the status bar service's expandNotificationsPanel). */
    public static boolean expandNotifications(Context context) {
        try {
            // "statusbar" is not a public Context constant, so the method is reached by
            // reflection; any failure, including a null service, returns false.
            Object statusBar = context.getSystemService("statusbar");
            statusBar.getClass().getMethod("expandNotificationsPanel").invoke(statusBar);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static boolean runAction(Context context, int action, String name, String intentUri) {
        Intent intent;
        switch (action) {
            case 1:
                return expandNotifications(context);
            case 2:
                intent = new Intent(Settings.ACTION_SETTINGS);
                break;
            case 3:
                // createChooser shows the picker even when only one wallpaper app exists.
                intent = Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null);
                break;
            case 4:
                SystemUtils.shareApp(context);
                return true;
            case 5:
                SystemUtils.openDialer(context);
                return true;
            case ACTION_APP:
                String[] parts = ComponentUtils.parseActionEntry(name);
                // A name that cannot be parsed returns false without launching anything.
                if (parts == null) {
                    return false;
                }
                intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setComponent(new ComponentName(parts[0], parts[1]));
                break;
            case ACTION_SHORTCUT:
                try {
                    intent = Intent.parseUri(intentUri, 0);
                } catch (URISyntaxException e) {
                    return false;
                }
                break;
            // Action 0 and unknown codes land here, so the caller runs the item's own action.
            default:
                return false;
        }
        // Needed because context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // A missing activity or a refused start returns false instead of throwing.
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
