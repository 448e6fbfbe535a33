package com.i.launcher.setting.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Parcel;
import android.preference.Preference;
import android.view.View;

import com.app.launcher.LauncherSetting;
import com.app.launcher.R;
import com.i.launcher.setting.prefs.LauncherPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class SettingsIconListTest {

    /**
     * Preference.onClick is protected, so reflection takes the same path a tap would and shows the
     * dialog.
     */
    private static AlertDialog open(Preference preference) throws Exception {
        Method onClick = Preference.class.getDeclaredMethod("onClick");
        onClick.setAccessible(true);
        onClick.invoke(preference);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void folderStyleListMarksAndBlocksPrimeEntries() throws Exception {
        LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        IconListPreference style = (IconListPreference) settings.findPreference("pref_key_folder_preview_style");
        AlertDialog dialog = open(style);
        // Row 3 is a prime entry, and its marker is visible.
        View primeRow = dialog.getListView().getAdapter().getView(3, null, dialog.getListView());
        assertEquals(View.VISIBLE, primeRow.findViewById(R.id.list_prime).getVisibility());

        // Choosing the prime entry opens a second dialog and leaves the stored style at 0.
        dialog.getListView().performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog premium = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, premium);
        assertEquals(0, LauncherPreferences.getFolderPreviewStyle(settings));

        // The ordinary entry 2 is stored straight away.
        dialog.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, LauncherPreferences.getFolderPreviewStyle(settings));
    }

    @Test
    public void gridPickerStoresRowsAndColumns() throws Exception {
        LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        TwoNumberPickerPreference grid = (TwoNumberPickerPreference) settings.findPreference("pref_desktop_grid");
        AlertDialog dialog = open(grid);
        // The pickers are set directly; only the positive button stores both values and writes the
        // summary as rows x columns.
        grid.rowPicker.setValue(6);
        grid.columnPicker.setValue(5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, LauncherPreferences.getDesktopGridRowSize(settings));
        assertEquals(5, LauncherPreferences.getDesktopGridColumnSize(settings));
        assertEquals("6 x 5", grid.getSummary());
    }

    @Test
    public void savedStatesComeBackFromAParcel() {
        // EMPTY_STATE serves as the parent state, so only the preference's own fields are written.
        IconListPreference.SavedState list = new IconListPreference.SavedState(Preference.BaseSavedState.EMPTY_STATE);
        list.clickedIndex = 2;
        TwoNumberPickerPreference.SavedState grid = new TwoNumberPickerPreference.SavedState(Preference.BaseSavedState.EMPTY_STATE);
        grid.rows = 6;
        grid.columns = 5;
        // Both states share one parcel, written back to back. After rewinding, they must be read
        // in the order written, each CREATOR taking only its own fields.
        Parcel p = Parcel.obtain();
        list.writeToParcel(p, 0);
        grid.writeToParcel(p, 0);
        p.setDataPosition(0);
        assertEquals(2, ((IconListPreference.SavedState) IconListPreference.SavedState.CREATOR.createFromParcel(p)).clickedIndex);
        TwoNumberPickerPreference.SavedState back =
                (TwoNumberPickerPreference.SavedState) TwoNumberPickerPreference.SavedState.CREATOR.createFromParcel(p);
        assertEquals(6, back.rows);
        assertEquals(5, back.columns);
    }
}
