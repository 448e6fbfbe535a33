package com.i.afastwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.app.launcher.R;
import com.i.launcher.util.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetsUserGuideTest {

    @Test
    public void guideDialogOpensHelp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserGuideWidget widget = new UserGuideWidget(activity);
        activity.setContentView(widget);
        // The guide button opens a dialog showing the guide message.
        widget.findViewById(R.id.user_guide).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.user_guide_msg), shadowOf(dialog).getMessage().toString());

        // The positive button opens HelpActivity; the idle lets the dialog's click handler run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
