package com.i.launcher.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.launcher.R;

/**
 * The user guide. Extra "show_or_hide_title" 101 keeps the title bar (any other value hides it);
 * "switch_webview_select" 202 picks the full guide, any other value the short tips.
 */
public class HelpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the default 101 keeps the title bar. requestWindowFeature has to come
        // before setContentView.
        if (getIntent().getIntExtra("show_or_hide_title", 101) != 101) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setTitle(R.string.pref_help);
        TextView text = new TextView(this);
        text.setId(R.id.help_text);
        // Without the extra the default 202 shows the full guide.
        text.setText(getIntent().getIntExtra("switch_webview_select", 202) == 202 ? R.string.help_guide : R.string.help_tips);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
