package com.norvonex.moyosdk.common;

/**
 * Moyo初始配置
 */
public class MoyoConfig {

    /**
     * 应用名称
     */
    private String mAppName;
    /**
     * Moyo分配的id
     */
    private int mAppId;
    /**
     * Moyo分配的APPKEY
     */
    private String mAppKey;
    /**
     * 是应用横屏还是竖屏，false时竖屏运行，true则横屏
     */
    private boolean mIsLandscape;
    /**
     * 是否使用短代的支付方式
     */
    private boolean mIsUsingSmsPg;
    /**
     * 是否连接测试服务器，false时连接生产服务器
     */
    private boolean mIsUsingTestServer;
    /**
     * 配置当前使用的平台
     */
    private Platform mPlatform;
    /**
     * 短代游戏的id
     */
    private String mSmsAppId;
    /**
     * 短代游戏的key
     */
    private String mSmsAppKey;

    /**
     * 构建Moyo配置
     * 
     * @param appId
     *            Moyo团队分配的应用id
     * @param appKey
     *            Moyo团队分配的appkey
     * @param appName
     *            Moyo团队分配的应用名称
     * @param isLandscape
     *            应用是横屏还是竖屏，false时竖屏运行，true则横屏
     * @param isUsingSmsPg
     *            配置是否使用短代的支付方式
     * @param isUsingTestServer
     *            是否使用测试服务器
     */
    public MoyoConfig(int appId, String appKey, String appName,
            boolean isLandscape, boolean isUsingSmsPg, boolean isUsingTestServer) {
        // This constructor leaves the platform and the SMS app id and key unset, so they stay null
        // until their package-private setters run.
        super();
        mAppId = appId;
        mAppKey = appKey;
        mAppName = appName;
        mIsLandscape = isLandscape;
        mIsUsingSmsPg = isUsingSmsPg;
        mIsUsingTestServer = isUsingTestServer;
    }

    /**
     * 设置当前使用的平台
     * 
     * @param platform
     */
    void setPlatform(Platform platform) {
        // Package-private, so only code in this package can set the platform. getPlatform()
        // returns null before this is called.
        this.mPlatform = platform;
    }

    /**
     * 获得Moyo分配的应用id
     * 
     * @return
     */
    public int getAppId() {
        return mAppId;
    }

    /**
     * 获得Moyo分配的appkey
     * 
     * @return
     */
    public String getAppKey() {
        return mAppKey;
    }

    /**
     * 获得Moyo分配的应用名称
     * 
     * @return
     */
    public String getAppName() {
        return mAppName;
    }

    /**
     * 获得当前使用的平台
     * 
     * @return
     */
    public Platform getPlatform() {
        return mPlatform;
    }

    /**
     * 应用是横屏还是竖屏，false时竖屏运行，true则横屏
     * 
     * @return
     */
    public boolean isLandscape() {
        return mIsLandscape;
    }

    /**
     * 是否配置使用短代
     * 
     * @return
     */
    public boolean isUsingSmsPg() {
        return mIsUsingSmsPg;
    }

    /**
     * 是否使用测试服务器
     * 
     * @return
     */
    public boolean isUsingTestServer() {
        return mIsUsingTestServer;
    }

    /**
     * 获取短代的应用id
     * 
     * @return
     */
    String getSmsAppId() {
        // Null until setSmsAppId is called, because no constructor assigns it.
        return mSmsAppId;
    }

    /**
     * 设置短代的应用id
     * 
     * @param smsAppId
     */
    void setSmsAppId(String smsAppId) {
        this.mSmsAppId = smsAppId;
    }

    /**
     * 获取短代的应用key
     * 
     * @return
     */
    String getSmsAppkey() {
        // Null until setSmsAppkey is called, because no constructor assigns it.
        return mSmsAppKey;
    }

    /**
     * 设置短代的应用key
     * 
     * @param smsAppkey
     */
    void setSmsAppkey(String smsAppkey) {
        this.mSmsAppKey = smsAppkey;
    }

    /**
     * 获得初始化配置
     * 
     * @return
     */
    public static MoyoConfig getInitConfig() {
        // Returns the config held by the MoyoOAuthClient singleton rather than a static field
        // here. Callers therefore see whatever config that client currently holds.
        return MoyoOAuthClient.getInstance().getConfig();
    }
}
