package com.DalbeVel.DragonFlightChina;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.norvonex.moyosdk.StandIns;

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

    @Test
    public void backKeyGoesToEngine() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Engine.calls.clear();
        assertEquals(true, activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(false, activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertEquals("[back]", Engine.calls.toString());
    }
}
