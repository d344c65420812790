/*
 * Checks the static MainActivity entry points the engine calls for device facts, dialogs, links,
 * quitting and text images. Each test starts a fresh activity through launch, which also clears
 * Engine.calls, and then calls the static methods directly. The dialog helpers click a button or
 * press back, then idle the main looper so that posted handlers run before the flags are read.
 * DemoRenderer.ms_isAlive is static and survives from test to test, so restoreRenderer sets it
 * back after each one.
 */
package com.DalbeVel.DragonFlightChina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.DalbeVel.DragonFlightChina.s2.mi.R;
import com.norvonex.moyosdk.StandIns;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The static entry points the engine calls for device facts, dialogs, links and text images. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Engine.Game.class})
public class EngineCallsTest {
    @Rule
    public StandIns standIns = new StandIns();

    // The quit test sets ms_isAlive to false, and later tests would otherwise see a stopped
    // renderer.
    @After
    public void restoreRenderer() {
        DemoRenderer.ms_isAlive = true;
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Engine.calls.clear();
        return activity;
    }

    // Adds a package to the shadow package manager, with its own process name, so that IsExistApp
    // can find it by either name.
    private static void install(MainActivity activity, String packageName, String processName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.processName = processName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    @Config(qualifiers = "zh")
    public void deviceFacts() {
        MainActivity activity = launch();
        // GetAndroidPackageSignature returns the hashCode of the first signature, so the test
        // installs a known one and compares hashes.
        Signature signature = new Signature("0a1b2c3d");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[] {signature};
        assertEquals(signature.hashCode(), MainActivity.GetAndroidPackageSignature());
        assertEquals("zh", MainActivity.GetCurrentLanguage());
        assertEquals("1.0", MainActivity.GetCurrentVersion());
        // Both directory getters return the app's external files directory and not the storage
        // root.
        String files = activity.getExternalFilesDir(null).getPath();
        assertEquals(files, MainActivity.GetExternalStorageDirectory());
        assertEquals(files, MainActivity.GetExternalFileDirectory());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(0, MainActivity.IsExistSDCard());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(1, MainActivity.IsExistSDCard());

        install(activity, "com.facebook.katana", "com.facebook.katana");
        // The package name holds no ":push", so the second IsExistApp call below can only match on
        // the process name.
        install(activity, "com.tencent.mm", "com.tencent.mm:push");
        // The match is on part of a name: "facebook" finds com.facebook.katana, and "twitter"
        // matches nothing installed.
        assertEquals(1, MainActivity.IsExistApp("facebook"));
        assertEquals(1, MainActivity.IsExistApp(":push"));
        assertEquals(0, MainActivity.IsExistApp("twitter"));

        // The GL view is the first child of the content view.
        GLSurfaceView view = (GLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        MainActivity.StopRendering();
        // StopRendering switches to drawing on request and StartRendering back to continuous
        // drawing.
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, view.getRenderMode());
        MainActivity.StartRendering();
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, view.getRenderMode());
    }

