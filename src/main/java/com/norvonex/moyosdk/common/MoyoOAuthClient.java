/*
 * Holds one shared login session for the SDK: the config, the current token and user, and the
 * listeners waiting on login or weibo binding. Login falls through three steps: a refresh with the
 * token saved in internal storage, then a dialog offering the token found in external storage,
 * then a login-method activity whose result comes back through loginCallback. Once mToken is set,
 * server calls go through sendHttpRequestToMopyaWithToken, which appends SDK channel and version
 * parameters, rejects a missing or expired token and sets the Authorization header. init must run
 * before any method that reads mConfig.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvonex.moyosdk.common.moyodata.MoyoBoolean;
import com.norvonex.moyosdk.common.moyodata.MoyoFriendList;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
import com.norvonex.moyosdk.common.moyodata.PaymentData;
import com.norvonex.moyosdk.common.utils.AndroidUtility;
import com.norvonex.moyosdk.common.utils.MoyoListenerFailureRunnable;
import com.norvonex.moyosdk.common.utils.MoyoListenerSuccessRunnable;
import com.norvonex.moyosdk.common.utils.MoyoUtility;


import java.io.IOException;
import java.io.UnsupportedEncodingException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// client for generic authorization task: login, logout, retrieving token/user
class MoyoOAuthClient {
    /**
     * Set only by init; guestJoin, submitNickname, getAccessToken and every token request read it,
     * so init has to come first.
     */
    private MoyoConfig mConfig;
    /**
     * Replaced wholesale by refeshUserData or setUserFromChannel, and cleared together with mToken
     * by clearUserData.
     */
    private MoyoUser mUser;
    /**
     * A non-null token is what isLoggedIn treats as logged in; its expiry is checked only when a
     * request is sent.
     */
    private Token mToken;
    /**
     * Held from bindSinaWeibo until sinaWeiboBindCallback delivers the result and clears it.
     */
    private MoyoListener<MoyoNull> mSinaWeiboBindListener;
    /**
     * Non-null while a login is in progress (see isDoingLogin); loginCallback calls it once and
     * then clears it.
     */
    private MoyoListener<MoyoNull> mLoginListener;
    /**
     * Gate for smsPaymentStart; changed only through setIsSmsInitialized.
     */
    private boolean mIsSmsInitialized;

    /**
     * Private so that the single instance comes from SingletonHolder.
     */
    private MoyoOAuthClient() {
        mIsSmsInitialized = false;
    }

    public static MoyoOAuthClient getInstance() {
        // The holder class is loaded on first call, so the instance is created lazily and the
        // JVM's class initialization makes that creation thread-safe.
        return SingletonHolder._instance;
    }

    // init
    // ############################################

    public void init(MoyoConfig config) {
        // Stored as given, with no checks.
        mConfig = config;
    }

    // login, logout
    // ############################################

    public void login(Activity activity, MoyoListener<MoyoNull> listener) {
        // Any exception while loading the saved token or starting the refresh drops to the
        // external-storage step; the refresh result itself arrives asynchronously in
        // RefreshTokenListener, which wraps the caller's listener.
        try {
            // first checks internal storage
            Token token = Token.loadTokenFromInternalStorage(activity);
            MoyoListener<MoyoNull> refreshTokenListener = new RefreshTokenListener(activity, listener);
            new GetAccessTokenAsyncTask(activity, refreshTokenListener, GrantType.REFRESH_TOKEN, token.getRefreshToken()).execute();
        }
        catch(Exception e) {
            e.printStackTrace();
            Log.w("MoyoSDK", "Failed to load internal token");
            Log.w("MoyoSDK", "Proceed to external token check");
            loginByExternalToken(activity, listener);
        }
    }

    public void logout(Activity activity, MoyoListener<MoyoNull> listener) {
        // Clears the in-memory token and user and both stored tokens, then reports success on the
        // UI thread; no server call is made.
        clearUserData();
        clearAutoLoginData(activity);
        activity.runOnUiThread(new MoyoListenerSuccessRunnable<MoyoNull>(listener, MoyoNull.VALUE));
   }

    // except best case internal, waterfall to next step
    void loginByExternalToken(Activity activity, MoyoListener<MoyoNull> listener) {
        // Asks the user whether to reuse the token found in external storage; the flow continues
        // in the button listeners. Any failure loading the token or building the dialog drops to
        // the login activity.
        try {
            Token token = Token.loadTokenFromExternalStorage(activity);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String packageName = activity.getPackageName();
            // Resource ids are resolved by name at runtime in the host app's package, so the host
            // app must define these strings.
            int externalStorageTokenDialogTitle = AndroidUtility.getResourseIdByName(packageName, "string", "moyo_ext_tkn_title");
            int externalStorageTokenDialogMessage = AndroidUtility.getResourseIdByName(packageName, "string", "moyo_ext_tkn_message");
            int positiveTextId = AndroidUtility.getResourseIdByName(packageName, "string", "moyo_ok");
            int negativeTextId = AndroidUtility.getResourseIdByName(packageName, "string", "moyo_cancel");
            builder.setTitle(externalStorageTokenDialogTitle);
            builder.setMessage(externalStorageTokenDialogMessage);
            DialogInterface.OnClickListener positiveButtonOnClickListener = new ExternalStorageTokenPositiveButtonOnClickListener(activity, token, listener);
            DialogInterface.OnClickListener negativeButtonOnClickListener = new ExternalStorageTokenNegativeButtonOnClickListener(activity, listener);
            builder.setPositiveButton(positiveTextId, positiveButtonOnClickListener);
            builder.setNegativeButton(negativeTextId, negativeButtonOnClickListener);
            // show returns at once; nothing after the dialog runs here, only the button listeners
            // continue the login.
            builder.show();
        }
        catch(Exception e) {
            e.printStackTrace();
            Log.w("MoyoSDK", "Failed to load external token");
            Log.w("MoyoSDK", "Proceed to external token check");
            loginByActivity(activity, listener);
        }
    }

    // except best case internal and secondary case external, waterfall to third step
    void loginByActivity(Activity activity, MoyoListener<MoyoNull> listener) {
        // Stored before starting the activity so loginCallback can reach it later; isDoingLogin
        // reports true until then.
        mLoginListener = listener;
        Intent intent = new Intent(activity, LoginMethodSelectActivity.class);
        activity.startActivity(intent);
    }

    // removes the stored token from both internal and external storage
    private void clearAutoLoginData(Activity activity) {
        Token.removeInternalStorageTokenData(activity);
        Token.removeExternalStorageTokenData(activity);
    }

    // miscs
    // ############################################

    public void checkSinaWeiboBinded(Activity activity, MoyoListener<MoyoBoolean> listener) {
        // Read before the login check but only used inside the logged-in branch.
        MoyoUser user = getUserData();

        if (isLoggedIn()) {
            String weiboUid = user.getExternalPlatformUid("weibo");
            // The literal text "null" is treated the same as a missing uid, so both report not
            // bound.
            if (weiboUid == null || weiboUid.equals("null") == true) {
                activity.runOnUiThread(new MoyoListenerSuccessRunnable<MoyoBoolean>(listener, MoyoBoolean.FALSE));

            } else {
                activity.runOnUiThread(new MoyoListenerSuccessRunnable<MoyoBoolean>(listener, MoyoBoolean.TRUE));
            }
        }
        else {
            // Not logged in is reported as a failure posted to the UI thread, not thrown.
            Failure failure = new Failure(FailureType.MALFORMED_REQUEST_ERROR, "user not logged in");
            activity.runOnUiThread(new MoyoListenerFailureRunnable<MoyoBoolean>(listener, failure));
        }
    }

    public void bindSinaWeibo(Activity activity, MoyoListener<MoyoNull> listener) {
        try {
            // Unlike checkSinaWeiboBinded, the not-logged-in failure is delivered directly on the
            // calling thread.
            throwErrorIfNotLoggedIn();

        } catch (Failure f) {
            // if not logged in
            listener.onFailure(f);
            return;
        }

        // Stored before the already-bound check so sinaWeiboBindCallback can deliver that failure
        // through it and then clear it.
        mSinaWeiboBindListener = listener;

        // if user already bound with weibo
        String weiboUid = mUser.getExternalPlatformUid("weibo");
        if (weiboUid != null && weiboUid.equals("null") == false) {
            sinaWeiboBindCallback(new Failure(FailureType.MALFORMED_REQUEST_ERROR, "weibo already binded"));

        } else {
            // mSinaWeiboBindListener stays set until sinaWeiboBindCallback is called.
            Intent intent = new Intent(activity, MoyoWeiboLinkActivity.class);
            activity.startActivity(intent);
        }
    }

    public MoyoFriendList getGameFriend() throws Failure {
        // The request runs synchronously on the calling thread; a failure is thrown rather than
        // passed to a listener.
        throwErrorIfNotLoggedIn();

        String requestPath = "api/2/friends";
        HttpResponse response = sendHttpRequestToMopyaWithToken(requestPath, HttpMethod.GET, null);
        String responseBody = MoyoUtility.getContentOfHttpResponseWithFailure(response);

        // convert json to MoyoFriendList
        try  {
            JSONObject jsonObject = new JSONObject(responseBody);
            return MoyoFriendList.fromJsonObject(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
            throw new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "unabled to parse json from mopya response", e);
        }
    }

    public MoyoFriendList getInvitableFriend() throws Failure {
        throwErrorIfNotLoggedIn();

        String requestPath = "api/2/invitable_friends";
        HttpResponse response = sendHttpRequestToMopyaWithToken(requestPath, HttpMethod.GET, null);
        // The body is read here and parsed below first as a friend array and, failing that, as an
        // error object.
        String content = MoyoUtility.getContentOfHttpResponseWithFailureEvenIfStautsCodeNotOk(response);

        // response list parsing
        try {
            // Each element needs a numeric "id" and a "screen_name" (either missing throws
            // JSONException); "profile_image_url" is optional and becomes null.
            JSONArray weiboFriendUserList = new JSONArray(content);
            int count = weiboFriendUserList.length();

            MoyoFriendList result = new MoyoFriendList();

            for (int i = 0; i < count; i++) {
                JSONObject weiboUserData = weiboFriendUserList.getJSONObject(i);
                MoyoUser user = new MoyoUser(weiboUserData.getLong("id"));
                user.setNickname(weiboUserData.getString("screen_name"));
                // The weibo uid is the same number as the user id, e.g. id 12345 gives uid
                // "12345".
                user.putExternalPlatformUid("weibo", Long.toString(user.getId()));
                user.setThumbnailUrl(weiboUserData.optString("profile_image_url", null));
                result.add(user);
            }

            return result;

        } catch(JSONException e) {
            // A body that is not an array is re-read as an object: error 30204 becomes
            // NOT_DONE_YET with an empty message, any other object or unparseable text becomes
            // MOYO_SDK_LEVEL_ERROR.
            try {
                JSONObject jsonObject = new JSONObject(content);

                // server error code 30204
                if (jsonObject.has("error") == true && jsonObject.getInt("error") == 30204) {
                    throw new Failure(FailureType.NOT_DONE_YET, "");
                }

                throw new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "uncomprehensible data");

            } catch (JSONException e1) {
                e1.printStackTrace();
                throw new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "uncomprehensible data");
            }
        }
    }

    // reloads the user info from the server
    public void refeshUserData() throws Failure {
        throwErrorIfNotLoggedIn();

        // On success mUser is replaced by the parsed user; on a parse failure the old mUser is
        // left as it was.
        String requestPath = "api/userinfo";
        HttpResponse response = sendHttpRequestToMopyaWithToken(requestPath, HttpMethod.GET, null);
        String responseBody = MoyoUtility.getContentOfHttpResponseWithFailure(response);

        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            mUser = MoyoUser.fromJsonObject(jsonObject);

        } catch (JSONException e) {
            throw new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "JSONException while parsing user data", e);
        }
    }

    public MoyoUser getUserData() {
        return mUser;
    }

    public void sendMessage(Activity activity, MoyoMessage message, MoyoListener<MoyoNull> listener) throws Failure {
        throwErrorIfNotLoggedIn();

        // The outcome is signalled only by returning normally or throwing; nothing is sent to the
        // listener here.
        List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        String messageContent = getMessageContent(message);
        String targetWeiboUid = message.getTarget().getExternalPlatformUid("weibo");
        parameters.add(new BasicNameValuePair("message", messageContent));
        parameters.add(new BasicNameValuePair("target", targetWeiboUid));

        HttpResponse response = sendHttpRequestToMopyaWithToken("api/2/sendmessage", HttpMethod.POST, parameters);
        String content = MoyoUtility.getContentOfHttpResponseWithFailureEvenIfStautsCodeNotOk(response);

        // a json body means an error, a plain "success" body means success
        try {
            // A JSON body always means an error: error 30204 becomes NOT_DONE_YET, any other value
            // the body as a MOYO_SDK_LEVEL_ERROR message. A JSON body without an int "error"
            // throws JSONException and lands in the catch below.
            JSONObject jsonObject = new JSONObject(content);

            if (jsonObject.getInt("error") == 30204) {
                throw new Failure(FailureType.NOT_DONE_YET, "token expired, bind retry");

            } else {
                throw new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, content);
            }

        } catch (JSONException e) {
            // Success only when the body is not JSON and is exactly "success"; e.g. "success"
            // returns normally, "failed" throws with that text.
            if (content.equals("success") == false) {
                throw new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, content, e);
            }
        }
    }

    private String getMessageContent(MoyoMessage message) {
        // invitation message requires palyer to know download url for the game
        if (message.getMessageType() == MessageType.INVITATION) {
            // For example content "Join me" becomes "Join me " followed by the download URL.
            return message.getContent() + " " + MoyoConstants.DOWNLOAD_URL;

        } else {
            return message.getContent();
        }
    }

    public void smsPaymentStart(Activity activity, String productId, MoyoListener<PaymentData> listener) {
        // The item-info task starts only after SMS setup has been flagged; otherwise a failure is
        // posted to the UI thread.
        if (mIsSmsInitialized) {
            new SmsPurchaseGetItemInfoAsyncTask(activity, productId, listener).execute();

        } else {
            Failure failure = new Failure(FailureType.MALFORMED_REQUEST_ERROR, "SMS PG init not complete");
            activity.runOnUiThread(new MoyoListenerFailureRunnable<PaymentData>(listener, failure));
        }
    }

    // private used callback methods
    // ############################################

    void loginCallback(Failure failure) {
        // Expects mLoginListener to be set, i.e. a login started through loginByActivity or
        // setLoginListener.
        if (failure == null) {
            mLoginListener.onSuccess(MoyoNull.VALUE);
            
        } else {
            // A failed login drops any partly set token and user so isLoggedIn reads false.
            clearUserData();
            mLoginListener.onFailure(failure);
        }
        
        // Cleared after either outcome, which ends isDoingLogin.
        mLoginListener = null;
    }

    void guestJoin(Activity activity) throws Failure {
        // Posts the app credentials; the server answers with a redirect whose Location query
        // carries an authorization code, which is exchanged for a token below.
        String requestUri = MoyoConstants.MOYO_BASEURL + "auth/guestjoin";
        int clientId = mConfig.getAppId();
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("client_id", Integer.toString(clientId)));
        params.add(new BasicNameValuePair("client_secret", mConfig.getAppKey()));
        params.add(new BasicNameValuePair("redirect_uri", "/auth/sdkreturn"));
        params.add(new BasicNameValuePair("response_type", "code"));

        HttpResponse response = MoyoUtility.postRequestWithFailure(requestUri, params);
        Header header = response.getFirstHeader("Location");
        if (header == null) {
            throw new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "mopya didn't returned redirect location");
        }

        // get code info from location
        String location = header.getValue();
        // Example: "/auth/sdkreturn?code=abc&x=1" gives {code=abc, x=1}. A pair without "=" maps
        // to "", values are not URL-decoded, and in "code=a=b" only "a" is kept. With no "?" the
        // only key is "", so the code check below fails.
        String[] locationParts = location.split("\\?");
        String rawQueryString = locationParts.length > 1 ? locationParts[1] : "";
        String[] queryStrings = rawQueryString.split("&");
        HashMap<String, String> query = new HashMap<String, String>();

        for (String queryString: queryStrings) {
            String[] keyValue = queryString.split("=");
            String key = keyValue[0];
            String value = keyValue.length > 1 ? keyValue[1] : "";
            query.put(key, value);
        }

        if (query.containsKey("code") == false) {
            throw new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "response redirect location doesn't contain code");
        }

        String code = query.get("code");

        // get the token
        try {
            Token token = Token.getAccessToken(GrantType.AUTHORIZATION_CODE, code, mConfig.getAppId(), mConfig.getAppKey(), "guestJoin");
            Token.saveTokenIntoInternalStorage(activity, token);
            Token.saveTokenIntoExternalStorage(activity, token);
            // Set before refeshUserData because that call requires a token; if it throws, the
            // catch resets mToken but leaves the stored copies in place.
            mToken = token;

            refeshUserData();
        }
        catch(Failure f) {
            mToken = null;
            throw f;
        }
    }

    AlertDialog getNicknameDialog(Activity activity, MoyoListener<MoyoNull> listener) {
        // Builds, but does not show, a non-cancelable dialog with one text field whose confirm
        // button hands the text to NicknameSubmitButtonOnClickListener.
        LinearLayout dialogView = new LinearLayout(activity);
        dialogView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        EditText editText = new EditText(activity);
        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialogView.addView(editText);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("请输入昵称");
        builder.setCancelable(false);
        DialogInterface.OnClickListener onClickListener = new NicknameSubmitButtonOnClickListener(activity, editText, listener);
        builder.setPositiveButton("确认", onClickListener);        
        
        AlertDialog dialog = builder.create();
        // The custom view is attached after create, on the dialog itself.
        dialog.setView(dialogView);

        return dialog;
    }

    void submitNickname(Activity activity, String nickname, MoyoListener<MoyoNull> listener) throws Failure {
        // Two steps: the nickname is checked without a token, then submitted with the token; the
        // local user changes only after both pass.
        String requestUri = MoyoConstants.MOYO_BASEURL + "auth/checknickname";
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        int moyoAppId = mConfig.getAppId();
        params.add(new BasicNameValuePair("nickname", nickname));
        params.add(new BasicNameValuePair("client_id", Integer.toString(moyoAppId)));

        // check mopya server if nickname is valid
        HttpResponse response = MoyoUtility.postRequestWithFailure(requestUri, params);
        String content = MoyoUtility.getContentOfHttpResponseWithFailureEvenIfStautsCodeNotOk(response);
        JSONObject responseJson;
        try {
            responseJson = new JSONObject(content);
        }
        catch (JSONException e) {
            e.printStackTrace();
            throw new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "json parse failed", e);
        }
        // The "success" field must be present; any value other than "success" becomes NOT_DONE_YET
        // with the server's "reason" or a fixed default text.
        String success = responseJson.optString("success", null);
        if (success == null) {
            throw new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "incomprehensive json values");
        }
        if (success.equals("success") == false) {
            String reason = responseJson.optString("reason", "昵称不符合规范，请重新输入");
            throw new Failure(FailureType.NOT_DONE_YET, reason);
        }

        // submit the change
        List<BasicNameValuePair> nicknameParams = new ArrayList<BasicNameValuePair>();
        nicknameParams.add(new BasicNameValuePair("nickname", nickname));
        HttpResponse nicknameResponse = sendHttpRequestToMopyaWithToken("auth/nickname", HttpMethod.POST, nicknameParams);
        // Only status 200 counts as accepted; the body of this response is not read.
        if (nicknameResponse.getStatusLine().getStatusCode() != 200) {
            throw new Failure(FailureType.NOT_DONE_YET, "昵称不符合规范，请重新输入");
        }

        // apply changes to client side user info
        MoyoUser user = getUserData();
        // Updated locally so the new nickname is visible without another refeshUserData call.
        user.setNickname(nickname);
    }

    // private used common methods
    // ############################################

    // http request with token can only be done after login has been successful
    // during which mToken has been set
    // therefore token != null is equivalent to auth = success
    HttpResponse sendHttpRequestToMopyaWithToken(String requestPath, HttpMethod method, List<BasicNameValuePair> params) throws Failure {
        // The three sdk parameters below are appended to the caller's own list, so a list passed
        // in is changed by this call.
        if (params == null) {
            params = new ArrayList<BasicNameValuePair>();
        }

        // add sdk channel and version params
        String platformString = mConfig.getPlatform().toString();
        params.add(new BasicNameValuePair("sdk_channel", platformString));
        params.add(new BasicNameValuePair("sdk_common_version", MoyoConstants.MOYO_COMMON_SDK_VERSION));
        params.add(new BasicNameValuePair("sdk_channel_version", MoyoConstants.MOYO_CHANNEL_SDK_VERSION));

        // if not yet logged in
        Date now = new Date();
        if (mToken == null) {
            Log.w("MoyoSDK","not logged in yet");
            throw new Failure(FailureType.MALFORMED_REQUEST_ERROR, "not logged in yet");

        // if token expired
        } else if (now.after(mToken.getExpirationDate())) {
            Log.w("MoyoSDK","token expired");
            throw new Failure(FailureType.MALFORMED_REQUEST_ERROR, "token expired");
        }

        // A new client is built for each request.
        HttpClient httpClient = new DefaultHttpClient();

        String requestUri = MoyoConstants.MOYO_BASEURL + requestPath;
        HttpUriRequest request;

        if (method == HttpMethod.GET) {
            request = buildHttpGetRequest(requestUri, params);

        } else if (method == HttpMethod.POST) {
            request = buildHttpPostRequest(requestUri, params);

        } else {
            throw new Failure(FailureType.MALFORMED_REQUEST_ERROR, "unknown http method");
        }

        // The header value is taken from the token as is.
        request.setHeader("Authorization", mToken.getAuthorization());

        // Only transport errors are thrown, wrapped as NATIVE_EXCEPTION; an HTTP error status is
        // returned to the caller to check.
        try {
            return httpClient.execute(request);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            throw new Failure(FailureType.NATIVE_EXCEPTION, "security exception while http request", e);

        } catch (IOException e) {
            e.printStackTrace();
            throw new Failure(FailureType.NATIVE_EXCEPTION, "IO exception while http request", e);
        }
    }

    /**
     * Builds "uri?k1=v1&k2=v2" with no URL-encoding, unlike the POST builder which form-encodes in
     * UTF-8. Calls from sendHttpRequestToMopyaWithToken always carry the three sdk parameters, so
     * they always take the query branch.
     */
    private HttpUriRequest buildHttpGetRequest(String requestUri, List<BasicNameValuePair> params) {
        HttpGet get;

        if (params == null || params.size() == 0) {
            get = new HttpGet(requestUri);

        } else {
            StringBuilder queryBuilder = new StringBuilder();

            for (BasicNameValuePair pair: params) {
                String key = pair.getName();
                String value = pair.getValue();


                if (queryBuilder.length() != 0) {
                    queryBuilder.append("&");
                }

                queryBuilder.append(key);
                queryBuilder.append("=");
                queryBuilder.append(value);
            }

            // The extra 1 is room for the "?".
            int uriLength = requestUri.length() + queryBuilder.length() + 1;
            StringBuilder sb = new StringBuilder(uriLength);
            sb.append(requestUri);
            sb.append("?");
            sb.append(queryBuilder.toString());
            get = new HttpGet(sb.toString());
        }

        return get;
    }

    private HttpUriRequest buildHttpPostRequest(String requestUri, List<BasicNameValuePair> parameters) throws Failure {
        HttpPost request = new HttpPost(requestUri);

        // With null parameters the POST is sent without a body.
        if (parameters != null) {
            try {
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, "UTF-8");
                request.setEntity(entity);

            } catch (UnsupportedEncodingException e) {
                throw new Failure(FailureType.NATIVE_EXCEPTION, "utf-8 not supported", e);
            }
        }

        return request;
    }

    MoyoConfig getConfig() {
        return mConfig;
    }

    boolean isLoggedIn() {
        // Ignores expiry, so an expired token still counts as logged in here.
        return mToken != null;
    }

    void throwErrorIfNotLoggedIn() throws Failure {
        if (isLoggedIn() == false) {
            throw new Failure(FailureType.MALFORMED_REQUEST_ERROR, "user not logged in");
        }
    }

    // http accesstoken api request and internal storage save
    void getAccessToken(Activity activity, GrantType grantType, String codeOrRefreshToken) throws Failure {
        // Exchanges a code or refresh token, tagged "moyo" where guestJoin uses "guestJoin", saves
        // it to both storages, then loads the user. Unlike guestJoin, a failed user load here
        // leaves mToken set.
        Token token = Token.getAccessToken(grantType, codeOrRefreshToken, mConfig.getAppId(), mConfig.getAppKey(), "moyo");
        Token.saveTokenIntoInternalStorage(activity, token);
        Token.saveTokenIntoExternalStorage(activity, token);
        mToken = token;

        refeshUserData();
    }

    void clearUserData() {
        // Cleared together so isLoggedIn and getUserData stay in step.
        mUser = null;
        mToken = null;
    }

    void sinaWeiboBindCallback(Failure failure) {
        // No-op when no bind is pending; a second call after a delivered result does nothing.
        if (mSinaWeiboBindListener == null) {
            return;
        }

        if (failure == null) {
            mSinaWeiboBindListener.onSuccess(MoyoNull.VALUE);

        } else {
            mSinaWeiboBindListener.onFailure(failure);
        }

        // Cleared so each bind reports exactly once.
        mSinaWeiboBindListener = null;
    }

    Token getToken() {
        return mToken;
    }


    // sms
    // ##############################################
    boolean isSmsInitialized() {
        return mIsSmsInitialized;
    }

    void setIsSmsInitialized(boolean isSmsInitialized) {
        // Set by whichever code completes SMS setup; smsPaymentStart reads it.
        mIsSmsInitialized = isSmsInitialized;
    }

    // channel login data
    // ##############################################
    void setTokenFromChannel(JSONObject tokenJson) throws Failure {
        try {
            // Parsed from the JSON's string form; only the token changes here, nothing is written
            // to storage and mUser is set separately through setUserFromChannel.
            mToken = Token.fromJsonString(tokenJson.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            throw new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "json incomprehensible", e);
        }
    }

    public void setUserFromChannel(MoyoUser user) {
        mUser = user;
    }

    public boolean isDoingLogin() {
        // True from loginByActivity or setLoginListener until loginCallback clears the listener.
        return mLoginListener != null;
    }

    void setLoginListener(MoyoListener<MoyoNull> listener) {
        mLoginListener = listener;
    }

    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which happens on the first getInstance
         * call.
         */
        static MoyoOAuthClient _instance = new MoyoOAuthClient();
    }
}
