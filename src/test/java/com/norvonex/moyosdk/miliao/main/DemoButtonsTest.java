package com.norvonex.moyosdk.miliao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.DalbeVel.DragonFlightChinaTest.mi.R;
import com.norvonex.moyosdk.StandIns;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The SDK demo's buttons (jobs 19-26), each checked by what its console shows. */
@RunWith(RobolectricTestRunner.class)
public class DemoButtonsTest {
    @Rule
    public StandIns standIns = new StandIns();

    private MainActivity activity;
    private TextView console;

    /**
     * Every test begins only after the activity's own init has printed its success.
     */
    @Before
    public void open() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        console = activity.findViewById(R.id.consoleTextView);
        StandIns.idleUntil(() -> text().equals("init success"));
    }

    private String text() {
        return console.getText().toString();
    }

    /** Clicks the button, or with button -1 the item of the open picker, and waits for the console. */
    private String click(int button, int item) throws Exception {
        // Clearing the console first lets the wait below tell the new result from the old text.
        console.setText("");
        // A negative button picks the item at the given index of the most recent alert dialog,
        // which an earlier performClick opened.
        if (button < 0) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        } else {
            activity.findViewById(button).performClick();
        }
        // Text starting with "preparing" is an interim message, so the wait goes on until other
        // text shows.
        StandIns.idleUntil(() -> !text().isEmpty() && !text().startsWith("preparing"));
        return text();
    }

    private String click(int button) throws Exception {
        return click(button, 0);
    }

    @Test
    public void loginLogoutAndUserData() throws Exception {
        assertEquals("login success", click(R.id.loginButton));
        String user = click(R.id.getUserDataButton);
        assertTrue(user, user.contains("nickname=DragonRider") && user.contains("{miliao=20001}"));
        // Refreshing prints, after its prefix, the same user text that the get button showed.
        assertEquals("refresh user data success: " + user, click(R.id.refreshUserDataButton));
        assertEquals("logout success", click(R.id.logoutButton));
        // After logout the demo refuses user data until the next sign-in.
        assertEquals("login first!", click(R.id.getUserDataButton));
    }

    @Test
    public void gameAndInvitableFriends() throws Exception {
        click(R.id.loginButton);
        String friends = click(R.id.getGameFriendButton);
        assertTrue(friends, friends.contains("nickname=SkyKnight") && friends.contains("nickname=CloudArcher"));
        // The demo keeps the loaded friends in lists on the activity, two of each kind here.
        assertEquals(2, activity.gameFriend.size());
        friends = click(R.id.getInvitableFriendButton);
        assertTrue(friends, friends.contains("nickname=WindMage") && friends.contains("nickname=StormLancer"));
        assertEquals(2, activity.invitableFriend.size());
    }

    @Test
    public void inviteAndGiftThroughPicker() throws Exception {
        click(R.id.loginButton);
        assertEquals("sendInviteMessage success", click(R.id.sendInviteMessageButton));
        // Push messages need the game friends loaded first, so without them this click only prints
        // a reminder.
        assertEquals("please click [get game friend] first!", click(R.id.sendPushMessageButton));
        click(R.id.getGameFriendButton);
        activity.findViewById(R.id.sendPushMessageButton).performClick();
        String sent = click(-1, 1);
        assertTrue(sent, sent.startsWith("send message success"));
    }

    @Test
    public void paymentUnpaidShowsFailure() throws Exception {
        click(R.id.loginButton);
        assertEquals("payment failed:\nFailure [failureType=CHANNEL_SDK_LEVEL_ERROR, message=miliao payment failed,"
                + " code: -18003]", click(R.id.paymentStartButton));
        StandIns.drainRequests(); // the order's prepare and update on the serial executor
    }

    @Test
    public void gameInfoAndUserInfo() throws Exception {
        click(R.id.loginButton);
        assertEquals("game info load success", click(R.id.loadGameInfoButton));
        assertEquals("game user info load success, userid=20001|nickname=DragonRider|profile_image_url="
                + "avatar/20001.png|heart=5|exp=120|message_count=2|scores={\"Default\":3000}",
                click(R.id.loadGameUserInfoButton));
    }

    @Test
    public void syncGameResults() throws Exception {
        click(R.id.loginButton);
        assertEquals("sync result success, userid={\"scores\":{\"Default\":100},\"exp\":1120}",
                click(R.id.SyncGameResultButton));
        assertEquals("sync result success, userid={\"scores\":{\"Default\":100},\"exp\":1220}",
                click(R.id.SyncGameResultsButton));
    }

    @Test
    public void gameMessagesAcceptOneAndAll() throws Exception {
        click(R.id.loginButton);
        String messages = click(R.id.LoadGameMessageButton);
        assertTrue(messages, messages.contains("message_id=m1|") && messages.endsWith("total message count=2"));
        activity.findViewById(R.id.AcceptGameMessageButton).performClick();
        // Accepting the second message, m2, adds its hearts to the account, which then holds 6.
        assertEquals("accept message success\nresult=\n{\"heart\":6,\"message_id\":\"m2\"}", click(-1, 1));
        String all = click(R.id.AcceptAllGameMessageButton);
        // Accept-all takes only the remaining m1, since accepting m2 removed it from the list.
        assertTrue(all, all.startsWith("game message accept all success") && all.contains("\"m1\"")
                && !all.contains("\"m2\""));
        assertTrue(click(R.id.LoadGameMessageButton).endsWith("total message count=0"));
        // Hearts rise to 7, one more than after m2 was accepted.
        assertTrue(click(R.id.loadGameUserInfoButton).contains("|heart=7|"));
    }

    @Test
    public void shareSmallAndLargePicture() throws Exception {
        click(R.id.loginButton);
        assertTrue(click(R.id.ShareMessageButton).startsWith("share message success"));
        assertTrue(click(R.id.ShareMessagelargePicButton).startsWith("share message success"));
    }

    @Test
    public void cancelledLoginShowsFailure() throws Exception {
        standIns.loginAnswers(-12);
        assertEquals("login failed:\nFailure [failureType=USER_CANCELLED, message=user cancelled]",
                click(R.id.loginButton));
    }
}