    private static AlertDialog shown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(AlertDialog dialog) {
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogs() {
        launch();
        MainActivity.OpenMessageBox("Note", "Saved", "OK");
        AlertDialog box = shown();
        assertEquals("Saved", shadowOf(box).getMessage());
        assertEquals("OK", box.getButton(AlertDialog.BUTTON_POSITIVE).getText());

        // The modal flag stays 1 until the dialog is closed by its button or by back.
        MainActivity.OpenModalMessageBox("Wait", "Syncing", "Go");
        assertEquals(1, MainActivity.IsOpenModalMessageBox());
        click(shown(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, MainActivity.IsOpenModalMessageBox());
        MainActivity.OpenModalMessageBox("Wait", "Syncing", "Go");
        back(shown());
        assertEquals(0, MainActivity.IsOpenModalMessageBox());

        // The text typed into the box is kept only on the positive button, while the negative
        // button leaves the dialog text empty.
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            MainActivity.OpenInputDialog("Name", "Your name", "OK", "Cancel");
            assertEquals(1, MainActivity.IsOpenInputDialog());
            AlertDialog input = shown();
            assertEquals("Your name", shadowOf(input).getMessage());
            ((EditText) input.findViewById(R.id.editTextDialogUserInput)).setText("Dragon");
            click(input, which);
            assertFalse(input.isShowing());
            assertEquals(0, MainActivity.IsOpenInputDialog());
            assertEquals(which == AlertDialog.BUTTON_POSITIVE ? "Dragon" : "", MainActivity.GetInputDialogText());
        }
        // Back also clears the input flag, just as a button does.
        MainActivity.OpenInputDialog("Name", "Your name", "OK", "Cancel");
        back(shown());
        assertEquals(0, MainActivity.IsOpenInputDialog());
    }

    /** Under Robolectric, killProcess only records the pid, so the quit timer is let fire. */
    private static void quitsOnYes() throws Exception {
        click(shown(), AlertDialog.BUTTON_POSITIVE);
        // The renderer is marked dead at once on Yes, before the process is killed.
        assertFalse(DemoRenderer.ms_isAlive);
        StandIns.idleUntil(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The wake lock is released once the quit has run.
        assertFalse(MainActivity.m_wakeLock.isHeld());
    }

    @Test
    public void quitDialogsStopRendererThenKill() throws Exception {
        launch();
        MainActivity.showCloseDialog("Quit", "Leave?", "Yes", "No");
        AlertDialog close = shown();
        quitsOnYes();
        MainActivity.showCloseDialog("Quit", "Leave?", "Yes", "No");
        // A second close dialog is not created, and the latest dialog is still the first one.
        assertSame(close, ShadowAlertDialog.getLatestAlertDialog());

        launch();
        // Reset by hand, because restoreRenderer runs only after the test.
        DemoRenderer.ms_isAlive = true;
        // Cleared so that wasKilled checks the second quit path and not the first.
        ShadowProcess.clearKilledProcesses();
        MainActivity.OpenQuitMessageBox("Quit", "Bye", "OK");
        quitsOnYes();
    }

    private static String viewed(ShadowActivity activity) {
        Intent intent = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void links() {
        MainActivity activity = launch();
        ShadowActivity started = shadowOf(activity);
        // An empty URL starts no activity.
        MainActivity.OpenURL("");
        assertNull(started.getNextStartedActivity());
        MainActivity.OpenURL("http://127.0.0.1/news");
        assertEquals("http://127.0.0.1/news", viewed(started));
        MainActivity.OpenTwitter(1, "dragon");
        // The first argument, 1, picks the twitter.com web link for the name.
        assertEquals("http://www.twitter.com/dragon", viewed(started));
        MainActivity.OpenFacebook("42");
        assertEquals("http://www.facebook.com/42", viewed(started));
        install(activity, "com.facebook.katana", "com.facebook.katana");
        MainActivity.OpenFacebook("42");
        assertEquals("fb://profile/42", viewed(started));

        // Opens the link in URLActivity, which is built here from the started intent to check the
        // page it loaded and its close button.
        MainActivity.OpenURLByPage("Event", "Back", "http://127.0.0.1/event");
        Intent page = started.getNextStartedActivity();
        assertEquals(URLActivity.class.getName(), page.getComponent().getClassName());
        URLActivity pageActivity = Robolectric.buildActivity(URLActivity.class, page).setup().get();
        assertEquals("http://127.0.0.1/event",
                shadowOf((WebView) pageActivity.findViewById(R.id.webview)).getLastLoadedUrl());
        Button close = pageActivity.findViewById(R.id.btn_close);
        assertEquals("Back", close.getText());
        close.performClick();
        // The close button, labelled with the second argument, finishes the page activity.
        assertTrue(pageActivity.isFinishing());
    }

    /**
     * Robolectric's LEGACY graphics (the default; NATIVE has no Linux Arm runtime here) measure a
     * character as 1 px and give every font top -32, ascent -28, descent 7, bottom 9.
     */
    @Test
    public void textImages() {
        launch();
        // Width is 1 px per character, so "Hi" is 2, and height is bottom minus top, 9 - (-32) =
        // 41. The buffer is 2 x 41 x 4 = 328 bytes, which fits 4 bytes per pixel.
        assertEquals(1, MainActivity.CreateTextImage("Hi", "sans-serif", 20));
        // Empty text returns 0 and sends nothing to the engine, so the list below holds a single
        // entry.
        assertEquals(0, MainActivity.CreateTextImage("", "sans-serif", 20));
        assertEquals("[text image 2x41 328]", Engine.calls.toString());
        // 35 is descent plus the size of the ascent, 7 + 28, and not bottom minus top.
        assertEquals(35, MainActivity.GetFontMaxBBox("sans-serif", 20));
        // Top and ascent are returned as positive numbers, 32 and 28 from -32 and -28.
        assertEquals(32, MainActivity.GetFontMaxTop("sans-serif", 20));
        assertEquals(28, MainActivity.GetFontMaxAscent("sans-serif", 20));
    }
}
