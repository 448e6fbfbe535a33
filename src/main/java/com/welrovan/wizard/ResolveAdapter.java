/*
 * Builds and shows the rows of an activity chooser for one intent. rebuildList queries the package
 * manager and keeps the leading entries that share the first entry's priority and default flag. It
 * sorts them by display name and turns runs of equal labels into ResolveTarget rows, giving
 * duplicates a sub-label. It also records the row index of the launcher package in the owner.
 * getView binds rows from the platform's own list item layout. When it binds row 0 after layout,
 * it measures the grid or list and the confirm button to configure the owner's GuideWindow and
 * post its display; intentAt turns a row back into an explicit intent.
 */
package com.welrovan.wizard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

final class ResolveAdapter extends BaseAdapter {
    /**
     * Rows in display order, rebuilt by rebuildList; the positions used by getView, intentAt and
     * resolveInfoAt index this list.
     */
    List displayItems;
    final ResolverActivity owner;
    private final int flags;
    private final List fixedList;
    private final Intent[] initialIntents;
    /**
     * Full query results; copied before filtering removes entries, so it keeps the entries dropped
     * from the working list. Null when fixedList is used.
     */
    List rawResults;
    /**
     * Copy of the caller's intent; the query uses it, and intentAt falls back to it for rows
     * without their own intent.
     */
    private final Intent baseIntent;
    private final LayoutInflater inflater;
    private ResolveInfo defaultInfo;
    /**
     * Stays -1 unless appendGroup finds a row matching defaultInfo.
     */
    private int defaultIndex;

    /**
     * Builds the list at once, so the owner's packageManager and queryFilters must be set before
     * the adapter is created.
     */
    public ResolveAdapter(ResolverActivity owner, Context context, Intent intent, int flags) {
        defaultIndex = -1;
        this.owner = owner;
        baseIntent = new Intent(intent);
        initialIntents = null;
        fixedList = null;
        this.flags = flags;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        displayItems = new ArrayList();

        rebuildList();
    }

    /**
     * Rebuilds from a fresh query and closes the owner when no choice is left.
     */
    public final void refresh() {
        rebuildList();
        notifyDataSetChanged();
        if (getCount() == 0)
            owner.finish();
    }

    public final int getDefaultIndex() {
        return defaultIndex;
    }

