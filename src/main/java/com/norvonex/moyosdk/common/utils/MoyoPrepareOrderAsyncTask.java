/*
 * Registers an order with the server before payment and reports the outcome to the listener. In
 * the background, doInBackground builds a PaymentData with log id 0. HandleOrder then puts the
 * order fields in a key-sorted map, signs the joined key=value string with the app key, and posts
 * every field together with the signature. A response whose result is 0 means success; anything
 * else, including any exception along the way, becomes a Failure that onPostExecute passes to
 * onFailure.
 */
package com.norvonex.moyosdk.common.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.FailureType;
import com.norvonex.moyosdk.common.MoyoConfig;
import com.norvonex.moyosdk.common.MoyoConstants;
import com.norvonex.moyosdk.common.MoyoItem;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.PaymentType;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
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

public class MoyoPrepareOrderAsyncTask extends AsyncTask<Void, Void, Failure> {

	private MoyoListener<PaymentData> mListener;
	
	private MoyoItem mItem;

	private String mOrderId;
	
	private String mAppOrderId;

	private MoyoConfig mConfig;
	
	private String mPlatform;
	
	private MoyoUser mMoyoUser;
	
	private String mParepareOrderPath;
	
	private PaymentData mPaymentData;
	
	public MoyoPrepareOrderAsyncTask(MoyoConfig config, String orderId, String appOrderId, String platform, MoyoUser moyoUser, MoyoItem item, String parepareOrderPath,
											MoyoListener<PaymentData> listener) {
		this.mListener = listener;
		this.mConfig = config;
		this.mMoyoUser = moyoUser;
		this.mItem = item;
		this.mOrderId = orderId;
		this.mAppOrderId = appOrderId;
		this.mPlatform = platform;
		this.mParepareOrderPath = parepareOrderPath;
	}
	
	@Override
	protected Failure doInBackground(Void... params) {
		// Built before the request so that onPostExecute has it on success; the prepare step reads
		// no log id, so 0 is stored.
		mPaymentData = new PaymentData(mOrderId, 0, mItem, PaymentType.PREPARE_PG);
		return HandleOrder();
	}

	@Override
	protected void onPostExecute(Failure result) {
		if (result == null) {
			mListener.onSuccess(mPaymentData);
		} else {
			mListener.onFailure(result);
		}
	}

	private Failure HandleOrder() {
		try {
			// A null from any of the item's Integer getters makes a toString below throw
			// NullPointerException, which the catch turns into a Failure.
			Integer appId = mConfig.getAppId();
			Long user_id = mMoyoUser.getId();		
			String platform_type = mPlatform; //平台类型
			// Both fields carry the same platform string.
			String payment_type = mPlatform ; //支付类型
			String product_id = mItem.getProductId();	
			Integer money = mItem.getMoney();
			Integer status = 0 ;
			Integer server_id = mItem.getServerId();
            Integer area_id = mItem.getAreaId();
			String role_id = mItem.getRoleID();
			
			// parameters sorted by key for the signature source
			Map<String, String> params = new TreeMap<String, String>(new Comparator<String>() {
				@Override
				public int compare(String obj1, String obj2) {
					// Plain String ordering, so app_id precedes app_order_id and both precede
					// area_id, since 'i' < 'o' and 'p' < 'r'.
					return obj1.compareTo(obj2);
					
				}

			});
			
			params.put("app_id", appId.toString());
			params.put("order_id", mOrderId);
			params.put("user_id", user_id.toString());
			params.put("platform_type", platform_type);
			params.put("payment_type", payment_type);
			params.put("product_id", product_id);
			params.put("money", money.toString());
			params.put("status", status.toString());
			
			params.put("server_id", server_id.toString());
            params.put("area_id", area_id.toString());
			params.put("role_id", role_id);
			params.put("app_order_id", mAppOrderId);
			
			// The signature is computed before it is added, so it never signs itself; an
			// IllegalStateException from makeSign is caught below like any other error.
			String signature = makeSign(makeSource(params),mConfig.getAppKey());
			params.put("signature", signature);
			
			// POST
			List<BasicNameValuePair> listParams = new ArrayList<BasicNameValuePair>();
			
			// Every entry is posted in sorted order, the signature included, even those with empty
			// values that makeSource skipped; a null value would throw here and end as a Failure.
			for(Iterator<Map.Entry<String,String>> i = params.entrySet().iterator(); i.hasNext(); )
			{
				Map.Entry<String, String> entry = i.next();
				listParams.add(new BasicNameValuePair(entry.getKey().toString(),entry.getValue().toString()));	
			}
			
			HttpResponse response = MoyoUtility.postRequestWithFailure(MoyoConstants.MOYO_BASEURL + mParepareOrderPath, listParams);
			String content = MoyoUtility.getContentOfHttpResponseWithFailure(response);
			Log.i("MoyoSDK", "makeOrder" + content);
			JSONObject data = new JSONObject(content);
			// Only a present result equal to 0 counts as success; a missing result or any other
			// value returns a Failure carrying the whole response body.
			if (data.has("result")){
				int result = data.optInt("result");
				Log.i("MoyoSDK", "data.result="+result);
				if (result == 0)
					return null;
			}
			
			return  new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "prepare order faill , get message:"+content);
			
		} catch (Exception e) {
			Log.w("MoyoSDK", "exception occurred while makeOrder");
			e.printStackTrace();
			return  new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "prepare order faill , Exception message:"+e.getMessage());
		}
			
	}
	
	/**
	 * Joins non-null, non-empty values as key=value with & in map order. app_id=7 and money=100 give
	 * "app_id=7&money=100".
	 */
	private String makeSource(Map<String, String> parameters)
	{
		String source = "";
		
		//使用迭代器遍历Map
		Set<String> keySet = parameters.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) 
		{
			String key = iter.next();
			String vString = parameters.get(key);
			// Empty values add nothing to the signed string, yet they are still posted.
			if(vString != null && !vString.isEmpty())
			{
				if(source == "")
				{
					source += key + "=" + vString;
				}
				else
				{
					source += "&" + key + "=" + vString;
				}
				}
		}
		return source;
	}
	
	/**
	 * Signs source with HMAC-SHA1 under key through HmacSHA1Encrypt, and rethrows any exception
	 * unchecked as IllegalStateException.
	 */
	private String makeSign(String source,String key)
	{
		String signString = "";
		try {
			signString = HmacSHA1Encryption.HmacSHA1Encrypt(source, key);
		} catch (Exception e) 
		{
			throw new IllegalStateException(e);
		}
		return signString;
	}
		
}
