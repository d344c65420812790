/*
 * Stand-in for the channel platform SDK (com.xiaomi.gamecenter.sdk), a sign-in, billing and social
 * service that cannot be had here. It holds one account in memory, seeded from
 * stubs/data/miliao_account.json: its uid and nickname, hearts, exp, scores, leaderboards, game
 * friends ("app_friends"), friends to invite ("friends") and game messages. Every call answers at
 * once, on the calling thread. Billing answers unpaid.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.gam.MiResponseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiCommplatform {
    private static final int OK = 0;
    private static final int ERROR_NOT_LOGGED_IN = -102;
    private static final int ERROR_NOT_FOUND = -104;
    private static final int ERROR_NO_HEART = -105;

    /** What the sign-in answers; the account signs in unless this is changed. */
    private static int sLoginCode = OK;
    /** What billing answers: the payment fails, nothing is ever paid through this stand-in. */
    private static int sPayCode = -18003;

    private static MiCommplatform sInstance;

    private final JSONObject mAccount;
    private MiAppInfo mAppInfo;
    private boolean mLoggedIn;

    private MiCommplatform(JSONObject account) {
        mAccount = account;
    }

    public static void Init(Context context, MiAppInfo appInfo) {
        getInstance().mAppInfo = appInfo;
    }

    public static synchronized MiCommplatform getInstance() {
        if (sInstance == null) {
            try (InputStream in = MiCommplatform.class.getResourceAsStream("/miliao_account.json");
                 Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                sInstance = new MiCommplatform(new JSONObject(scanner.next()));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("miliao_account.json unreadable", e);
            }
        }
        return sInstance;
    }

    public void miLogin(Context context, OnLoginProcessListener listener) {
        mLoggedIn = sLoginCode == OK;
        listener.finishLoginProcess(sLoginCode, mLoggedIn
                ? new MiAccountInfo(mAccount.optLong("uid"), mAccount.optString("nickname")) : null);
    }

    public void loadGameInfo(Context context, MiResponseHandler handler) {
        answer(handler, fields("leaderboards"));
    }

    public void loadGameMe(Context context, MiResponseHandler handler) {
        JSONObject me = fields("nickname", "profile_image_url", "heart", "exp", "scores");
        put(me, "user_id", Long.toString(mAccount.optLong("uid")));
        put(me, "message_count", mAccount.optJSONArray("messages").length());
        answer(handler, me);
    }

    public void loadGameFriends(Context context, MiResponseHandler handler) {
        JSONObject friends = fields("app_friends", "friends");
        put(friends, "friends_count", mAccount.optJSONArray("friends").length());
        answer(handler, friends);
    }

    public void sendInviteMessage(Context context, String title, String message, String imagePath,
            MiResponseHandler handler) {
        answer(handler, fields());
    }

    public void sendGameMessage(Context context, String userId, boolean isPush, String message, String gameMessage,
            int heart, byte[] data, List<Map<String, String>> metaInfo, MiResponseHandler handler) {
        boolean isFriend = find(mAccount.optJSONArray("app_friends"), "user_id", userId) >= 0;
        reply(handler, isFriend ? OK : ERROR_NOT_FOUND, fields());
    }

    public void shareToMiTalk(Context context, String imageUrl, String title, String message,
            MiResponseHandler handler) {
        answer(handler, fields());
    }

    public void syncResult(Context context, String leaderboardKey, int score, int exp, byte[] publicData,
            byte[] privateData, MiResponseHandler handler) {
        HashMap<String, Integer> scores = new HashMap<String, Integer>();
        scores.put(leaderboardKey, score);
        syncResults(context, scores, exp, publicData, privateData, handler);
    }

    public void syncResults(Context context, HashMap<String, Integer> scores, int exp, byte[] publicData,
            byte[] privateData, MiResponseHandler handler) {
        if (mLoggedIn) {
            if (scores != null) {
                for (Map.Entry<String, Integer> score : scores.entrySet()) {
                    put(mAccount.optJSONObject("scores"), score.getKey(), score.getValue());
                }
            }
            put(mAccount, "exp", mAccount.optInt("exp") + exp);
        }
        answer(handler, fields("scores", "exp"));
    }

    public void useHeart(Context context, int count, MiResponseHandler handler) {
        int hearts = mAccount.optInt("heart");
        boolean enough = hearts >= count;
        if (mLoggedIn && enough) {
            put(mAccount, "heart", hearts - count);
        }
        reply(handler, enough ? OK : ERROR_NO_HEART, fields("heart"));
    }

    public void loadGameMessage(Context context, MiResponseHandler handler) {
        answer(handler, fields("messages"));
    }

    public void acceptMessage(Context context, String messageId, MiResponseHandler handler) {
        JSONArray messages = mAccount.optJSONArray("messages");
        int index = find(messages, "message_id", messageId);
        if (mLoggedIn && index >= 0) {
            JSONObject message = (JSONObject) messages.remove(index);
            put(mAccount, "heart", mAccount.optInt("heart") + message.optInt("heart"));
        }
        reply(handler, index >= 0 ? OK : ERROR_NOT_FOUND, fields("heart"));
    }

    public void miUniPay(Context context, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(mLoggedIn ? sPayCode : ERROR_NOT_LOGGED_IN);
    }

    private void answer(MiResponseHandler handler, JSONObject result) {
        reply(handler, OK, result);
    }

    /** Answers with the code, or an error when nobody is signed in. */
    private void reply(MiResponseHandler handler, int code, JSONObject result) {
        handler.answer(mLoggedIn ? code : ERROR_NOT_LOGGED_IN, result);
    }

    /** A new object holding a copy of the account's named fields. */
    private JSONObject fields(String... names) {
        try {
            return new JSONObject(new JSONObject(mAccount, names).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int find(JSONArray array, String key, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i).optString(key).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
