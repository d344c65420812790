/*
 * Records what the game sends to its native engine in tests. Robolectric shadows replace the
 * native methods of MainActivity, DemoRenderer and DemoGLSurfaceView, and each call appends one
 * text line to the shared calls list. A test clears the list, acts, and compares the list's
 * toString with an expected sequence. Only the shadows named in a test's @Config are active.
 */
package com.DalbeVel.DragonFlightChina;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * What reached the native engine: shadows of the native methods that record each call as one line.
 * A test names the shadows it needs in its @Config.
 */
public class Engine {
    /**
     * A synchronized list, so every add and the test's toString go through one lock. It is static,
     * so each test clears it before it compares.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Game extends ShadowActivity, so MainActivity keeps Robolectric's usual activity shadow while
     * its native callbacks are recorded.
     */
    @Implements(MainActivity.class)
    public static class Game extends ShadowActivity {
        @Implementation
        protected static void nativeOnAddKakaoFriend(String userID, String nickName, String profileNickName,
                String profileImageURL, boolean isInvitable, boolean isShown) {
            // Only id, nickname and the shown flag are recorded; the profile fields and
            // isInvitable are dropped.
            calls.add("friend " + userID + " " + nickName + " shown=" + isShown);
        }

        @Implementation
        protected static void nativeOnReceiveMyInfo(String userID, String nickName, String profileImageURL,
                boolean isLogin) {
            // isLogin and the image URL are left out of the line.
            calls.add("me " + userID + " " + nickName);
        }

        @Implementation
        protected static void nativeOnReceivedHttpRequest(int handle, String text, int statusCode) {
            calls.add("http " + handle + " " + statusCode + " " + text);
        }

        @Implementation
        protected static void nativeOnFailedToReceiveHttpRequest(int handle) {
            calls.add("http failed " + handle);
        }

        @Implementation
        protected static void nativeOnCreateTextImage(int width, int height, byte[] pixels) {
            // Only the size of the pixel buffer is recorded, for example "text image 2x41 328".
            calls.add("text image " + width + "x" + height + " " + pixels.length);
        }

        @Implementation
        protected static void nativeOnPressBackButton() {
            calls.add("back");
        }
    }

    @Implements(DemoRenderer.class)
    public static class Renderer {
        @Implementation
        protected static void nativeInit(int w, int h, String apkPath) {
            calls.add("init " + w + "x" + h + " " + apkPath);
        }

        @Implementation
        protected static void nativeRender() {
            calls.add("render");
        }

        @Implementation
        protected static void nativeDone() {
            calls.add("done");
        }
    }

    @Implements(DemoGLSurfaceView.class)
    public static class GLView extends ShadowGLSurfaceView {
        @Implementation
        protected static void nativeTouchDown(int id, float x, float y) {
            calls.add("down " + id + " " + x + "," + y);
        }

        @Implementation
        protected static void nativeTouchUp(int id, float x, float y) {
            calls.add("up " + id + " " + x + "," + y);
        }

        @Implementation
        protected static void nativeTouchMove(int id, float x, float y) {
            calls.add("move " + id + " " + x + "," + y);
        }
    }
}
