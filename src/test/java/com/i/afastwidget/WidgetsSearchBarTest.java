package com.i.afastwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.app.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsSearchBarTest {

    @Test
    public void voiceButtonStartsVoiceSearch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The device has a voice search app; without one the button is removed.
        ComponentName voice = new ComponentName("com.example.voice", "com.example.voice.VoiceActivity");
        IntentFilter filter = new IntentFilter("android.speech.action.WEB_SEARCH");
        // CATEGORY_DEFAULT lets the implicit web-search intent resolve to this activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(voice);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(voice, filter);
        SearchBarWidget widget = new SearchBarWidget(activity);
        activity.setContentView(widget);
        // The click starts the web-search action itself, not a named component.
        widget.findViewById(R.id.voice_button_container).performClick();
        assertEquals("android.speech.action.WEB_SEARCH", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
