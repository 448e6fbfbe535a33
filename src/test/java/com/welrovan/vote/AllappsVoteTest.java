package com.welrovan.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The uninstall survey shows its choices and submits the picked one with the typed text. */
@RunWith(RobolectricTestRunner.class)
public class AllappsVoteTest {

    static VoteActivity open(Intent intent) {
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class, intent).setup().get();
        // Runs what setup posted to the main looper, so the adapter is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return vote;
    }

    @Test
    public void surveySubmitsTheChoiceAndText() {
        // With no extras, the survey shows five choices.
        assertEquals(5, open(new Intent()).adapter.getCount());

        VoteActivity vote = open(new Intent(RuntimeEnvironment.getApplication(), VoteActivity.class)
                .putExtra("extra_vote_show_string", "{\"vote\":{\"value\":[\"Too slow\"]}}"));
        vote.adapter.getView(0, null, vote.listView).findViewById(R.id.text).performClick();
        vote.reasonInput.setText("ads");
        vote.findViewById(R.id.ok).performClick();
        assertTrue(vote.isFinishing());
        boolean sent = false;
        // The submission is seen only in the log, as "uninstallReasonAllChooseOne: CHOICE; TEXT;".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LauncherEvent")) {
            sent |= item.msg.equals("uninstallReasonAllChooseOne: Too slow; ads;");
        }
        assertTrue(sent);
    }
}
