/*
 * Covers messages, gifts and invitations sent from the engine, and game results sent back to the
 * channel. Each test first signs in through ChannelLoginTest.login, so the friend ids from that
 * sign-in are the valid targets. sent runs one MF_ call and polls m_isCompletedToSendMessage the
 * way the engine does, then returns m_isSucceedToSendMessage. The last test reads the channel's
 * record of the player to check what the MF_RequestJNI calls stored.
 */
package com.DalbeVel.DragonFlightChina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvonex.moyosdk.StandIns;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.gam.MiResponseHandler;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Engine.Game.class)
public class ChannelMessagesTest {
    /**
     * Message JSON with the three keys the send calls read.
     */
    private static final String JSON = "{\"title\":\"Dragon\",\"text\":\"fly with me\",\"image_url\":\"a.png\"}";

    @Rule
    public StandIns standIns = new StandIns();

    /** Waits for the send to complete as the engine polls it; returns the success flag. */
    private static int sent(Runnable send) throws Exception {
        send.run();
        // Assumes the call resets the completion flag first; otherwise a completed earlier send
        // would end the wait at once.
        StandIns.idleUntil(() -> MainActivity.m_isCompletedToSendMessage == 1);
        return MainActivity.m_isSucceedToSendMessage;
    }

    @Test
    public void messageGiftAndInviteReachListedFriends() throws Exception {
        ChannelLoginTest.login();
        // Ids 2 and 3 are the game friends from login, and 4 is one of the invitable friends.
        assertEquals(1, sent(() -> MainActivity.MF_SendMessage(2, JSON)));
        assertEquals(1, sent(() -> MainActivity.MF_SendGift(3, JSON)));
        assertEquals(1, sent(() -> MainActivity.MF_InviteFriend("4", JSON, "")));
    }

    @Test
    public void unknownFriendFailsAndNoFriendSendsToAll() throws Exception {
        ChannelLoginTest.login();
        // Id 99 is in neither friend list, so each of the three calls fails.
        assertEquals(0, sent(() -> MainActivity.MF_SendMessage(99, JSON)));
        assertEquals(0, sent(() -> MainActivity.MF_SendGift(99, JSON)));
        assertEquals(0, sent(() -> MainActivity.MF_InviteFriend("99", JSON, "")));
        // A gift needs a friend, so id 0 fails, while an empty invite id sends to everyone and
        // succeeds.
        assertEquals(0, sent(() -> MainActivity.MF_SendGift(0, JSON)));
        assertEquals(1, sent(() -> MainActivity.MF_InviteFriend("", JSON, "")));
        // a missing key blanks the whole message
        assertEquals(1, sent(() -> MainActivity.MF_SendMessage(0, "{\"title\":\"Dragon\",\"image_url\":\"a.png\"}")));
        // The text is matched exactly as the SDK writes it to the "MoyoSDK" log.
        assertTrue(ShadowLog.getLogsForTag("MoyoSDK").stream().anyMatch(l -> l.msg.contains("send messge:fly with me|")));
        assertTrue(ShadowLog.getLogsForTag("MoyoSDK").stream().anyMatch(l -> l.msg.contains("send messge:|")));
    }

    @Test
    public void engineRequestsSendGameResultAndUseHeart() throws Exception {
        MainActivity activity = ChannelLoginTest.login();
        MainActivity.MF_RequestJNI(1, "{\"score\":5000,\"exp\":30,\"data\":\"run1\"}");
        String result = "{\"score\":7000,\"exp\":10,\"data\":\"run2\"}";
        // A second, lower-scored result with less experience. The channel record checked below
        // keeps 7000 as the score.
        MainActivity.MF_RequestJNI(1, result);
        assertEquals(1, MainActivity.MF_IsCompleteJNI(1, result));
        // Request 1 completes with empty result text.
        assertEquals("", MainActivity.MF_GetJNIResult(1, result));
        // Request 2 with an empty JSON object. The heart count of 4 below follows from it.
        MainActivity.MF_RequestJNI(2, "{}");
        assertEquals(1, MainActivity.MF_IsCompleteJNI(2, "{}"));
        JSONObject[] me = new JSONObject[1];
        // The record is read straight from the channel platform, not through MainActivity.
        MiCommplatform.getInstance().loadGameMe(activity, new MiResponseHandler() {
            protected void onComplete(int code, JSONObject answer) {
                me[0] = answer;
            }

            protected void onError(int code, JSONObject answer) {
            }
        });
        assertEquals(7000, me[0].getJSONObject("scores").getInt("Default"));
        assertEquals(160, me[0].getInt("exp"));
        assertEquals(4, me[0].getInt("heart"));
    }
}
