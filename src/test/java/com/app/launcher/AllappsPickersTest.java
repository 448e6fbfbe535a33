package com.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** The apps pickers. */
@RunWith(RobolectricTestRunner.class)
public class AllappsPickersTest {

    @Test
    public void favouritesChooserReturnsTheCheckedApps() {
        ModelTestSupport.installApp(RuntimeEnvironment.getApplication(), "com.example.calc", "Calculator", false);
        ModelTestSupport.installApp(RuntimeEnvironment.getApplication(), "com.example.camera", "Camera", false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChoseAppsActivity.startChooser(host, new ArrayList<ComponentName>(Arrays.asList(AllappsAllAppsTest.CAMERA)), "Favourites");
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(51, request.requestCode);

        ChoseAppsActivity picker = Robolectric.buildActivity(ChoseAppsActivity.class, request.intent).setup().get();
        assertEquals(Arrays.asList(AllappsAllAppsTest.CAMERA), picker.appsView.getSelectedApps());
        picker.appsView.performItemClick(null, 0, 0);
        picker.findViewById(R.id.button_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("com.example.calc/com.example.calc.Main;com.example.camera/com.example.camera.Main;",
                shadowOf(picker).getResultIntent().getStringExtra("intent_key_apps"));
    }

    @Test
    public void selectActivityHandsBackAppsTypeAndFolder() {
        ModelTestSupport.installApp(RuntimeEnvironment.getApplication(), "com.example.calc", "Calculator", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsSelectActivity.class)
                .putParcelableArrayListExtra("apps", new ArrayList<ComponentName>(Arrays.asList(AllappsAllAppsTest.CALC)))
                .putExtra("appSelType", -100).putExtra("appDrawerFolderId", 7L);
        AppsSelectActivity select = Robolectric.buildActivity(AppsSelectActivity.class, intent).setup().get();
        select.findViewById(R.id.button_ok).performClick();
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(Arrays.asList(AllappsAllAppsTest.CALC), result.getParcelableArrayListExtra("apps"));
        assertEquals(-100, result.getIntExtra("appSelType", 0));
        assertEquals(7L, result.getLongExtra("appDrawerFolderId", 0));
    }
}
