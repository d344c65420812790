/*
 * Drives the game's GL view and main activity under Robolectric with the engine's entry points
 * shadowed, then compares the strings those shadows append to Engine.calls with the sequence each
 * test expects. launchGlView builds MainActivity, drops what its start-up logged, and takes the
 * DemoGLSurfaceView out of the content frame; the tests then call the renderer directly, dispatch
 * touches to the view, or send keys to the activity. The @After step puts DemoRenderer's static
 * alive and destroyed flags back, because the renderer test turns the renderer off.
 */
package com.DalbeVel.DragonFlightChina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.norvonex.moyosdk.StandIns;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Engine.Game.class, Engine.Renderer.class, Engine.GLView.class})
public class EngineEventsTest {
    @Rule
    public StandIns standIns = new StandIns();

    @After
    public void restoreRenderer() {
        DemoRenderer.ms_isAlive = true;
        DemoRenderer.ms_isDestroied = false;
    }

    private static DemoGLSurfaceView launchGlView() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing after setup drops whatever launching the activity logged, so the assertions see
        // only the test's own calls.
        Engine.calls.clear();
        // The GL view is expected to be the first child of the content frame.
        return (DemoGLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp-mdpi")
    public void rendererInitsRendersAtMost60FpsAndEndsOnce() {
        DemoRenderer renderer = launchGlView().mRenderer;
        // The surface is set to 400x600 dp at mdpi, where one dp is one pixel, so the engine is
        // expected to be initialised as 400x600 with the APK path.
        renderer.onSurfaceCreated(null, null);
        long start = System.nanoTime();
        renderer.onDrawFrame(null);
        // 15 ms is just under the 16.7 ms a frame lasts at 60 fps, so a frame that returns sooner
        // than this was not held back to the frame rate.
        assertTrue(System.nanoTime() - start >= 15000000L);
        // Once the renderer is no longer alive, two more frames must log a single "done" and no
        // further "render".
        DemoRenderer.ms_isAlive = false;
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
        assertEquals("[init 400x600 " + MainActivity.m_apkPath + ", render, done]", Engine.calls.toString());
    }

    /** Pointers given as id, x, y triples. */
    private static MotionEvent touch(int action, int... p) {
        // Integer division takes only whole triples, so (5, 1, 2, 7, 3, 4) gives pointer id 5 at
        // (1, 2) and id 7 at (3, 4), and a trailing partial triple is ignored.
        int n = p.length / 3;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = p[3 * i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = p[3 * i + 1];
            coords[i].y = p[3 * i + 2];
        }
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void touchesReachEngineOnGlThread() throws Exception {
        DemoGLSurfaceView view = launchGlView();
        // Pointer index 1 shifted into the action's index bits, so the POINTER_DOWN and POINTER_UP
        // below refer to the second pointer, id 7.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 1, 2));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 5, 1, 2, 7, 3, 4));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 5, 10, 20, 7, 30, 40));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 5, 11, 21, 7, 31, 41));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 5, 12, 22, 7, 32, 42));
        // Robolectric runs queueEvent's runnables in order on a real GL thread: wait for a last one.
        view.queueEvent(() -> Engine.calls.add("end"));
        StandIns.idleUntil(() -> Engine.calls.contains("end"));
        // A MOVE reports every pointer, POINTER_UP reports only the pointer at index 1, and CANCEL
        // ends every remaining pointer as an up at its last coordinates.
        assertEquals("[down 5 1.0,2.0, down 7 3.0,4.0, move 5 10.0,20.0, move 7 30.0,40.0, up 7 31.0,41.0,"
                + " up 5 12.0,22.0, up 7 32.0,42.0, end]", Engine.calls.toString());
    }

    @Test
    public void backKeyGoesToEngine() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Engine.calls.clear();
        // BACK is expected to be consumed and logged as "back", while MENU returns false and logs
        // nothing.
        assertEquals(true, activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(false, activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertEquals("[back]", Engine.calls.toString());
    }
}
