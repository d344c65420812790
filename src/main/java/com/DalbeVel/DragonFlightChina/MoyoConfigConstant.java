/*
 * Holds compile-time configuration constants: flags for test server, landscape orientation and SMS
 * payment, plus an app ID, a secret and a display name.
 */
package com.DalbeVel.DragonFlightChina;

final class MoyoConfigConstant
{
    /**
     * 是否为测试环境
     */    
    static final boolean IS_USING_TEST_SERVER = false;
    
    /**
     * 默认ID
     */    
    static final int MOYO_APP_ID = 0;
    
    /**
     * 默认Secret
     */    
    static final String MOYO_APP_SECRET = "YOUR_MOYO_APP_SECRET";
    
    /**
     * app名称
     */    
    static final String APP_NAME = "飞龙骑士II";    
    
    /**
     * 是否横屏
     */  
    static final boolean IS_LANDSCAPE = false;
   
    /**
     * 是否使用SMS支付
     */  
    static final boolean IS_USING_SMS_PG = false;
}
