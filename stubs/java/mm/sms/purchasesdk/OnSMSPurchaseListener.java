/* Stand-in for the SMS purchase SDK (mm.sms.purchasesdk), a billing service that cannot be had here. */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
    void onInitFinish(int code);

    void onBillingFinish(int code, HashMap result);
}
