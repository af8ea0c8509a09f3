/*
 * Launches MainActivity under Robolectric and checks its theme and resource wiring: the manifest's
 * launch theme and its window background, the launcher icon, the TV banner and the XML resources.
 */
package com.eltalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.TypedArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchesWithNormalThemeAndTheAppsResources() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // After setup the activity runs on NormalTheme, while the manifest entry read next names
        // LaunchTheme.
        assertEquals(R.style.NormalTheme, activity.getThemeResId());
        assertNotNull(activity.getWindow().getDecorView());

        ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        assertEquals(R.style.LaunchTheme, info.theme);
        ApplicationInfo app = activity.getApplicationInfo();
        assertEquals(R.mipmap.ic_launcher, app.icon);
        assertEquals(R.drawable.tv_banner, app.banner);
        assertNotNull(activity.getDrawable(R.drawable.launch_background));
        assertNotNull(activity.getResources().getXml(R.xml.data_extraction_rules));
        assertNotNull(activity.getResources().getXml(R.xml.network_security_config));
        // Reads windowBackground from LaunchTheme itself; recycle releases the TypedArray once the
        // id has been read.
        TypedArray background = activity.getTheme().obtainStyledAttributes(R.style.LaunchTheme,
                new int[] {android.R.attr.windowBackground});
        assertEquals(R.drawable.launch_background, background.getResourceId(0, 0));
        background.recycle();
    }
}
