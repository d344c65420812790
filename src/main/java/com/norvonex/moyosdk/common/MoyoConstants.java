package com.norvonex.moyosdk.common;

/**
 * SDK使用的常量
 */
public class MoyoConstants {

    /** 测试服务器地址 */
    static final String MOYO_TEST_SERVER = "http://test.norvonex.com/";
    /** 生产服务器地址 */
    static final String MOYO_PRODUCTION_SERVER = "https://api.norvonex.com/";

    /** SDK连接的服务器地址 */
    public static String MOYO_BASEURL;

    /** Moyo通用SDK版本号 */
    public static final String MOYO_COMMON_SDK_VERSION = "1.1.14";

    /** 渠道SDK版本号 */
    public static String CHANNEL_SDK_VERSION;

    /** 当前游戏对应的渠道SDK版本号 */
    public static String MOYO_CHANNEL_SDK_VERSION;

    /** 渠道SDK的下载地址 */
    public static String DOWNLOAD_URL;

    /** Log的Tag */
    public static final String LOGGING_TAG = "MoyoSDK";

    /**
     * short pay 是否完成了初始化
     */
    static boolean isSmsPgInitComplete = false;

    /**
     * 检查订单的重试次数
     */
    public static final int CHECK_ORDER_RETRY_COUNT = 30;

    /**
     * 根据运行期传递Config对MoyoConstants进行赋值
     * 
     * @param config
     *            初始化 MoyoSDK传入的参数
     */
    public static void setConstants(MoyoConfig config) {
        // MOYO_BASEURL stays null until this runs. Login URLs are built by plain concatenation, so
        // both server constants end in "/" and the paths appended to them have no leading slash.
        if (config.isUsingTestServer()) {
            MoyoConstants.MOYO_BASEURL = MOYO_TEST_SERVER;
        } else {
            MoyoConstants.MOYO_BASEURL = MOYO_PRODUCTION_SERVER;
        }
        // The system property moyo.baseurl, when set, points the SDK at another server instead.
        MoyoConstants.MOYO_BASEURL = System.getProperty("moyo.baseurl", MoyoConstants.MOYO_BASEURL);
    }
}
