package com.app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every launchable app as a checkable row (icon and label); the picked ones are read back as
 * ComponentNames.
 */
public class SimpleAllAppsView extends ListView {
    final ArrayList<ComponentName> components = new ArrayList<ComponentName>();
    int selectionType;

    public SimpleAllAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> apps = queryApps(context);
        final Collator collator = Collator.getInstance();
        Collections.sort(apps, new Comparator<ResolveInfo>() {
            public int compare(ResolveInfo a, ResolveInfo b) {
                return collator.compare(String.valueOf(a.loadLabel(pm)), String.valueOf(b.loadLabel(pm)));
            }
        });
        setChoiceMode(CHOICE_MODE_MULTIPLE);
        final int iconSize = (int) (40 * getResources().getDisplayMetrics().density);
        setAdapter(new ArrayAdapter<ResolveInfo>(context, android.R.layout.simple_list_item_multiple_choice, apps) {
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                ResolveInfo info = getItem(position);
                Drawable icon = info.loadIcon(pm);
                icon.setBounds(0, 0, iconSize, iconSize);
                row.setCompoundDrawables(icon, null, null, null);
                row.setCompoundDrawablePadding(iconSize / 4);
                row.setText(info.loadLabel(pm));
                return row;
            }
        });
        for (ResolveInfo info : apps) {
            components.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
    }

    static List<ResolveInfo> queryApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /** Checks the rows of the given ComponentNames; the others are unchecked. */
    public void setApps(ArrayList apps) {
        for (int i = 0; i < components.size(); i++) {
            setItemChecked(i, apps.contains(components.get(i)));
        }
    }

    public void setSelectionType(int type) {
        selectionType = type;
    }

    public ArrayList<ComponentName> getSelectedApps() {
        ArrayList<ComponentName> selected = new ArrayList<ComponentName>();
        SparseBooleanArray checked = getCheckedItemPositions();
        for (int i = 0; i < components.size(); i++) {
            if (checked != null && checked.get(i))
                selected.add(components.get(i));
        }
        return selected;
    }
}
