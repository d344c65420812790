/*
 * Holds the platform server's OAuth token: access token, refresh token and an absolute expiry
 * time. getAccessToken posts an authorization code or a refresh token to the server's auth/token
 * endpoint and builds a Token from the JSON reply through fromJsonString. The save methods turn a
 * token back into JSON, encrypt it with CipherHelper and write it to a private internal file or to
 * a per-package folder on external storage. The load methods read, decrypt and parse that same
 * format, so only a file written by save can be loaded back.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.norvonex.moyosdk.common.utils.IOUtils;
import com.norvonex.moyosdk.common.utils.MoyoUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台服务器发放的 OAuth Token
 *
 */
class Token {

    /** 内存中保存 Token 的文件名 */
    private static final String TOKEN_FILE_NAME = "moyo_token";

    /**
     * Sent in the Authorization header; see getAuthorization.
     */
    private String mAccessToken;
    /**
     * Handed back to getAccessToken as codeOrRefreshToken with GrantType.REFRESH_TOKEN.
     */
    private String mRefreshToken;
    /**
     * Absolute time, not a lifetime: fromJsonString adds expires_in to the clock at the moment of
     * parsing.
     */
    private Date mExpirationDate;

    /**
     * 从 JSON 字符串读取 Token：access_token, refresh_token, expires_in(秒)
     */
    static Token fromJsonString(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        Token token = new Token();
        token.mAccessToken = jsonObject.getString("access_token");
        token.mRefreshToken = jsonObject.getString("refresh_token");
        // expires_in is in seconds and becomes milliseconds from now; for example 3600 gives now +
        // 3,600,000 ms. getLong returns a long, so the product is computed in long. A missing key
        // makes getString or getLong throw JSONException.
        token.mExpirationDate = new Date(System.currentTimeMillis() + jsonObject.getLong("expires_in") * 1000);
        return token;
    }

    private String toJsonString() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("access_token", mAccessToken);
        jsonObject.put("refresh_token", mRefreshToken);
        // Writes the remaining lifetime in whole seconds, truncated by integer division, so 90,500
        // ms left becomes 90. The value is negative once the token has expired.
        jsonObject.put("expires_in", (mExpirationDate.getTime() - System.currentTimeMillis()) / 1000);
        return jsonObject.toString();
    }

    /**
     * 每个需要授权的请求所带的 Authorization 头
     */
    String getAuthorization() {
        // For example an access token "abc" gives "Bearer abc".
        return "Bearer " + mAccessToken;
    }

    Date getExpirationDate() {
        return mExpirationDate;
    }

    String getRefreshToken() {
        return mRefreshToken;
    }

    /**
     * 向平台服务器请求 Token
     *
     * @param codeOrRefreshToken grantType 为 AUTHORIZATION_CODE 时为 code(授权码);
     *                           grantType 为 REFRESH_TOKEN 时为 refresh_token
     * @param state 请求的来源
     */
    static Token getAccessToken(GrantType grantType, String codeOrRefreshToken, int appId, String appKey,
        String state) throws Failure {

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // Any grant type other than AUTHORIZATION_CODE takes the refresh branch, so the second
        // argument is sent as refresh_token.
        if (grantType == GrantType.AUTHORIZATION_CODE) {
            params.add(new BasicNameValuePair("grant_type", "authorization_code"));
            params.add(new BasicNameValuePair("code", codeOrRefreshToken));
        } else {
            params.add(new BasicNameValuePair("grant_type", "refresh_token"));
            params.add(new BasicNameValuePair("refresh_token", codeOrRefreshToken));
        }
        // The app id travels as a decimal string and the app key as client_secret, together with a
        // fixed redirect path and the caller's state.
        params.add(new BasicNameValuePair("client_id", Integer.toString(appId)));
        params.add(new BasicNameValuePair("client_secret", appKey));
        params.add(new BasicNameValuePair("redirect_uri", "/auth/sdkreturn"));
        params.add(new BasicNameValuePair("state", state));

        // The request goes to MOYO_BASEURL with "auth/token" appended. The body of the response is
        // then read as text and parsed.
        HttpResponse response = MoyoUtility.postRequestWithFailure(MoyoConstants.MOYO_BASEURL + "auth/token", params);
        String content = MoyoUtility.getContentOfHttpResponseWithFailure(response);
        try {
            return fromJsonString(content);
        } catch (JSONException e) {
            throw new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "incomprehensible token data", e);
        }
    }

    static void saveTokenIntoInternalStorage(Activity activity, Token token) throws Failure {
        try {
            // MODE_PRIVATE keeps the file to this app and replaces any earlier token file. Open or
            // write errors become a NATIVE_EXCEPTION Failure.
            save(activity.openFileOutput(TOKEN_FILE_NAME, Context.MODE_PRIVATE), token);
        } catch (IOException e) {
            throw new Failure(FailureType.NATIVE_EXCEPTION, "failed to save token", e);
        }
    }

    static void saveTokenIntoExternalStorage(Activity activity, Token token) throws Failure {
        File file = getExternalStorageTokenFile(activity);
        // Creates the .moyo/<package> folders before the write. The result of mkdirs is not
        // checked, so a folder that could not be made shows up as the FileOutputStream's
        // IOException.
        file.getParentFile().mkdirs();
        try {
            save(new FileOutputStream(file), token);
        } catch (IOException e) {
            throw new Failure(FailureType.NATIVE_EXCEPTION, "failed to save token", e);
        }
    }

    /**
     * 没有保存的 Token 时抛出异常
     */
    static Token loadTokenFromInternalStorage(Activity activity) throws IOException, JSONException {
        // openFileInput throws FileNotFoundException, an IOException, when no token has been
        // saved. A file that cannot be decrypted or parsed throws instead.
        return load(activity.openFileInput(TOKEN_FILE_NAME));
    }

    static Token loadTokenFromExternalStorage(Activity activity) throws IOException, JSONException {
        return load(new FileInputStream(getExternalStorageTokenFile(activity)));
    }

    static void removeInternalStorageTokenData(Activity activity) {
        // deleteFile reports a missing file through its boolean result, which is ignored, so
        // removing twice is harmless.
        activity.deleteFile(TOKEN_FILE_NAME);
    }

    static void removeExternalStorageTokenData(Activity activity) {
        getExternalStorageTokenFile(activity).delete();
    }

    /** 外存的 Token 在应用重装后仍然保留 */
    private static File getExternalStorageTokenFile(Activity activity) {
        // The path is the external storage root, then .moyo, then the package name, then the same
        // file name used internally.
        return new File(Environment.getExternalStorageDirectory(), ".moyo/" + activity.getPackageName() + "/" + TOKEN_FILE_NAME);
    }

    private static void save(OutputStream out, Token token) throws IOException {
        try {
            // A JSONException from toJsonString is wrapped in an IOException, so callers handle a
            // single exception type.
            out.write(CipherHelper.Encrypt(token.toJsonString()));
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            // save owns the stream it is given and closes it even when encryption or the write
            // fails.
            out.close();
        }
    }

    private static Token load(InputStream in) throws IOException, JSONException {
        try {
            // Reads the stream to its end, decrypts the bytes to the JSON string written by save
            // and parses it; the finally block closes the stream either way.
            return fromJsonString(CipherHelper.Decrypt(IOUtils.inputStreamToByteArray(in)));
        } finally {
            in.close();
        }
    }
}
