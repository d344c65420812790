package com.norvonex.moyosdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import com.norvonex.moyosdk.StandIns;
import com.norvonex.moyosdk.common.utils.MoyoUtility;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The platform server's token: kept encrypted on the device, sent with authorized requests until it expires. */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {
    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void savedTokenLoadsBackUntilRemoved() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Token token = Token.fromJsonString("{access_token: a1, refresh_token: r1, expires_in: 3600}");
        assertEquals(3600000, token.getExpirationDate().getTime() - System.currentTimeMillis(), 1000);

        assertThrows(IOException.class, () -> Token.loadTokenFromInternalStorage(activity));
        Token.saveTokenIntoInternalStorage(activity, token);
        Token.saveTokenIntoExternalStorage(activity, token);
        assertFalse(new String(Files.readAllBytes(activity.getFileStreamPath("moyo_token").toPath())).contains("r1"));
        for (Token loaded : Arrays.asList(Token.loadTokenFromInternalStorage(activity),
                Token.loadTokenFromExternalStorage(activity))) {
            assertEquals("Bearer a1", loaded.getAuthorization());
            assertEquals("r1", loaded.getRefreshToken());
            assertEquals(token.getExpirationDate().getTime(), loaded.getExpirationDate().getTime(), 2000);
        }
        Token.removeInternalStorageTokenData(activity);
        Token.removeExternalStorageTokenData(activity);
        assertThrows(IOException.class, () -> Token.loadTokenFromInternalStorage(activity));
        assertThrows(IOException.class, () -> Token.loadTokenFromExternalStorage(activity));
    }

    @Test
    public void authorizedRequestsNeedALiveTokenTheServerGave() throws Exception {
        MoyoConfig config = new MoyoConfig(2, "YOUR_MOYO_ACCESS_KEY", "t", false, false, true);
        config.setPlatform(Platform.platformMiliao);
        MoyoConstants.setConstants(config);
        MoyoOAuthClient client = MoyoOAuthClient.getInstance();
        client.init(config);
        try {
            client.clearUserData();
            assertEquals("not logged in yet", send(client));
            client.setTokenFromChannel(new JSONObject("{access_token: a1, refresh_token: r1, expires_in: -1}"));
            assertEquals("token expired", send(client));
            client.setTokenFromChannel(new JSONObject("{access_token: a1, refresh_token: r1, expires_in: 60}"));
            assertEquals(401, send(client));

            String exchange = MoyoUtility.getContentOfHttpResponseWithFailure(MoyoUtility.postRequestWithFailure(
                    MoyoConstants.MOYO_BASEURL + "miliao/exchange", Arrays.asList(new BasicNameValuePair("miliao_uid", "1"),
                    new BasicNameValuePair("client_id", "2"), new BasicNameValuePair("client_secret", "YOUR_MOYO_ACCESS_KEY"))));
            client.setTokenFromChannel(new JSONObject(exchange).getJSONObject("token"));
            assertEquals(200, send(client));
        } finally {
            client.clearUserData();
        }
    }

    private static Object send(MoyoOAuthClient client) {
        try {
            return client.sendHttpRequestToMopyaWithToken("auth/nickname", HttpMethod.POST, null).getStatusLine().getStatusCode();
        } catch (Failure f) {
            return f.getMessage();
        }
    }
}
