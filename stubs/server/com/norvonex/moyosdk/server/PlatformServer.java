/*
 * Stand-in for the SDK's platform server (the base URL of MoyoConstants), a game's server that
 * cannot be had here. It listens on 127.0.0.1, points the SDK at itself through the system
 * property moyo.baseurl and answers the paths the SDK reaches, its state in memory, seeded from
 * stubs/data/platform_server.json: the apps' keys, the items and the known players.
 */
package com.norvonex.moyosdk.server;

import com.norvonex.moyosdk.common.utils.HmacSHA1Encryption;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {
    /** The status an order has once the channel has billed it. */
    private static final int PAID = 99;

    private final HttpServer mServer;
    private final JSONObject mSeed;
    private final JSONArray mUsers;
    private final Map<String, JSONObject> mTokens = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> mOrders = new HashMap<String, JSONObject>();
    private long mNextLogId = 1;

    private PlatformServer(JSONObject seed) throws IOException, JSONException {
        mSeed = seed;
        mUsers = seed.getJSONArray("users");
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        System.setProperty("moyo.baseurl", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/");
    }

    /** Starts a server with fresh state and points the SDK at it. */
    public static PlatformServer start() throws IOException, JSONException {
        try (InputStream in = PlatformServer.class.getResourceAsStream("/platform_server.json");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new PlatformServer(new JSONObject(scanner.next()));
        }
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The orders the SDK prepared, with their status. */
    public synchronized List<JSONObject> getOrders() {
        return new ArrayList<JSONObject>(mOrders.values());
    }

    /** The order the SDK prepared under orderId, with its status, or null. */
    public synchronized JSONObject getOrder(String orderId) {
        return mOrders.get(orderId);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = parse(body);
        params.putAll(parse(exchange.getRequestURI().getRawQuery()));
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        JSONObject user = auth == null ? null : mTokens.get(auth.replace("Bearer ", ""));
        int status = 200;
        JSONObject answer;
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/api/sdk_init":
                    answer = new JSONObject().put("result", 0);
                    break;
                case "/miliao/exchange":
                    answer = exchange(params);
                    if (answer == null) {
                        status = 401;
                        answer = new JSONObject().put("error", "invalid client");
                    }
                    break;
                case "/auth/checknickname":
                    String nickname = params.get("nickname");
                    answer = nickname == null || nickname.isEmpty() || find("nickname", nickname) != null
                            ? new JSONObject().put("success", "fail").put("reason", "nickname taken")
                            : new JSONObject().put("success", "success");
                    break;
                case "/auth/nickname":
                    if (user == null) {
                        status = 401;
                        answer = new JSONObject().put("error", "unauthorized");
                    } else {
                        user.put("nickname", params.get("nickname"));
                        answer = new JSONObject().put("result", 0);
                    }
                    break;
                case "/miliao/exchange_multiple":
                    if (user == null) {
                        status = 401;
                        answer = new JSONObject().put("error", "unauthorized");
                    } else {
                        JSONArray uids = new JSONObject(params.get("data")).getJSONArray("data");
                        JSONArray users = new JSONArray();
                        for (int i = 0; i < uids.length(); i++) {
                            users.put(findOrAdd(uids.getString(i), null, null));
                        }
                        answer = new JSONObject().put("data", users);
                    }
                    break;
                case "/api/item/product_id":
                    answer = item(params.get("product_id"));
                    if (answer == null) {
                        status = 404;
                        answer = new JSONObject().put("error", "unknown product");
                    }
                    break;
                case "/pg/moyo/prepare":
                case "/pg/moyo/uporder":
                    answer = order(exchange.getRequestURI().getPath(), params);
                    break;
                case "/pg/pgmiliao/check_order":
                    JSONObject order = mOrders.get(params.get("app_order_id"));
                    if (order == null || order.getInt("status") != PAID) {
                        answer = new JSONObject().put("error_no", 1).put("error", "order not paid");
                    } else {
                        if (!order.has("log_id")) {
                            order.put("log_id", mNextLogId++);
                        }
                        answer = new JSONObject().put("log_id", order.getLong("log_id"));
                    }
                    break;
                default:
                    status = 404;
                    answer = new JSONObject().put("error", "no such path");
            }
        } catch (JSONException | GeneralSecurityException | RuntimeException e) {
            status = 400;
            answer = new JSONObject();
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Signs a channel account in: its player, made on first sight, and a new token; null for a wrong client. */
    private JSONObject exchange(Map<String, String> params) throws JSONException {
        if (!params.get("client_secret").equals(mSeed.getJSONObject("apps").optString(params.get("client_id"), null))) {
            return null;
        }
        JSONObject user = findOrAdd(params.get("miliao_uid"), params.get("nickname"), params.get("thumbnail_url"));
        String accessToken = UUID.randomUUID().toString();
        mTokens.put(accessToken, user);
        JSONObject token = new JSONObject().put("access_token", accessToken)
                .put("refresh_token", UUID.randomUUID().toString()).put("expires_in", 3600);
        return new JSONObject().put("user", user).put("token", token);
    }

    private JSONObject find(String key, String value) {
        for (int i = 0; i < mUsers.length(); i++) {
            if (value.equals(mUsers.optJSONObject(i).optString(key, null))) {
                return mUsers.optJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject findOrAdd(String miliaoUid, String nickname, String thumbnailUrl) throws JSONException {
        JSONObject user = find("uid_miliao", miliaoUid);
        if (user == null) {
            user = new JSONObject().put("id", mUsers.length() + 2).put("username", "miliao_" + miliaoUid)
                    .put("nickname", nickname == null ? JSONObject.NULL : nickname)
                    .put("thumbnail_url", thumbnailUrl == null ? JSONObject.NULL : thumbnailUrl)
                    .put("is_blocked", false).put("uid_miliao", miliaoUid);
            mUsers.put(user);
        }
        return user;
    }

    private JSONObject item(String productId) throws JSONException {
        JSONArray items = mSeed.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("product_id").equals(productId)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /** Records a prepared order, or a new status for one, when the app's signature holds. */
    private JSONObject order(String path, Map<String, String> params) throws JSONException, GeneralSecurityException {
        String key = mSeed.getJSONObject("apps").optString(params.get("app_id"), null);
        String signature = params.remove("signature");
        StringBuilder source = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
            if (!param.getValue().isEmpty()) {
                source.append(source.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
            }
        }
        if (key == null || !HmacSHA1Encryption.HmacSHA1Encrypt(source.toString(), key).equals(signature)) {
            return new JSONObject().put("result", 1).put("error", "bad signature");
        }
        JSONObject order = mOrders.get(params.get("order_id"));
        if (path.equals("/pg/moyo/prepare")) {
            mOrders.put(params.get("order_id"), new JSONObject(params));
        } else if (order == null) {
            return new JSONObject().put("result", 2).put("error", "unknown order");
        } else {
            order.put("status", Integer.parseInt(params.get("status")));
        }
        return new JSONObject().put("result", 0);
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }
}
