/*
 * Channel client that adapts MiCommplatform calls to the common MoyoClient API, held as a single
 * shared instance. init sets up the channel SDK from manifest meta-data, then runs the shared
 * initialize. Login, friends, messages, sharing and score sync each hand the caller's listener to
 * a channel listener class that reports the result. Several methods either succeed at once or
 * delegate to the base class default* methods. exchangeCallback ends the uid exchange, storing the
 * Moyo user and token. sendHttpRequestWithAuth serves the friend-list exchange task.
 */
package com.norvonex.moyosdk.miliao;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.FailureType;
import com.norvonex.moyosdk.common.HttpMethod;
import com.norvonex.moyosdk.common.MoyoClient;
import com.norvonex.moyosdk.common.MoyoConfig;
import com.norvonex.moyosdk.common.MoyoItem;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.MoyoMessage;
import com.norvonex.moyosdk.common.MoyoToolbar;
import com.norvonex.moyosdk.common.MoyoToolbarPlace;
import com.norvonex.moyosdk.common.Platform;
import com.norvonex.moyosdk.common.moyodata.MoyoBoolean;
import com.norvonex.moyosdk.common.moyodata.MoyoFriendList;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.common.moyodata.MoyoResult;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
import com.norvonex.moyosdk.common.moyodata.PaymentData;
import com.norvonex.moyosdk.common.utils.AndroidUtility;
import com.norvonex.moyosdk.common.utils.MoyoListenerSuccessRunnable;
import com.norvonex.moyosdk.common.utils.MoyoPrepareOrderAsyncTask;
import com.norvonex.moyosdk.common.utils.MoyoUtility;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.xiaomi.gamecenter.sdk.gam.MiResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MoyoClientMiliao extends MoyoClient {

	/**
	 * Leaderboard used by sendGameScore; stays empty unless a caller assigns it before sending
	 * scores.
	 */
	public String leaderboardKey = "";

	/**
	 * Holder idiom: the instance is created when getInstance first touches this class, and JVM
	 * class initialisation makes that creation happen once.
	 */
	private static class SingletonHolder {
		static MoyoClientMiliao _instance = new MoyoClientMiliao();
	}

	public static MoyoClientMiliao getInstance() {
		return SingletonHolder._instance;
	}

    private MoyoClientMiliao() {
    }

	@Override
	public void init(Activity activity, MoyoConfig config, MoyoListener<MoyoNull> listener) {
        // Channel app id and key are read from the manifest meta-data keys MILIAO_APP_ID and
        // MILIAO_APP_KEY.
        String milliaoAppId = AndroidUtility.getMetaData(activity, "MILIAO_APP_ID");
		String milliaoAppKey = AndroidUtility.getMetaData(activity, "MILIAO_APP_KEY");
		
		ScreenOrientation orientation = null;
		// Landscape config maps to horizontal, anything else to vertical.
		if(config.isLandscape()){
			orientation = ScreenOrientation.horizontal;
		}else {
			orientation = ScreenOrientation.vertical;
		}
		
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(milliaoAppId);
        appInfo.setAppKey(milliaoAppKey);
        appInfo.setOrientation(orientation);
        
        // The channel SDK is set up first, then the common initialize step receives the platform,
        // both version constants and the caller's listener.
        MiCommplatform.Init(activity, appInfo);
        
		initialize(activity, config, Platform.platformMiliao, MiliaoConstants.VERSION, 
                MiliaoConstants.MILLIAO_SDK_VERSION, listener);
	}

	@Override
	public void login(Activity activity, MoyoListener<MoyoNull> listener) {
		// The login outcome is reported through MiliaoLoginProcessListener, which holds the
		// activity and caller's listener.
		MiCommplatform.getInstance().miLogin(activity, new MiliaoLoginProcessListener(activity,listener));
	}

	/**
	 * Logout only clears the locally stored user data; the channel SDK is not called, and success
	 * is posted to the UI thread.
	 */
	@Override
	public void logout(Activity activity, MoyoListener<MoyoNull> listener) {
		// 清空用户数据
		clearUserData();

		// 调用成功回调
		activity.runOnUiThread(new MoyoListenerSuccessRunnable<MoyoNull>(listener, MoyoNull.VALUE));
	}
	@Override
	public MoyoUser getUserData() {

		return defaultGetUserData();
	}

	/**
	 * Always reports TRUE without any channel call.
	 */
	@Override
	public void checkSinaWeiboBinded(Activity activity, MoyoListener<MoyoBoolean> listener) {
		activity.runOnUiThread(new MoyoListenerSuccessRunnable<MoyoBoolean>(listener, MoyoBoolean.TRUE));
	}

	/**
	 * Completes at once with success; nothing is bound.
	 */
	@Override
	public void bindSinaWeibo(Activity activity, MoyoListener<MoyoNull> listener) {
		activity.runOnUiThread(new MoyoListenerSuccessRunnable<MoyoNull>(listener, MoyoNull.VALUE));
	}
	  /**
	   * Succeeds at once; stored user data is left as it is.
	   */
	  @Override
	  public void refreshUserData(Activity activity, MoyoListener<MoyoNull> listener) {

	        activity.runOnUiThread(new MoyoListenerSuccessRunnable<MoyoNull>(listener, MoyoNull.VALUE));
	    }
    /**
     * Needs a logged-in user; otherwise the failure is delivered at once on the calling thread.
     */
    @Override
    public void getGameFriend(Activity activity, MoyoListener<MoyoFriendList> listener) {

        MoyoClientMiliao client = MoyoClientMiliao.getInstance();
        MoyoUser moyoUser = client.getUserData();

        if (moyoUser == null) {
            listener.onFailure(new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "moyoSDK,login first!"));
        } else {
            MiCommplatform.getInstance().loadGameFriends(activity, new MiliaoLoadGameFriendListener(activity, moyoUser, listener, MiliaoLoadGameFriendListener.FriendType.GAME_FRIEND));
        }
    }
    
    /**
     * Unlike getGameFriend, this does not check for a user and passes whatever getUserData returns
     * to the listener.
     */
    @Override
    public void getInvitableFriend(Activity activity, MoyoListener<MoyoFriendList> listener) {
    	
        MoyoUser moyoUser = getUserData();
        MiCommplatform.getInstance().loadGameFriends(activity, new MiliaoLoadGameFriendListener(activity, moyoUser, listener, MiliaoLoadGameFriendListener.FriendType.INVITABLE_FRIEND));

    }

    @Override
    public void sendMessage(Activity activity, MoyoMessage moyoMessage, MoyoListener<MoyoNull> listener) {
    	// Content, title and image path of the Moyo message map to the invite text, dialog title
    	// and image.
    	String message = moyoMessage.getContent();//  此参数特指文本消息的文字内容
    	String title = moyoMessage.getTitle(); //此参数特指文本消息的对话框标题
    	String imageURL = moyoMessage.getImagePath(); //此参数特指文本消息的对话框中的图片
    	
    	sendMiliaoInviteMessage(activity, title, message, imageURL, listener);
    }
    
    private void sendMiliaoInviteMessage(Activity activity, String title, String message, String imagePath, MoyoListener<MoyoNull> listener) {

        // The invite listener is given the message text along with the caller's listener.
        MiCommplatform.getInstance().sendInviteMessage(activity, title, message, imagePath, new MiliaoSendInvitationMessageListener(activity, message, listener));
    }
    
    @Override
    public void sendPushMessage(Activity activity, MoyoMessage moyoMessage, MoyoListener<MoyoNull> listener) {

        sendMiliaoGameMessage(activity, moyoMessage, listener);
    }
    
    /**
     * Needs a logged-in user; the message target decides the recipient.
     */
    private void sendMiliaoGameMessage(Activity activity, MoyoMessage moyoMessage, MoyoListener<MoyoNull> listener) {
    	
    	MoyoClientMiliao client = MoyoClientMiliao.getInstance();
        MoyoUser moyoUser = client.getUserData();

        if (moyoUser == null) {
            listener.onFailure(new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "moyoSDK,login first!"));
        } else {
            // The payload bytes, the meta-info with an empty executeurl for android and ios, and
            // gameMsg "1" are fixed for every message.
            byte[] data = "test".getBytes();
            
            ArrayList<Map<String, String>> metaInfo = new ArrayList<Map<String, String>>();
            Map<String, String> metaInfoAndroid = new HashMap<String, String>();
            metaInfoAndroid.put("os", "android");
            metaInfoAndroid.put("executeurl", "");
            metaInfo.add(metaInfoAndroid);
            Map<String, String> metaInfoIos = new HashMap<String, String>();
            metaInfoIos.put("os", "ios");
            metaInfoIos.put("executeurl", "");
            metaInfo.add(metaInfoIos);
            
            String gameMsg = "1";  
            // The target must carry an external uid under this platform's name string.
            String userId = moyoMessage.getTarget().getExternalPlatformUid(Platform.platformMiliao.getPlatformNameString());
            String message = moyoMessage.getContent();
            
            MiCommplatform.getInstance().sendGameMessage(activity, userId.toString(), false, message, gameMsg, 1,//此值固定传1
            		data, metaInfo, new MiliaoSendGameMessageListener(activity, moyoUser, moyoMessage, listener));
        }
    }

	/**
	 * Shorthand that passes an empty app order id to the full overload.
	 */
	@Override
	public void paymentStart(Activity activity, String productId, MoyoListener<PaymentData> listener) {
		// 直接调用另一个版本的paymentStart
		paymentStart(activity, productId, "", listener);
	}

	@Override
	public void paymentStart(Activity activity, String productId, String appOrderId, MoyoListener<PaymentData> listener) {
        // Both overloads and smsPaymentStart end here; no user means an immediate failure and no
        // order.
        MoyoClientMiliao client = MoyoClientMiliao.getInstance();
        MoyoUser moyoUser = client.getUserData();

        if (moyoUser == null) {
            listener.onFailure(new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "moyoSDK,login first!"));
        } else {

            // 向Moyo服务器发送支付请求
            String parepareOrderPath = "pg/moyo/prepare";
            String updateOrderPath = "pg/moyo/uporder";
            // One locally made order id links the channel purchase, the server prepare request and
            // the payment listener.
            String orderId = MoyoUtility.generateOrderId();
            MoyoConfig config = getConfig();

            // 取得本地MoyoItem数据
            Platform platform = config.getPlatform();
            MoyoItem moyoItem = null;

            // If the item cannot be resolved, the failure is reported and the method returns
            // before any order is prepared or paid.
            try {
                moyoItem = MoyoUtility.getMoyoItemInfo(config.getAppId(), platform, productId);
            } catch (Failure e) {
                e.printStackTrace();
                listener.onFailure(e);
                return;
            }
            
            Log.i("MoyoSDK", "payment-item" + moyoItem.toString());
            
    		MiBuyInfo miBuyInfo = new MiBuyInfo();
    		miBuyInfo.setCpOrderId(orderId);
            // Format is appId_userId, e.g. app 1001 and user 42 give "1001_42".
            miBuyInfo.setCpUserInfo(config.getAppId() + "_" + moyoUser.getId());
    		miBuyInfo.setAmount(moyoItem.getMoney());
    		// Amount and product code both come from the resolved MoyoItem, and the count is
    		// always one.
    		miBuyInfo.setProductCode(moyoItem.getMiliaoPaycode());
    		miBuyInfo.setCount(1);

            // The prepare result is only logged; the caller's listener is not told about it.
            MoyoPrepareOrderAsyncTask task = new MoyoPrepareOrderAsyncTask(config, orderId, appOrderId, Platform.platformMiliao.getPlatformNameString(), moyoUser, moyoItem, parepareOrderPath, new MoyoListener<PaymentData>() {
                @Override
                public void onSuccess(PaymentData result) {
                    Log.d("MoyoSDK", "MoyoPrepareOrderAsyncTask success");
                }

                @Override
                public void onFailure(Failure failure) {
                    Log.d("MoyoSDK", "MoyoPrepareOrderAsyncTask failure " + failure.getMessage());
                }
            });
            // execute returns at once, so the channel payment below starts without waiting for the
            // order to be prepared.
            task.execute();
            // Role details are sent as placeholders: balance "0" and every other field empty.
            Bundle mBundle = new Bundle();
    	    mBundle.putString("balance", "0");		//余额
    		mBundle.putString("vip", ""); 		//VIP等级
    		mBundle.putString("lv", ""); 			//角色等级
    		mBundle.putString("partyName", "");//工会或帮派 
    		mBundle.putString("roleName", ""); 	//角色名称
    		mBundle.putString("roleId", ""); 		//角色ID
    		mBundle.putString("serverName", "");	//所在服务器 
    		miBuyInfo.setExtraInfo(mBundle);
    		
            // MiliaoPaymentListener receives the order id, item and update path, and reports to
            // the caller's listener.
            MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new MiliaoPaymentListener(activity, config, orderId, moyoItem, updateOrderPath, listener));
        }
	}

	@Override
	public void shareMessage(Activity activity, String imageURL, String title,
			String message, MoyoListener<MoyoNull> listener) {
		// The share listener is given the image URL along with the caller's listener.
		MiCommplatform.getInstance().shareToMiTalk(activity, imageURL, title, message, new MiliaoShareMessageListener(activity, imageURL, listener));
	}

	@Override
	public boolean isSmsPaymentAvailable(Activity activity) {
		return defaultIsSmsPaymentAvailable(activity);
	}

	@Override
	public boolean isValidChannelSDKRequirements(Activity activity,
			MoyoConfig config, String moyoSdkVersion,
			String channelSdkVersion, MoyoListener<MoyoNull> listener) {
		
		return defaultIsValidChannelSDKRequirements(activity, config, moyoSdkVersion, channelSdkVersion, listener);
	}

	
	/**
	 * SMS payment reuses the regular channel payment with an empty app order id.
	 */
	@Override
	public void smsPaymentStart(Activity activity, String productId,
			MoyoListener<PaymentData> listener) {
		paymentStart(activity, productId, listener);
		
	}

	/**
	 * Test hooks delegate to the base defaults.
	 */
	@Override
	public void smsPaymentStartTestFailure(Activity activity,
			String productId, MoyoListener<PaymentData> listener) {
		defaultSmsPaymentStartTestFailure(activity, productId, listener);
		
	}

	@Override
	public void smsPaymentStartTestSuccess(Activity activity,
			String productId, MoyoListener<PaymentData> listener) {
		defaultSmsPaymentStartTestSuccess(activity, productId, listener);
		
	}

	/**
	 * Exit, pause, lifecycle, toolbar and destroy calls all use the base class defaults.
	 */
	@Override
	public void showExitPage(Activity activity, MoyoListener<MoyoNull> listener) {
		
		defaultShowExitPage(activity, listener);
	}

	@Override
	public void showPausePage(Activity activity,
			MoyoListener<MoyoNull> listener) {
		defaultShowPausePage(activity, listener);
	}

	@Override
	public void onStop(Activity activity) {

		defaultOnStop(activity);
	}

	@Override
	public void onResume(Activity activity) {
		defaultOnResume(activity);
	}

	@Override
	public MoyoToolbar getToolbar(Activity activity,
			MoyoToolbarPlace toolbarPlace) {

		return defaultGetToolbar(activity, toolbarPlace);
	}

	@Override
	public void destroy(Activity activity) {

		defaultDestroy(activity);
	}

	// 发送游戏成绩
	@Override
	public void sendGameScore(Activity activity, int score, int exp, String data, MoyoListener<MoyoResult> listener) {

		// Uses the leaderboardKey field, sends data as public bytes and empty private bytes; data
		// must be non-null.
		MiCommplatform
				.getInstance()
				.syncResult(activity, leaderboardKey, score, exp,
                        data.getBytes(), "".getBytes(),
								new MiliaoSyncResultsProcessListener(activity,
										listener));

	}

	// 启动游戏逻辑
	@Override
	public void startGame(Activity activity, String playData, MoyoListener<MoyoResult> listener) {
		// Spends one heart through the channel SDK.
		MiCommplatform.getInstance().useHeart(activity, 1,
				new MiResponseHandler() {

					@Override
					protected void onError(int errorCode, JSONObject result) {

					}

					@Override
					protected void onComplete(int statusCode, JSONObject result) {

					}

				});
	}


    /**
     * Expects a body shaped like {"user":{...},"token":{...}}; a missing key gives the
     * "incomprehensible json data" failure. It is called from the exchange task's onPostExecute,
     * so it runs on the UI thread where the nickname dialog can be shown.
     */
    void exchangeCallback(final Activity activity, String content, final MoyoListener<MoyoNull> listener) {
        try {
            JSONObject contentJson = new JSONObject(content);
            JSONObject userJson = contentJson.getJSONObject("user");
            JSONObject tokenJson = contentJson.getJSONObject("token");

            MoyoUser user = MoyoUser.fromJsonObject(userJson);

            // A blocked user is rejected before anything is stored, so no session is kept.
            if (user.isBlocked()) {
                Failure failure = new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "user blocked");
                listener.onFailure(failure);
            } else {
                // User and token are stored before the nickname check, so they are set even when
                // the dialog still follows.
                setUserFromChannel(user);
                setTokenFromChannel(tokenJson);

                // 检查Nickname是否存在
                if (user.getNickname() != null) {
                    listener.onSuccess(MoyoNull.VALUE);
                } else {
                    // With no nickname, success is held back; the caller's listener is wrapped by
                    // SubmitNicknameListener, which takes over reporting from the dialog.
                    getNicknameDialog(activity, new SubmitNicknameListener(listener)).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Failure failure =  new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "incomprehensible json data");
            listener.onFailure(failure);
        } catch (Failure f) {
            // 其它错误
            listener.onFailure(f);
        }
    }

    /**
     * Package-level entry used by the friend-list exchange task; the request carries the stored
     * token, and failures are thrown as Failure.
     */
    HttpResponse sendHttpRequestWithAuth(String requestPath, HttpMethod method, List<BasicNameValuePair> params)
            throws Failure {
        // 向平台服务器发送数据
        return sendHttpRequestToMopyaWithToken(requestPath, method, params);
    }

    
    /**
     * Game info and own-user info are both loaded through the channel and reported through their
     * listener classes.
     */
    void loadGameInfo(Activity activity, MoyoListener<MoyoResult> listener) {
        MiCommplatform.getInstance().loadGameInfo(activity, new MiliaoLoadGameInfoProcessListener(listener));
    }

    void loadGameUserInfo(Activity activity, MoyoListener<MoyoResult> listener) {
        MiCommplatform.getInstance().loadGameMe(activity, new MiliaoLoadGameUserInfoProcessListener(listener));
    }

    /**
     * Like sendGameScore, but the caller supplies the leaderboard key and both data blocks.
     */
    public void SyncResult (Activity activity, String leaderboardKey, int scores, int exp,
                            byte[] publicData, byte[] privateData, MoyoListener<MoyoResult> listener) {
        MiCommplatform.getInstance().syncResult(activity, leaderboardKey, scores,
                exp, publicData, privateData, new MiliaoSyncResultsProcessListener(activity, listener));
    }
    /**
     * Syncs several leaderboards in one call, keyed by leaderboard name in the map.
     */
    public void SyncResults (Activity activity, HashMap<String, Integer> scores, int exp,
                             byte[] publicData, byte[] privateData, MoyoListener<MoyoResult> listener) {
        MiCommplatform.getInstance().syncResults(activity, scores,
                exp, publicData, privateData,  new MiliaoSyncResultsProcessListener(activity, listener));
    }
    public void loadGameMessage (Activity activity, MoyoListener<MiliaoMessageList> listener) {
        MiCommplatform.getInstance().loadGameMessage(activity, new MiliaoLoadGameMessageListener(activity, listener));
    }

    public void acceptGameMessage (Activity activity, String messageId, MoyoListener<MoyoResult> listener) {
        MiCommplatform.getInstance().acceptMessage(activity, messageId, new MiliaoAcceptMessageListener(activity, messageId, listener));
    }
    /**
     * Loads the message list first; the accept-all listener receives what loadGameMessage returns.
     */
    public void acceptAllGameMessage (Activity activity, MoyoListener<MoyoResult> listener) {
        MiCommplatform.getInstance().loadGameMessage(activity, new MiliaoAcceptAllMessageListener(activity, listener));
    }
}
