package com.norvonex.moyosdk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;

import com.norvonex.moyosdk.StandIns;
import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.FailureType;
import com.norvonex.moyosdk.common.MoyoConfig;
import com.norvonex.moyosdk.common.MoyoConstants;
import com.norvonex.moyosdk.common.MoyoItem;
import com.norvonex.moyosdk.common.Platform;

import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK's HTTP helpers, item info, order ids, and what it reads of the app. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule
    public StandIns standIns = new StandIns();

    /**
     * Builds a bare response with the given status and the body "body". It returns null when the
     * helper hands the body back, or the type of the Failure it threw; for example, 503 gives
     * INTERNAL_SERVER_ERROR.
     */
    private static FailureType failureOf(int status) throws Exception {
        HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, "");
        response.setEntity(new StringEntity("body"));
        try {
            assertEquals("body", MoyoUtility.getContentOfHttpResponseWithFailure(response));
            return null;
        } catch (Failure f) {
            return f.getFailureType();
        }
    }

    /** Signs a new player in, and gives back the nickname the server took. */
    private static String nicknameEchoed(boolean post, String uid) throws Exception {
        String url = MoyoConstants.MOYO_BASEURL + "miliao/exchange";
        // The nickname mixes a space, &, = and non-ASCII characters, so it comes back unchanged
        // only if the request encodes its parameters correctly.
        List<BasicNameValuePair> signIn = Arrays.asList(new BasicNameValuePair("miliao_uid", uid),
                new BasicNameValuePair("nickname", "龙 骑&士=1"), new BasicNameValuePair("client_id", "2"),
                new BasicNameValuePair("client_secret", "YOUR_MOYO_ACCESS_KEY"));
        HttpResponse response = post ? Requests.post(url, signIn) : Requests.get(url, signIn);
        return new JSONObject(MoyoUtility.getContentOfHttpResponseWithFailure(response)).getJSONObject("user").getString("nickname");
    }

    @Test
    public void responsesAndParametersCrossAsTheServerMeans() throws Exception {
        // Statuses 200 and 302 both return the body; 404 maps to MALFORMED_REQUEST_ERROR and 503
        // to INTERNAL_SERVER_ERROR.
        assertNull(failureOf(200));
        assertNull(failureOf(302));
        assertEquals(FailureType.MALFORMED_REQUEST_ERROR, failureOf(404));
        assertEquals(FailureType.INTERNAL_SERVER_ERROR, failureOf(503));

        MoyoConstants.setConstants(new MoyoConfig(2, "k", "t", false, false, true));
        // The two calls use different uids, so each one signs in a new player, once over GET and
        // once over POST.
        assertEquals("龙 骑&士=1", nicknameEchoed(false, "91"));
        assertEquals("龙 骑&士=1", nicknameEchoed(true, "92"));
        // A request that never connects throws a Failure of type NATIVE_EXCEPTION rather than one
        // derived from an HTTP status.
        assertEquals(FailureType.NATIVE_EXCEPTION, assertThrows(Failure.class,
                () -> MoyoUtility.getRequestWithFailure("http://127.0.0.1:1/", null)).getFailureType());
    }

    @Test
    public void itemsComeFromTheServerUnderFreshOrderIds() throws Exception {
        MoyoConstants.setConstants(new MoyoConfig(2, "k", "t", false, false, true));
        MoyoItem item = MoyoUtility.getMoyoItemInfo(2, Platform.platformMiliao, "wing_10");
        assertEquals("mi_wing_10", item.getMiliaoPaycode());
        // For this item the miliao paycode is filled in and the xiaomi one stays null.
        assertNull(item.getXiaomiPaycode());
        // An unknown item id fails with the same type that a 404 gets above.
        assertEquals(FailureType.MALFORMED_REQUEST_ERROR, assertThrows(Failure.class,
                () -> MoyoUtility.getMoyoItemInfo(2, Platform.platformMiliao, "no_such")).getFailureType());
        // An order id is 32 lowercase hex digits.
        assertTrue(MoyoUtility.generateOrderId().matches("[0-9a-f]{32}"));
    }

    @Test
    public void readsTheAppsManifestAndProcesses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("YOUR_MILIAO_APP_ID", AndroidUtility.getMetaData(activity, "MILIAO_APP_ID"));
        // Robolectric's started activity counts as foreground until the process list is replaced.
        assertTrue(AndroidUtility.isAppOnForeground(activity));
        RunningAppProcessInfo process = new RunningAppProcessInfo(activity.getPackageName(), 1, null);
        // The only process listed for this package is now cached, and the helper reports
        // background, so it decides by the process's importance.
        process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(process));
        assertFalse(AndroidUtility.isAppOnForeground(activity));
    }
}
