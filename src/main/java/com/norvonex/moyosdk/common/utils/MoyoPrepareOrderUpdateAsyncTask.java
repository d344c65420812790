/*
 * Sends one order status update to the server in the background and reports the outcome as a
 * Failure, where null means success. It puts app_id, order_id and status into a key-sorted map,
 * signs their joined "key=value" form with HMAC-SHA1 under the app key, adds the signature, and
 * POSTs every pair to the base URL plus the given path. The reply counts as success only when its
 * JSON has "result" equal to 0. Any other reply, a rejected HTTP status or an exception along the
 * way becomes a MOYO_SDK_LEVEL_ERROR Failure.
 */
package com.norvonex.moyosdk.common.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.FailureType;
import com.norvonex.moyosdk.common.MoyoConfig;
import com.norvonex.moyosdk.common.MoyoConstants;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.PaymentData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MoyoPrepareOrderUpdateAsyncTask extends AsyncTask<Void, Void, Failure> {
    private MoyoConfig mConfig;
    private String mOrderId;
    private int mStatus;
    /**
     * This is appended directly to MOYO_BASEURL, so it is a path relative to that base.
     */
    private String mUpdateOrderPath;

    /**
     * Only the config, order id, status and path are kept, and doInBackground reads them.
     */
    public MoyoPrepareOrderUpdateAsyncTask(MoyoListener<PaymentData> mListener, MoyoConfig config, String orderId, int status, String update_order_path) {
        mConfig = config;
        mOrderId = orderId;
        mStatus = status;
        mUpdateOrderPath = update_order_path;
    }

    @Override
    protected Failure doInBackground(Void... params) {
        return HandleOrder();
    }

    @Override
    protected void onPostExecute(Failure faiure) {
    }

    private Failure HandleOrder() {
        try {
            Integer app_id = mConfig.getAppId();
            // The TreeMap keeps keys in ascending order, so the signed string and the posted pairs
            // follow the same fixed order no matter the insertion order.
            Map<String, String> args_map = new TreeMap<String, String>(new Comparator<String>() {
                @Override
                public int compare(String obj1, String obj2) {
                    return obj1.compareTo(obj2);
                }
            });
            args_map.put("app_id", app_id.toString());
            args_map.put("order_id",mOrderId);
            args_map.put("status", String.valueOf(mStatus));
            // The source string is built before "signature" is added, so the signature covers only
            // the three fields: app_id=7, order_id=abc, status=1 sign as
            // "app_id=7&order_id=abc&status=1".
            String sign_source_str = makeSource(args_map);
            String signature = makeSign(sign_source_str, mConfig.getAppKey());
            args_map.put("signature", signature);


            // Iterating the sorted map posts the pairs as app_id, order_id, signature, status.
            List<BasicNameValuePair> argsList = new ArrayList<BasicNameValuePair>();
            Set set = args_map.entrySet();
            Iterator iter = set.iterator();
            while (iter.hasNext()) {
                //获取字段
                Map.Entry entry = (Map.Entry) iter.next();
                argsList.add(new BasicNameValuePair(entry.getKey().toString(), entry.getValue().toString()));
            }


            HttpResponse response = MoyoUtility.postRequestWithFailure(MoyoConstants.MOYO_BASEURL+mUpdateOrderPath, argsList);
            String content = MoyoUtility.getContentOfHttpResponseWithFailure(response);
            Log.i("MoyoSDK", "updateOrder" + content);
            JSONObject data = new JSONObject(content);
            // A reply without a "result" key falls through to the failure below, as does any
            // non-zero result.
            if (data.has("result")) {
                int result = data.optInt("result");
                Log.i("MoyoSDK", "data.result=" + result);
                if(result==0){
                    return null;
                }
                else{
                    return new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "updateOrder faill , get message:" + content);
                }
            }
            return new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "updateOrder faill , get message:" + content);
        } catch (Exception e) {
            Log.w("MoyoSDK", "exception occurred while updateOrder");
            e.printStackTrace();
            return new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "updateOrder faill , Exception message:" + e.getMessage());
        }
    }

    /**
     * Joins entries as key=value with "&" in the map's key order, skipping null or empty values;
     * an empty order id is still posted but is left out of the signed string.
     */
    private String makeSource(Map<String, String> parameters) {
        String src = "";
        Set<String> keySet = parameters.keySet();
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            String vString = parameters.get(key);
            if ((vString == null) || vString.isEmpty()) continue;
            if (src == "") {
                src = src + key + "=" + vString;
            } else {
                src = src + "&" + key + "=" + vString;
            }

        }
        return src;
    }

    /**
     * Checked exceptions from the HMAC helper are rethrown as IllegalStateException, which
     * HandleOrder's catch turns into a Failure.
     */
    private String makeSign(String source, String key) {
        String signString = "";
        try {
            signString = HmacSHA1Encryption.HmacSHA1Encrypt(source, key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return signString;
    }
}
