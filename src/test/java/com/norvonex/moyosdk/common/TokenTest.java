/*
 * Covers three parts of the platform token. A token parsed from JSON is saved to internal and
 * external storage, checked not to hold its refresh token in plain text, loaded back, and removed.
 * Requests sent with a token go through MoyoOAuthClient against the StandIns server and are
 * refused without a token, with an expired one, and with one the server never issued. The login
 * page's return URL and the Weibo link page are driven through their WebView clients to check the
 * results and failures they report.
 */
package com.norvonex.moyosdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norvonex.moyosdk.StandIns;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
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

/**
 * The platform server's token: kept encrypted on the device, sent with authorized requests until it expires; the
 * login and Weibo pages that lead to it end with their outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {
    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void savedTokenLoadsBackUntilRemoved() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // org.json accepts the unquoted keys; expires_in is in seconds, so 3600 becomes an expiry
        // about 3,600,000 ms ahead, checked to within one second.
        Token token = Token.fromJsonString("{access_token: a1, refresh_token: r1, expires_in: 3600}");
        assertEquals(3600000, token.getExpirationDate().getTime() - System.currentTimeMillis(), 1000);

        // Before anything is saved, loading throws IOException.
        assertThrows(IOException.class, () -> Token.loadTokenFromInternalStorage(activity));
        Token.saveTokenIntoInternalStorage(activity, token);
        Token.saveTokenIntoExternalStorage(activity, token);
        // The refresh token must not appear in the file's raw bytes.
        assertFalse(new String(Files.readAllBytes(activity.getFileStreamPath("moyo_token").toPath())).contains("r1"));
        // Each store must load back the same access token, which is sent as "Bearer a1", the same
        // refresh token, and an expiry within two seconds.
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
            // send returns either a status code or a Failure's message, so one assertion checks
            // both kinds of outcome.
            client.clearUserData();
            assertEquals("not logged in yet", send(client));
            // A negative expires_in puts the expiry in the past, so the request fails before
            // anything is sent.
            client.setTokenFromChannel(new JSONObject("{access_token: a1, refresh_token: r1, expires_in: -1}"));
            assertEquals("token expired", send(client));
            client.setTokenFromChannel(new JSONObject("{access_token: a1, refresh_token: r1, expires_in: 60}"));
            // A live token that the server never issued reaches the server and is expected to get
            // 401.
            assertEquals(401, send(client));

            // Exchanging uid 1 with the configured client id and key gets a token the server did
            // issue, which then gets 200.
            String exchange = MoyoUtility.getContentOfHttpResponseWithFailure(MoyoUtility.postRequestWithFailure(
                    MoyoConstants.MOYO_BASEURL + "miliao/exchange", Arrays.asList(new BasicNameValuePair("miliao_uid", "1"),
                    new BasicNameValuePair("client_id", "2"), new BasicNameValuePair("client_secret", "YOUR_MOYO_ACCESS_KEY"))));
            client.setTokenFromChannel(new JSONObject(exchange).getJSONObject("token"));
            assertEquals(200, send(client));
        } finally {
            // The client is a shared instance, so its user data is cleared again to keep it out of
            // other tests.
            client.clearUserData();
        }
    }

    @Test
    public void loginAndWeiboPagesEndWithTheirOutcome() throws Exception {
        MoyoConfig config = new MoyoConfig(2, "YOUR_MOYO_ACCESS_KEY", "t", false, false, true);
        MoyoConstants.setConstants(config);
        MoyoOAuthClient client = MoyoOAuthClient.getInstance();
        client.init(config);
        StringBuilder ends = new StringBuilder();
        // Four return URLs: no query, state alone, an error, and state with a code.
        for (String query : new String[] {"", "?state", "?error=access_denied", "?state&code=c1"}) {
            Activity page = Robolectric.buildActivity(MoyoLoginActivity.class).setup().get();
            startPage(page, MoyoConstants.MOYO_BASEURL + "auth/sdkreturn" + query);
            Intent result = shadowOf(page).getResultIntent();
            ends.append(shadowOf(page).getResultCode() + " " + result.getStringExtra("code") + " " + result.getStringExtra("error") + "; ");
        }
        // Without a code the page is expected to end with result 0 and "no code returned", an
        // error is passed through as it stands, and a code ends it with -1 and that code.
        assertEquals("0 null no code returned; 0 null no code returned; 0 null access_denied; -1 c1 null; ", ends.toString());

        // A one-element array lets the anonymous listener hand back the failure it receives.
        Failure[] bound = new Failure[1];
        try {
            client.setTokenFromChannel(new JSONObject("{access_token: a1, refresh_token: r1, expires_in: 60}"));
            client.setUserFromChannel(new MoyoUser(7));
            client.bindSinaWeibo(Robolectric.buildActivity(Activity.class).setup().get(), new MoyoListener<MoyoNull>() {
                public void onSuccess(MoyoNull nil) {}
                public void onFailure(Failure f) { bound[0] = f; }
            });
            // A market: URL reaching the Weibo link page is expected to fail the binding with
            // NATIVE_EXCEPTION.
            startPage(Robolectric.buildActivity(MoyoWeiboLinkActivity.class).setup().get(), "market://details?id=x");
            assertEquals(FailureType.NATIVE_EXCEPTION, bound[0].getFailureType());
        } finally {
            client.clearUserData();
        }
    }

    /** Tells the page's WebView client that the WebView started loading url. */
    private static void startPage(Activity page, String url) {
        // The WebView is the first child of the first child of the content frame.
        WebView view = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Calling onPageStarted directly makes the page react to a URL without loading anything.
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
    }

    private static Object send(MoyoOAuthClient client) {
        try {
            return client.sendHttpRequestToMopyaWithToken("auth/nickname", HttpMethod.POST, null).getStatusLine().getStatusCode();
        } catch (Failure f) {
            return f.getMessage();
        }
    }
}
