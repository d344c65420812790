/*
 * Maps the device's network operator code to a carrier label string. The first three digits are
 * read as the country code and the rest as the network code. Known pairs return a label; anything
 * else, including an empty operator string, returns null.
 */
package com.norvonex.moyosdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class SmsPaymentUtility {
    public static String getNetworkType(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = tm.getNetworkOperator();

        if (!networkOperator.equals("")) {
            // For example "46001" gives mcc 460 and mnc 1, which the switch maps to the label
            // shared by cases 1 and 6.
            int mcc = Integer.parseInt(networkOperator.substring(0, 3));
            int mnc = Integer.parseInt(networkOperator.substring(3));
            Log.d("MoyoSDK", "mnc " + Integer.toString(mcc) + " mnc " + Integer.toString(mnc));
            // An mnc not listed here leaves the switch, fails the 450 check and ends in null.
            if (mcc == 460) {
                switch (mnc) {
                    case 0: // 移动
                    case 2:
                    case 7:
                        return "China Mobile";
                    case 1: // 联通
                    case 6:
                        return "China Unicom";
                    case 3:  // 电信
                    case 5:
                        return "China Telecom";
                    case 20://铁通
                        return "China Tietong";
                }
            }

            if (mcc == 450) {
                return "Korea";
            }
        }
        return null;
    }
}
