package com.i.afastwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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
        SearchBarWidget widget = new SearchBarWidget(activity);
        activity.setContentView(widget);
        widget.findViewById(R.id.voice_button_container).performClick();
        assertEquals("android.speech.action.WEB_SEARCH", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
