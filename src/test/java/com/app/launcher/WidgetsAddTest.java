package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.i.afastwidget.UserGuideWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

/** A widget from the widget list (own or system) is placed, saved, and back after a restart. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsAddTest {

    /** The placed widget view whose item names the class, or null. */
    static View widgetOf(Launcher launcher, Class<?> widget) {
        // Matching is by class name, so the view is found whether or not it is an instance of that
        // class.
        return widgetOf(launcher, widget.getName());
    }

    /**
     * Scans every page's shortcuts-and-widgets layer in page order and returns the first matching
     * view; null when no page holds one.
     */
    static View widgetOf(Launcher launcher, String widget) {
        Workspace workspace = launcher.getWorkspace();
        for (int p = 0; p < workspace.getPageCount(); p++) {
            ViewGroup children = ((CellLayout) workspace.getPageAt(p)).getShortcutsAndWidgets();
            for (int i = 0; i < children.getChildCount(); i++) {
                Object tag = children.getChildAt(i).getTag();
                // Tags of any other type are passed over by the instanceof check.
                if (tag instanceof LauncherAppWidgetInfo && widget.equals(((LauncherAppWidgetInfo) tag).component.getClassName())) {
                    return children.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Installs a system widget, "Weather", that the launcher may bind. */
    static AppWidgetProviderInfo installWeatherWidget() {
        // The minimum size set here is what Launcher.getMinSpanForWidget turns into the span the
        // second test expects.
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.test.weather", "com.test.weather.Widget");
        provider.label = "Weather";
        provider.minWidth = 150;
        provider.minHeight = 40;
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        widgets.addInstalledProvider(provider);
        // Makes bindAppWidgetIdIfAllowed succeed on the shadow manager, so placing needs no
        // permission step.
        widgets.setAllowedToBindAppWidgets(true);
        return provider;
    }

    @Test
    public void ownWidgetIsListedPlacedSavedAndBackAfterRestart() throws Exception {
        final ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        // The model loads asynchronously; waiting keeps the list and the workspace complete before
        // they are read.
        ModelTestSupport.waitFor(() -> controller.get().isLoaded());
        Launcher launcher = controller.get();
        LauncherAppWidgetInfo guide = null;
        // If the list held more than one guide widget, the last one would be used.
        for (Object item : LauncherModel.loadAllAppsList(launcher)) {
            if (item instanceof LauncherAppWidgetInfo && UserGuideWidget.class.getName().equals(((LauncherAppWidgetInfo) item).component.getClassName())) {
                guide = (LauncherAppWidgetInfo) item;
            }
        }
        assertNotNull(guide);
        launcher.addPickedItem(guide);
        View placed = widgetOf(launcher, UserGuideWidget.class);
        assertTrue(placed instanceof UserGuideWidget);
        // Own widgets are stored with the custom item type, not as system app widgets.
        assertEquals(CustomWidgets.ITEM_TYPE_CUSTOM_WIDGET, ((LauncherAppWidgetInfo) placed.getTag()).itemType);

        // Full teardown and a new activity, so the widget can only come back from what was saved.
        controller.pause().stop().destroy();
        final ActivityController<Launcher> again = Robolectric.buildActivity(Launcher.class).setup();
        // The widget is waited for as well as the load flag, since the check depends on it being
        // on a page.
        ModelTestSupport.waitFor(() -> again.get().isLoaded() && widgetOf(again.get(), UserGuideWidget.class) != null);
        View back = widgetOf(again.get(), UserGuideWidget.class);
        assertEquals(guide.spanX, ((LauncherAppWidgetInfo) back.getTag()).spanX);
    }

    @Test
    public void widgetButtonListsTheSystemWidgetsAndPlacesThePickedOne() throws Exception {
        AppWidgetProviderInfo provider = installWeatherWidget();
        final ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        ModelTestSupport.waitFor(() -> controller.get().isLoaded());
        Launcher launcher = controller.get();
        // The shadow host hands out 9 as the next id, which the placed item must then carry.
        shadowOf(launcher.getAppWidgetHost()).setAppWidgetIdToAllocate(9);

        launcher.findViewById(R.id.edit_button).performClick();
        launcher.findViewById(R.id.widget_button).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int row = 0;
        // The row is looked up by label, as its position depends on which widgets the list holds.
        while (!"Weather".equals(String.valueOf(list.getAdapter().getItem(row)))) {
            row++;
        }
        shadowOf(list).performItemClick(row);
        LauncherAppWidgetInfo placed = (LauncherAppWidgetInfo) widgetOf(launcher, "com.test.weather.Widget").getTag();
        assertEquals(9, placed.appWidgetId);
        // The span must equal the launcher's own minimum-span rule applied to this provider.
        assertEquals(Launcher.getMinSpanForWidget(launcher, provider)[0], placed.spanX);

        controller.pause().stop().destroy();
        final ActivityController<Launcher> again = Robolectric.buildActivity(Launcher.class).setup();
        // Getting past this wait is the check: the system widget is back after the restart.
        ModelTestSupport.waitFor(() -> again.get().isLoaded() && widgetOf(again.get(), "com.test.weather.Widget") != null);
    }
}
