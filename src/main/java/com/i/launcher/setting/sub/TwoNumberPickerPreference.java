package com.i.launcher.setting.sub;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.i.launcher.setting.prefs.LauncherPreferences;

/**
 * The desktop grid size: a dialog with two number pickers, rows and columns (XML attributes
 * minValue/maxValue, no namespace; 3 to 8 when absent), stored through LauncherPreferences.
 */
public class TwoNumberPickerPreference extends DialogPreference {
    final int min;
    final int max;
    NumberPicker rowPicker;
    NumberPicker columnPicker;
    int rows;
    int columns;
    boolean restored;

    public TwoNumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These are the picker bounds; without the attributes they are 3 and 8.
        min = attrs.getAttributeIntValue(null, "minValue", 3);
        max = attrs.getAttributeIntValue(null, "maxValue", 8);
    }

    @Override
    protected View onCreateDialogView() {
        // Values restored after a configuration change win once. The flag is then cleared, so
        // later openings read the stored grid size again.
        if (!restored) {
            rows = LauncherPreferences.getDesktopGridRowSize(getContext());
            columns = LauncherPreferences.getDesktopGridColumnSize(getContext());
        }
        restored = false;
        LinearLayout layout = new LinearLayout(getContext());
        // The layout is horizontal by default, so the row picker sits left of the column picker.
        rowPicker = picker(layout, rows);
        columnPicker = picker(layout, columns);
        return layout;
    }

    private NumberPicker picker(LinearLayout layout, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        // The range is set before the value, because NumberPicker checks the value against its
        // current bounds.
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        layout.addView(picker);
        return picker;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            rows = rowPicker.getValue();
            columns = columnPicker.getValue();
            // The listener sees the size as "rowsxcolumns", for example "5x4". The prefs and the
            // summary ("5 x 4") change only if it accepts.
            if (callChangeListener(rows + "x" + columns)) {
                LauncherPreferences.setDesktopGridRow(getContext(), rows);
                LauncherPreferences.setDesktopGridColumn(getContext(), columns);
                setSummary(rows + " x " + columns);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        // rowPicker is null until the dialog has been built once. The saved rows then stay 0.
        if (rowPicker != null) {
            state.rows = rowPicker.getValue();
            state.columns = columnPicker.getValue();
        }
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        // rows of 0 means no picker values were saved, so the stored grid size is used.
        if (saved.rows > 0) {
            rows = saved.rows;
            columns = saved.columns;
            restored = true;
        }
        super.onRestoreInstanceState(saved.getSuperState());
    }

    /** The pickers' values while the dialog is open. */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new TwoNumberPickerPreferenceSavedStateCreator();
        int rows;
        int columns;

        /**
         * Fields are read in the order writeToParcel writes them.
         */
        SavedState(Parcel in) {
            super(in);
            rows = in.readInt();
            columns = in.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(rows);
            dest.writeInt(columns);
        }
    }
}
