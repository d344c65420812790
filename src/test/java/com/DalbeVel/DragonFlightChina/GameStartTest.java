/*
 * Launches MainActivity in a 640x360 dp landscape configuration and checks what its start-up
 * leaves: the SDK initialised for app id 3, the GL view set as content, the engine sized to the
 * display, an APK path, and a held wake lock. It then steps the activity through pause, resume and
 * destruction to check that the render mode follows and that the wake lock is released at the end.
 */
package com.DalbeVel.DragonFlightChina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.norvonex.moyosdk.StandIns;
import com.norvonex.moyosdk.common.MoyoConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

/** The game's start: MainActivity launched as the launcher launches it, in landscape. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class GameStartTest {
    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void startsSdkGlViewPlayersAndWakeLock() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Runs work the start-up posted to the main looper before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        DemoGLSurfaceView glView = (DemoGLSurfaceView) content.getChildAt(0);
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        System.out.println("screen: " + glView.getClass().getSimpleName() + " set as content, engine size "
                + glView.mRenderer.m_w + "x" + glView.mRenderer.m_h + ", SDK init for app "
                + MoyoConfig.getInitConfig().getAppId() + ", APK " + MainActivity.m_apkPath);

        assertEquals(3, MoyoConfig.getInitConfig().getAppId());
        // Although the screen is landscape, the engine's width is expected to be the display's
        // shorter side and its height the longer side.
        assertEquals(Math.min(display.widthPixels, display.heightPixels), glView.mRenderer.m_w);
        assertEquals(Math.max(display.widthPixels, display.heightPixels), glView.mRenderer.m_h);
        // Only the path's suffix is checked, since the full path depends on the build that runs
        // the test.
        assertTrue(MainActivity.m_apkPath.endsWith(".ap_"));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // While paused the view renders only on request; on resume it renders continuously again.
        controller.pause();
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, glView.getRenderMode());
        controller.resume();
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, glView.getRenderMode());
        // The wake lock must stay held through pause and resume and be released only after the
        // full teardown.
        controller.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