    private void rebuildList() {
        // Old rows are cleared first; showExtended is reset below, but launcherPosition is only
        // written when the launcher package is found.
        displayItems.clear();
        List list;
        if (fixedList != null) {
            list = fixedList;
            rawResults = null;
        } else {
            // MATCH_DEFAULT_ONLY keeps activities that accept the default category; the owner's
            // queryFilters flag adds the matched filter to each result.
            list = owner.packageManager.queryIntentActivities(baseIntent, PackageManager.MATCH_DEFAULT_ONLY | (owner.queryFilters ? PackageManager.GET_RESOLVED_FILTER : 0));
            rawResults = list;
        }
        if (list != null) {
            int n = list.size();
            if (n > 0) {
                ResolveInfo first = (ResolveInfo) list.get(0);
                // Keep only the entries that share the first entry's priority and default flag
                for (int i = 1; i < n; i++) {
                    ResolveInfo current = (ResolveInfo) list.get(i);
                    if ((first.priority == current.priority) &&
                            (first.isDefault == current.isDefault))
                        continue;
                    // Once an entry differs, this drops it and every entry after it, leaving i
                    // equal to n so the outer loop ends; priorities 5, 5, 3, 5 keep the first two.
                    for (; i < n; n--) {
                        // The first removal copies rawResults, so it keeps the unfiltered query
                        // while list is trimmed.
                        if (rawResults == list) {
                            rawResults = new ArrayList(rawResults);
                        }
                        list.remove(i);
                    }
                }
                // Sorting puts equal labels next to each other, which the grouping below relies
                // on.
                if (n > 1) {
                    Collections.sort(list, new ResolveInfo.DisplayNameComparator(owner.packageManager));
                }
                if (this.initialIntents != null) {
                    for (int i = 0; i < initialIntents.length; i++) {
                        Intent initialIntent = initialIntents[i];
                        if (initialIntent == null)
                            continue;
                        ActivityInfo activityInfo = initialIntent.resolveActivityInfo(owner
                                .getPackageManager(), 0);
                        if (activityInfo == null) {
                            String notFound = "No activity found for " + initialIntent;
                        } else {
                            ResolveInfo resolveInfo = new ResolveInfo();
                            resolveInfo.activityInfo = activityInfo;
                            if ((initialIntent instanceof LabeledIntent)) {
                                LabeledIntent labeledIntent = (LabeledIntent) initialIntent;
                                resolveInfo.resolvePackageName = labeledIntent
                                        .getSourcePackage();
                                resolveInfo.labelRes = labeledIntent
                                        .getLabelResource();
                                resolveInfo.nonLocalizedLabel = labeledIntent
                                        .getNonLocalizedLabel();
                                resolveInfo.icon = labeledIntent
                                        .getIconResource();
                            }
                            displayItems
                                    .add(new ResolveTarget(owner, resolveInfo, resolveInfo.loadLabel(owner
                                            .getPackageManager()), null,
                                    initialIntent));
                        }
                    }
                }
                // Group consecutive entries that carry the same label
                ResolveInfo groupStart = (ResolveInfo) list.get(0);
                // A null label falls back to the package name, both for the current group and for
                // each next entry.
                CharSequence groupLabel = groupStart.loadLabel(owner.packageManager);
                // appendGroup sets this back to true when any run has more than one entry.
                owner.showExtended = false;
                int start = 0;
                // Each time the label changes, the finished run is appended; labels A, B, B, C
                // give runs 0–0, 1–2 and 3–3.
                for (int i = 1; i < n; i++) {
                    if (groupLabel == null) {
                        groupLabel = groupStart.activityInfo.packageName;
                    }
                    ResolveInfo next = (ResolveInfo) list.get(i);
                    CharSequence label = next.loadLabel(owner.packageManager);
                    if (label == null) {
                        label = next.activityInfo.packageName;
                    }
                    if (!label.equals(groupLabel)) {
                        appendGroup(list, start, i - 1, groupStart, groupLabel);
                        groupStart = next;
                        start = i;
                        groupLabel = label;
                    }
                }
                // Appends the last run, which the loop never closes; with n of 1 this adds the
                // single row.
                appendGroup(list, start, n - 1, groupStart, groupLabel);
                // Records the first row whose package equals the launcher package string; if none
                // matches, launcherPosition keeps its old value.
                for (int i = 0; i < displayItems.size(); i++) {
                    if (!"com.i.launcher"
                            .equals(((ResolveTarget) displayItems.get(i)).resolveInfo.activityInfo.packageName))
                        continue;
                    owner.launcherPosition = i;
                    break;
                }
            }
        }
    }

    /**
     * Adds the entries from start to end of list, which all share groupLabel. A single entry gets
     * no sub-label. A longer run uses the application label as sub-label when every such label is
     * present and distinct, and the package name otherwise.
     */
    private void appendGroup(List list, int start, int end, ResolveInfo resolveInfo, CharSequence groupLabel) {
        if (end - start + 1 == 1) {
            if ((defaultInfo != null) &&
                    (defaultInfo.activityInfo.packageName
                            .equals(resolveInfo.activityInfo.packageName)) &&
                    (defaultInfo.activityInfo.name
                            .equals(resolveInfo.activityInfo.name))) {
                defaultIndex = displayItems.size();
            }
            displayItems.add(new ResolveTarget(owner, resolveInfo,
                    groupLabel, null, null));
            return;
        }

        owner.showExtended = true;

        boolean showApplicationLabel = false;
        CharSequence appLabel = resolveInfo.activityInfo.applicationInfo.loadLabel(owner.packageManager);
        if (appLabel == null) {
            showApplicationLabel = true;
        }

        if (!showApplicationLabel) {
            // Two apps with the same application label, or one without a label, switch the whole
            // run to package names.
            HashSet appLabels = new HashSet();
            appLabels.add(appLabel);
            for (int i = start + 1; i <= end; i++) {
                ResolveInfo info = (ResolveInfo) list.get(i);
                CharSequence label = info.activityInfo.applicationInfo.loadLabel(owner.packageManager);

                if (label == null || appLabels.contains(label)) {
                    showApplicationLabel = true;
                    break;
                }
                appLabels.add(label);
            }
            appLabels.clear();
        }

        // Each row keeps the shared label; defaultIndex becomes the display position of the row
        // matching defaultInfo.
        for (int i = start; i <= end; i++) {
            ResolveInfo info = (ResolveInfo) list.get(i);
            if ((defaultInfo != null) &&
                defaultInfo.activityInfo.packageName.equals(info.activityInfo.packageName) &&
                    defaultInfo.activityInfo.name.equals(info.activityInfo.name)) {
                defaultIndex = displayItems.size();
            }
            if (showApplicationLabel) {
                displayItems.add(new ResolveTarget(owner, info, groupLabel, info.activityInfo.packageName, null));
            } else {
                displayItems.add(new ResolveTarget(owner, info, groupLabel, info.activityInfo.applicationInfo.loadLabel(owner.packageManager), null));
            }
        }
    }

