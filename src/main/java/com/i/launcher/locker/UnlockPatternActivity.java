package com.i.launcher.locker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.launcher.R;
import com.i.launcher.setting.prefs.LauncherPreferences;

/**
 * The desktop lock's pattern: nine dots tapped in order make the pattern (their digits, at least
 * four). With EXTRA_CREATE the pattern entered is saved; otherwise it must match the saved (or
 * given) pattern. Either way RESULT_OK is returned on success.
 */
public class UnlockPatternActivity extends Activity implements View.OnClickListener {
    public static final String EXTRA_CREATE = "create_pattern";
    public static final String EXTRA_PATTERN = "pattern";
    public static final String EXTRA_MESSAGE = "message";
    static final int MIN_DOTS = 4;
    final StringBuilder entered = new StringBuilder();
    TextView message;
    boolean create;
    String expected;

    /** Asks for the pattern; null pattern means the saved one, null message the default text. */
    public static void startForResult(Activity activity, int requestCode, String pattern, String message) {
        Intent intent = new Intent(activity, UnlockPatternActivity.class);
        intent.putExtra(EXTRA_PATTERN, pattern);
        intent.putExtra(EXTRA_MESSAGE, message);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        create = getIntent().getBooleanExtra(EXTRA_CREATE, false);
        // A given pattern replaces the saved one for checking. When neither exists, confirming
        // never succeeds.
        expected = getIntent().getStringExtra(EXTRA_PATTERN);
        if (expected == null) {
            expected = LauncherPreferences.getUnlockPattern(this);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(this);
        message.setId(R.id.pattern_message);
        String text = getIntent().getStringExtra(EXTRA_MESSAGE);
        message.setText(text != null ? text : getString(create ? R.string.pattern_create : R.string.pattern_confirm));
        // Child order matters: reset takes the grid as child 1 of root, after this message.
        root.addView(message);
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(3);
        for (int i = 0; i < 9; i++) {
            Button dot = new Button(this);
            dot.setText(String.valueOf(i + 1));
            // Tags run 0..8 while labels read 1..9, so the pattern holds tag digits: tapping
            // 1,2,3,4 gives "0123". Each digit is one character, so the length counts dots.
            dot.setTag(Integer.valueOf(i));
            dot.setOnClickListener(this);
            grid.addView(dot);
        }
        root.addView(grid);
        Button done = new Button(this);
        done.setId(R.id.pattern_done);
        done.setText(R.string.confirm);
        done.setOnClickListener(this);
        root.addView(done);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.pattern_done) {
            String digit = String.valueOf(v.getTag());
            // a dot counts once in a pattern
            if (entered.indexOf(digit) < 0) {
                entered.append(digit);
                v.setEnabled(false);
            }
            return;
        }
        String pattern = entered.toString();
        // In create mode neither the saved pattern nor EXTRA_PATTERN is compared. Any pattern of
        // MIN_DOTS or more is saved.
        if (create && pattern.length() >= MIN_DOTS) {
            LauncherPreferences.setUnlockPattern(this, pattern);
            setResult(RESULT_OK);
            finish();
        } else if (!create && pattern.equals(expected)) {
            setResult(RESULT_OK);
            finish();
        } else {
            // In create mode the only way to fail is a short pattern.
            message.setText(create ? R.string.pattern_too_short : R.string.pattern_wrong);
            // Only the done button reaches here, and its parent is root.
            reset((View) v.getParent());
        }
    }

    private void reset(View root) {
        entered.setLength(0);
        GridLayout grid = (GridLayout) ((LinearLayout) root).getChildAt(1);
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).setEnabled(true);
        }
    }
}
