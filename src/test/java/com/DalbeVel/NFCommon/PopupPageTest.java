/*
 * Runs the popup page twice, first with its checkbox left unchecked and then checked. Each pass
 * calls OpenURLByPopup from a plain activity, replays the intent it started into PopupURLActivity,
 * and checks the bar's labels and the URL the WebView loaded. It then clicks close and checks that
 * the page finishes, the WebView is destroyed, and which native callbacks the Popup shadow
 * recorded in calls.
 */
package com.DalbeVel.NFCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PopupPageTest.Popup.class)
public class PopupPageTest {
    /**
     * Static so that the shadow's static callbacks can append to it; each pass of the loop clears
     * it first.
     */
    static final List<String> calls = new ArrayList<>();

    /** The popup's native callbacks; an Activity's shadow extends ShadowActivity. */
    @Implements(PopupURLActivity.class)
    public static class Popup extends ShadowActivity {
        @Implementation
        protected static void nativeOnIgnoreCommonPopup(String url) { calls.add("ignore " + url); }

        @Implementation
        protected static void nativeOnURLPopupCreate() { calls.add("create"); }

        @Implementation
        protected static void nativeOnURLPopupDestroy() { calls.add("destroy"); }
    }

    @Test
    public void opensPopupAndClosesIgnoringWhenChecked() {
        for (boolean checked : new boolean[] {false, true}) {
            calls.clear();
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            PopupURLActivity.OpenURLByPopup(game, "no more today", "close", "http://127.0.0.1/news");
            Intent started = shadowOf(game).getNextStartedActivity();
            // The page is built from the very intent the game activity started, so it receives the
            // labels and URL passed in.
            ActivityController<PopupURLActivity> controller = Robolectric.buildActivity(PopupURLActivity.class, started).setup();
            PopupURLActivity popup = controller.get();
            // The bar found by id 10000 holds the checkbox first and the close button second.
            ViewGroup bar = (ViewGroup) popup.findViewById(10000);
            CheckBox box = (CheckBox) bar.getChildAt(0);
            Button close = (Button) bar.getChildAt(1);
            assertEquals("no more today", box.getText().toString());
            assertEquals("close", close.getText().toString());
            // The WebView is the second child of the bar's parent.
            WebView web = (WebView) ((ViewGroup) bar.getParent()).getChildAt(1);
            assertEquals("http://127.0.0.1/news", shadowOf(web).getLastLoadedUrl());

            box.setChecked(checked);
            close.performClick();
            assertTrue(popup.isFinishing());
            controller.pause().stop().destroy();
            assertTrue(shadowOf(web).wasDestroyCalled());
            // The ignore callback, carrying the page's URL, is expected only when the box was
            // checked at close.
            assertEquals(checked ? "[create, ignore http://127.0.0.1/news, destroy]" : "[create, destroy]", calls.toString());
        }
    }
}
