/* Stand-in for the SMS purchase SDK (mm.sms.purchasesdk), a billing service that cannot be had here. It answers unpaid. */
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {
    /** Init finished. */
    private static final int INIT_OK = 100;
    /** Billing failed: nothing is paid through this stand-in. */
    private static final int BILLING_FAILED = 1002;

    private static final SMSPurchase INSTANCE = new SMSPurchase();

    private String mAppId;
    private String mAppKey;

    public static SMSPurchase getInstance() {
        return INSTANCE;
    }

    public void setAppInfo(String appId, String appKey) {
        mAppId = appId;
        mAppKey = appKey;
    }

    public void smsInit(Context context, OnSMSPurchaseListener listener) {
        listener.onInitFinish(INIT_OK);
    }

    public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener, String orderId) {
        listener.onBillingFinish(BILLING_FAILED, new HashMap<String, String>());
    }
}
