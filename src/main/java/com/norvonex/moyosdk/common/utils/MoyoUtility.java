/*
 * Static helpers for the SDK's server traffic: order-id generation, GET and POST wrappers,
 * response reading that maps HTTP status ranges to Failure types, JSON accessors that treat an
 * explicit JSON null as Java null, and a product lookup built from these. The GET and POST
 * wrappers turn IOException and GeneralSecurityException into NATIVE_EXCEPTION Failures that keep
 * the cause. getMoyoItemInfo shows the expected call order: send the request, read the body and
 * check its status, then parse the JSON.
 */
package com.norvonex.moyosdk.common.utils;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.FailureType;
import com.norvonex.moyosdk.common.MoyoConfig;
import com.norvonex.moyosdk.common.MoyoConstants;
import com.norvonex.moyosdk.common.MoyoItem;
import com.norvonex.moyosdk.common.Platform;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MoyoUtility {
    /**
     * Builds dash-separated Base62 segments (app id, client id, platform value, timestamp), then
     * pads with random Base62 digits until orderLength. A null config or platform leaves that
     * segment empty between its dashes. If the prefix alone is longer than orderLength, the result
     * is just its first orderLength characters with no random part.
     */
    public static String generateOrderId(MoyoConfig moyoConfig, long clientId, int orderLength) {
        StringBuilder orderIdBuilder = new StringBuilder(orderLength * 2);
        if (moyoConfig != null) {
            orderIdBuilder.append(Base62.encode(moyoConfig.getAppId()));
        }
        orderIdBuilder.append("-");
        orderIdBuilder.append(Base62.encode(clientId));
        orderIdBuilder.append("-");
        if(moyoConfig != null && moyoConfig.getPlatform() != null) {
            orderIdBuilder.append(Base62.encode(moyoConfig.getPlatform().getPlatformValue()));
        }
        orderIdBuilder.append("-");
        // The timestamp is formatted as twelve digits in the device time zone and parsed as a
        // long; the largest, 991231235959, fits easily.
        orderIdBuilder.append(Base62.encode(Long.parseLong(new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA).format(new Date()))));
        orderIdBuilder.append("-");
        Random randomObject = new Random();
        // Each pass appends the encoding of one random value from 0 to 61; the check below trims
        // any overshoot.
        while (orderIdBuilder.length() < orderLength) {
            orderIdBuilder.append(Base62.encode(randomObject.nextInt(62)));
        }
        if(orderIdBuilder.length() > orderLength)
            return orderIdBuilder.substring(0,orderLength);
        return orderIdBuilder.toString();
    }

    /**
     * The random UUID's 36-character text minus its four dashes leaves 32 hex characters; no
     * config or length applies here.
     */
    public static String generateOrderId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The body is read before the status is checked, so each failure message can include it. 200
     * to 399 returns the body; 400 to 499 gives MALFORMED_REQUEST_ERROR; 500 to 599 gives
     * INTERNAL_SERVER_ERROR; any other code, such as 100 or 600, gives UNKNOWN.
     */
    public static String getContentOfHttpResponseWithFailure(HttpResponse response) throws Failure {
        String content = getContentOfHttpResponseWithFailureEvenIfStautsCodeNotOk(response);
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode >= 200 && statusCode < 400) {
            return content;
        }
        if (statusCode >= 400 && statusCode < 500) {
            throw new Failure(FailureType.MALFORMED_REQUEST_ERROR, "Bad request, http response body:\n" + content);
        }
        if (statusCode >= 500 && statusCode < 600) {
            throw new Failure(FailureType.INTERNAL_SERVER_ERROR, "Internal server error, http response body:\n" + content);
        } else {
            throw new Failure(FailureType.UNKNOWN, "unknown status, status code: " + statusCode + ", http response body:\n" + content);
        }
    }

    /**
     * Reads the entity whatever the status; an IOException becomes a NATIVE_EXCEPTION Failure
     * without the cause attached.
     */
    public static String getContentOfHttpResponseWithFailureEvenIfStautsCodeNotOk(HttpResponse response) throws Failure {
        try {
            return IOUtils.inputStreamToString(response.getEntity().getContent());
        } catch (IOException e) {
            e.printStackTrace();
            throw new Failure(FailureType.NATIVE_EXCEPTION, "io exception while getting content of http req");
        }
    }

    public static HttpResponse getRequestWithFailure(String requestUri, List<BasicNameValuePair> params) throws Failure {
        try {
            return Requests.get(requestUri, params);
        } catch (IOException e) {
            e.printStackTrace();
            throw new Failure(FailureType.NATIVE_EXCEPTION, "io exception while http req", e);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            throw new Failure(FailureType.NATIVE_EXCEPTION, "security exception while http req", e);
        }
    }

    public static HttpResponse postRequestWithFailure(String requestUri, List<BasicNameValuePair> params) throws Failure {
        try {
            return Requests.post(requestUri, params);
        } catch (IOException e) {
            e.printStackTrace();
            throw new Failure(FailureType.NATIVE_EXCEPTION, "io exception while http req", e);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            throw new Failure(FailureType.NATIVE_EXCEPTION, "security exception while http req", e);
        }
    }

    /**
     * An explicit JSON null gives Java null instead of a string; a missing key still makes
     * getString throw JSONException.
     */
    public static String getStringConsideringNull(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject.has(key) && jsonObject.isNull(key)) {
            return null;
        }
        return jsonObject.getString(key);
    }

    /**
     * An explicit JSON null gives null rather than defaultValue; only a missing key yields the
     * default.
     */
    public static String optStringConsideringNull(JSONObject jsonObject, String key, String defaultValue) {
        if (jsonObject.has(key) && jsonObject.isNull(key)) {
            return null;
        }
        return jsonObject.optString(key, defaultValue);
    }

    /**
     * GETs the product by id with the platform's toString as channel and appId as client_id.
     * Failures from the request or the status check pass through unchanged. A missing name, money,
     * description or any of the four paycode keys ends in a MOYO_SDK_LEVEL_ERROR Failure, though
     * paycodes may be JSON null.
     */
    public static MoyoItem getMoyoItemInfo(int appId, Platform platform, String productId) throws Failure {
        List<BasicNameValuePair> httpParams = new ArrayList<BasicNameValuePair>();
        httpParams.add(new BasicNameValuePair("product_id", productId));
        httpParams.add(new BasicNameValuePair("channel", platform.toString()));
        httpParams.add(new BasicNameValuePair("client_id", Integer.toString(appId)));
        String requestUri = MoyoConstants.MOYO_BASEURL + "api/item/product_id";
        try {
            HttpResponse response = getRequestWithFailure(requestUri, httpParams);
            String content = getContentOfHttpResponseWithFailure(response);
            JSONObject itemJson = new JSONObject(content);
            String name = itemJson.getString("name");
            int money = itemJson.getInt("money");
            String description = itemJson.getString("description");
            String chinaTelecomPaycode = getStringConsideringNull(itemJson, "china_telecom_paycode");
            String xiaomiPaycode = getStringConsideringNull(itemJson, "xiaomi_paycode");
            String miliaoPaycode = getStringConsideringNull(itemJson, "miliao_paycode");
            String nanjingPaycode = getStringConsideringNull(itemJson, "china_mobile_nanjing");
            return new MoyoItem(productId, name, money, description, chinaTelecomPaycode,xiaomiPaycode,miliaoPaycode,nanjingPaycode);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "incomprehensible json data", e);
        }
    }

    /**
     * Returns the first element that the comparator, called as compare(candidate, object), rates
     * equal to object, or null when none does or the iterable is empty.
     */
    public static <T> T linearSearch(Iterable<T> iterable, T object, Comparator<T> comparator) {
        Iterator<T> iterator = iterable.iterator();
        while (iterator.hasNext()) {
            T candidate = iterator.next();
            int cmp = comparator.compare(candidate, object);
            if (cmp == 0) {
                return candidate;
            }
        }
        return null;
    }
}