    public final ResolveInfo resolveInfoAt(int position) {
        // position is a display position, as given by the list's click and long-click callbacks.
        return ((ResolveTarget) displayItems.get(position)).resolveInfo;
    }

    public final Intent intentAt(int position) {
        ResolveTarget target = (ResolveTarget) displayItems.get(position);
        // A row's own intent takes precedence over the base intent; the new Intent is a copy, so
        // the stored intent is left as it was.
        Intent intent = new Intent(target.intent != null ? target.intent : baseIntent);

        // FLAG_ACTIVITY_FORWARD_RESULT passes the chooser's result target on to the started
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        ActivityInfo activityInfo = target.resolveInfo.activityInfo;
        // Makes the intent explicit, naming the chosen activity by its application package and
        // class name.
        intent.setComponent(new ComponentName(
                activityInfo.applicationInfo.packageName,
                activityInfo.name));
        return intent;
    }

    @Override
    public final int getCount() {
        return displayItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return displayItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they change when the list is rebuilt.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parentView) {
        View view = convertView;
        if (view == null) {
            // Items use the platform's own resolve_list_item layout
            XmlResourceParser layout = ResolverActivity.systemResources.getLayout(ResolverActivity.systemResources.getIdentifier("resolve_list_item", "layout", "android"));
            view = this.inflater.inflate(layout, parentView, false);
            layout.close();
            // The holder caches the row's views in the tag; recycled views reuse it.
            ResolveViewHolder holder = new ResolveViewHolder(view);
            view.setTag(holder);
            ViewGroup.LayoutParams lp = holder.icon.getLayoutParams();
            // Forces the icon to a square of the owner's iconSize.
            lp.width = (lp.height = this.owner.iconSize);
        }
        ResolveTarget target = (ResolveTarget) displayItems.get(position);
        ResolveViewHolder viewHolder = (ResolveViewHolder) view.getTag();

        // The first item triggers placement of the guide overlay
        if (position == 0) {
            View targetView = new View(this.owner.getApplicationContext());
            targetView.setBackgroundColor(this.owner.getResources().getColor(android.R.color.holo_blue_dark));
            View rootView = (View) viewHolder.icon.getParent();
            if (rootView != null) {
                // A measured height of 0 means the row has not been laid out yet; placement then
                // waits for a later bind of row 0.
                if (rootView.getMeasuredHeight() != 0) {
                    if (this.owner.gridView != null) {
                        int[] location = new int[2];
                        // The container is the ancestor five levels above the grid; its first
                        // child's minimum height becomes offsetY, and its screen location becomes
                        // locationX and locationY.
                        ViewGroup container = (ViewGroup) this.owner.gridView.getParent().getParent().getParent().getParent().getParent();
                        int barH = container.getChildAt(0).getMinimumHeight();
                        container.getLocationOnScreen(location);
                        int buttonW = owner.alwaysButton.getWidth();
                        int buttonH = owner.alwaysButton.getHeight();
                        // A zero button height means the confirm button is not laid out yet, so
                        // nothing is configured.
                        if (buttonH != 0) {
                            // Configures only when the launcher's cell is a current child of the
                            // grid; otherwise only prepareGuide runs.
                            if (owner.gridView.getChildAt(owner.launcherPosition) != null) {
                                if (owner.guideWindow == null) {
                                    owner.guideWindow = new GuideWindow(owner, (String) owner.alwaysButton.getText());
                                }
                                // Finds the launcher cell from its index: with launcherPosition 5
                                // and columnCount 4 it is column 1, row 1, so itemX and itemY are
                                // one cell width and one cell height.
                                owner.guideWindow.configure(owner,
                                        container.getWidth(),
                                        container.getHeight(),
                                        rootView.getMeasuredWidth() * (owner.launcherPosition % owner.columnCount),
                                        rootView.getMeasuredHeight() * (owner.launcherPosition / owner.columnCount),
                                        rootView.getMeasuredWidth(),
                                        rootView.getMeasuredHeight(),
                                        buttonW,
                                        buttonH,
                                        location[0],
                                        location[1],
                                        barH);
                                owner.prepareGuide(owner);
                                // Shows the overlay a second later; the GuideWindow is reused
                                // across binds, and show ignores calls while it is shown.
                                owner.gridView.postDelayed(new GridGuideRunnable(this), 1000L);
                            } else {
                                owner.prepareGuide(owner);
                            }
                        }
                    } else {
                        if (owner.listView != null) {
                            // Requires the row being bound to be a current child of the list.
                            if (owner.listView.getChildAt(position) != null) {
                                ViewGroup container = (ViewGroup) owner.listView.getParent().getParent().getParent().getParent().getParent();
                                int barH = container.getChildAt(0).getMeasuredHeight();

                                int[] location = new int[2];
                                container.getLocationOnScreen(location);
                                int paddingBottom = container.getPaddingBottom();
                                int paddingTop = container.getPaddingTop();
                                int buttonW = this.owner.alwaysButton.getMeasuredWidth();
                                int buttonH = this.owner.alwaysButton.getMeasuredHeight();

                                if (buttonH != 0) {
                                    if (owner.listView.getChildAt(owner.launcherPosition) != null) {
                                        if (owner.guideWindow == null) {
                                            owner.guideWindow = new GuideWindow(owner, (String) owner.alwaysButton.getText());
                                        }
                                        // List rows span the width, so itemX is 0 and itemY is
                                        // launcherPosition row heights; the height passed excludes
                                        // the container's top and bottom padding.
                                        owner.guideWindow.configure(owner,
                                                container.getMeasuredWidth(),
                                                container.getMeasuredHeight() - paddingBottom - paddingTop,
                                                0,
                                                rootView.getMeasuredHeight() * owner.launcherPosition,
                                                rootView.getMeasuredWidth(),
                                                rootView.getMeasuredHeight(),
                                                buttonW,
                                                buttonH,
                                                location[0],
                                                location[1],
                                                barH);
                                        owner.prepareGuide(owner.getApplicationContext());
                                        owner.listView.postDelayed(new ListGuideRunnable(this), 1000L);
                                    } else {
                                        owner.prepareGuide(owner.getApplicationContext());
                                    }
                                }
                            }
                        } else {
                            // Used when the owner has neither a grid nor a list view: it measures
                            // the holder's list and the button bar instead.
                            ListView guideList = this.owner.listHolder.getListView();
                            View guideIcon = this.owner.buttonBar;
                            int iconW = guideIcon.getMeasuredWidth();
                            int iconH = guideIcon.getMeasuredHeight();

                            // A zero width means the list is not measured yet.
                            if (guideList.getMeasuredWidth() != 0) {
                                ViewGroup parent = (ViewGroup) guideList.getParent().getParent();
                                int listTop = ((ViewGroup) parent.getChildAt(0)).getMeasuredHeight();
                                int countW = parent.getMeasuredWidth();
                                int countH = parent.getMeasuredHeight();
                                int paddingBottom = parent.getPaddingBottom();
                                int paddingTop = parent.getPaddingTop();
                                int itemH = rootView.getMeasuredHeight();
                                // Places the overlay only if the launcher row fits in the visible
                                // height. A 600 px list with 100 px rows allows positions up to 5.
                                if (guideList.getMeasuredHeight() / itemH > owner.launcherPosition) {
                                    if (owner.guideWindow == null) {
                                        // A null reference selects the fixed button word in the
                                        // step text.
                                        owner.guideWindow = new GuideWindow(this.owner, null);
                                    }

                                    owner.guideWindow.configure(owner,
                                            countW,
                                            countH - paddingBottom - paddingTop,
                                            0,
                                            owner.launcherPosition * itemH,
                                            guideList.getWidth(),
                                            itemH,
                                            iconW,
                                            iconH,
                                            0,
                                            paddingTop,
                                            listTop);

                                    guideList.postDelayed(new LayoutGuideRunnable(this), 1000L);
                                }
                                // Runs whenever the list is measured, even when the launcher row
                                // does not fit.
                                owner.prepareGuide(owner.getApplicationContext());
                            }
                        }
                    }
                }
            }
        }
        viewHolder.label.setText(target.label);
        // showExtended is set by rebuildList, so it applies to every row at once.
        if (this.owner.showExtended) {
            viewHolder.subLabel.setVisibility(View.VISIBLE);
            viewHolder.subLabel.setText(target.subLabel);
        } else {
            viewHolder.subLabel.setVisibility(View.GONE);
        }
        // A missing icon starts a background load; the row shows no icon until IconLoadTask
        // notifies the adapter and the row is bound again.
        if (target.icon == null) {
            new IconLoadTask(this.owner).execute(new ResolveTarget[]{target});
        }

        viewHolder.icon.setImageDrawable(target.icon);
        return view;
    }
}
