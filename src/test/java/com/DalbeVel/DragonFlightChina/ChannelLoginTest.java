/*
 * Covers signing in through the Mi channel as the native engine does it, and what reaches the
 * engine afterwards. login builds MainActivity, clears Engine.calls and polls MF_IsLoggedIn the
 * way the engine does. The tests then check the friend and profile callbacks, the invitable-friend
 * request with Weibo linking, login failure and retry, and Weibo sharing. The StandIns rule
 * supplies the channel's answers, and the Engine.Game shadow records each native callback as one
 * line.
 */
package com.DalbeVel.DragonFlightChina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvonex.moyosdk.StandIns;
import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.FailureType;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Engine.Game replaces MainActivity's native callbacks so that their calls can be read back from
 * Engine.calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Engine.Game.class)
public class ChannelLoginTest {
    @Rule
    public StandIns standIns = new StandIns();

    /** Launches the game and signs in as the engine does; returns the activity. */
    static MainActivity login() throws Exception {
        // setup runs the activity through create, start and resume, as a launch on a device would.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared after launch, so that only the callbacks caused by MF_Login are compared.
        Engine.calls.clear();
        MainActivity.MF_Login();
        StandIns.idleUntil(() -> MainActivity.MF_IsLoggedIn() == 1);
        return activity;
    }

    @Test
    public void loginPushesGameFriendsThenMyInfoAndLogoutClearsUser() throws Exception {
        login();
        // Game friends come first with shown=true, in the channel's order, and then the user's own
        // profile.
        assertEquals("[friend 2 SkyKnight shown=true, friend 3 CloudArcher shown=true, me 6 DragonRider]",
                Engine.calls.toString());
        assertEquals(1, MainActivity.MF_IsLoggedIn());
        MainActivity.MF_Logout();
        // Logging out drops the user data held by the channel client and resets the engine's login
        // flag to 0.
        assertNull(MoyoClientMiliao.getInstance().getUserData());
        assertEquals(0, MainActivity.MF_IsLoggedIn());
    }

    @Test
    public void invitableFriendsReachEngineWithWeiboBinding() throws Exception {
        login();
        Engine.calls.clear();
        // Reset to 0 so that the 1 checked at the end can only have been set by the
        // invitable-friend request.
        MainActivity.m_isLinkedWithWeibo = 0;
        MainActivity.MF_RequestInvitableFriends();
        StandIns.idleUntil(() -> MainActivity.MF_IsCompleteToRequestInvitableFriends() == 1);
        // Invitable friends reach the engine with shown=false. The user's profile is pushed again
        // after them.
        assertEquals("[friend 4 WindMage shown=false, friend 5 StormLancer shown=false, me 6 DragonRider]",
                Engine.calls.toString());
        assertEquals(1, MainActivity.MF_IsLinkedWeibo());
    }

    @Test
    public void channelCancelOrErrorFailsLogin() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<FailureType> failures = new ArrayList<>();
        MoyoListener<MoyoNull> listener = new MoyoListener<MoyoNull>() {
            public void onSuccess(MoyoNull result) {
                failures.add(null);
            }

            public void onFailure(Failure failure) {
                failures.add(failure.getFailureType());
            }
        };
        // Each answer is set just before the login call it is meant for; the assertion below shows
        // that -12 ends as USER_CANCELLED and -102 as CHANNEL_SDK_LEVEL_ERROR.
        standIns.loginAnswers(-12);
        MoyoClientMiliao.getInstance().login(activity, listener);
        standIns.loginAnswers(-102);
        MoyoClientMiliao.getInstance().login(activity, listener);
        // Both logins report through the listener asynchronously, so the test waits until two
        // failures have been recorded.
        StandIns.idleUntil(() -> failures.size() == 2);
        assertEquals("[USER_CANCELLED, CHANNEL_SDK_LEVEL_ERROR]", failures.toString());

        // The engine's login tries again a second after a failure, and signs in once the channel does.
        MainActivity.MF_Login();
        // Set after MF_Login, so the first attempt still fails and only the retry is answered with
        // success.
        standIns.loginAnswers(0);
        // Still 0, because the retry waits on the main looper.
        assertEquals(0, MainActivity.MF_IsLoggedIn());
        // Moves the main looper's clock on by one second, so the timed retry runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIns.idleUntil(() -> MainActivity.MF_IsLoggedIn() == 1);
    }

    @Test
    public void linkWeiboAndShareMessage() throws Exception {
        login();
        MainActivity.MF_LinkWeibo();
        assertEquals(1, MainActivity.MF_IsLinkedWeibo());
        assertEquals(1, MainActivity.MF_IsCompleteToLinkWeibo());
        assertEquals(1, MainActivity.MF_IsSucceedToLinkWeibo());
        MainActivity.MF_ShareMessage("{\"title\":\"Dragon\",\"text\":\"fly\",\"image_url\":\"a.png\"}", "");
        // Success of a share is visible only in the log under the "Moderato" tag.
        assertTrue(ShadowLog.getLogsForTag("Moderato").stream().anyMatch(l -> l.msg.equals("MF_ShareMessage success")));
    }
}
