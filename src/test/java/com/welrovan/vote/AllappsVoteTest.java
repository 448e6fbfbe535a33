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

import java.util.ArrayList;
import java.util.List;

/** Job 7 of issue 8: the uninstall survey. */
@RunWith(RobolectricTestRunner.class)
public class AllappsVoteTest {

    static List<String> events() {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LauncherEvent")) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void submitsTheChoiceAndTheTypedReason() {
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, vote.adapter.getCount());
        String chosen = ((VoteItem) vote.items.get(2)).text;
        vote.adapter.getView(2, null, vote.listView).findViewById(R.id.text).performClick();
        assertTrue(((VoteItem) vote.items.get(2)).checked);
        vote.reasonInput.setText("too big");
        vote.findViewById(R.id.ok).performClick();
        assertTrue(events().contains("uninstallReasonChooseOne: " + chosen));
        assertTrue(events().contains("uninstallReasonAllChooseOne: " + chosen + "; too big;"));
        assertTrue(vote.isFinishing());
    }

    @Test
    public void choicesFromTheExtraReplaceTheBundledOnes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteActivity.class)
                .putExtra("extra_vote_show_string", "{\"vote_version\":2,\"vote\":{\"value\":[\"only one\"]}}");
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, vote.adapter.getCount());
        vote.findViewById(R.id.ok).performClick();
        // Nothing chosen or typed: no combined event.
        assertTrue(vote.isFinishing());
        for (String event : events()) {
            assertTrue(!event.startsWith("uninstallReasonAllChooseOne"));
        }
    }
}
