/*
 * Holds one purchasable product: an id, name, price and description, four paycode strings, and
 * three game-defined values for server, area and role. Every field is set in a constructor and
 * only read afterwards, since the class has no setters. The shorter constructor leaves the server
 * and area ids at 0 and the role id as an empty string. The longer one fills all three from its
 * arguments.
 */
package com.norvonex.moyosdk.common;

/**
 * 商品类
 * 
 */
public class MoyoItem {
    /**
     * 商品ID
     */
    private String mProductId;

    /**
     * 商品名称
     */
    private String mName;

    /**
     * 商品价格
     */
    private int mMoney;

    /**
     * 商品描述
     */
    private String mDescription;

    /**
     * 该商品绑定的中国电信计费代码
     */
    private String mChinaTelecomPaycode;

    /**
     * 小米计费代码
     */
    private String mXiaomiPaycode;

    /**
     * 米聊计费代码
     */
    private String mMiliaoPaycode;

    /**
     * 中国移动南京计费代码
     */
    private String mChinaMobileNanjing;

    /**
     * 游戏自定义参数
     */
    private int mServerId = 0;

    /**
     * 游戏自定义参数
     */
    private int mAreaId = 0;

    /**
     * 游戏自定义参数
     */
    private String mRoleID = "";

    /**
     * 商品构造函数
     * 
     * @param productId
     *            Moyo唯一的商品ID
     * @param name
     *            商品名称
     * @param money
     *            商品价格
     * @param description
     *            商品描述
     * @param chinaTelecomPaycode
     *            中国电信计费代码
     * @param xiaomiPaycode
     *            小米计费代码
     * @param miliaoPaycode
     *            米聊计费代码
     * @param chinaMobileNanjingPaycode
     *            中国移动南京计费代码
     */
    public MoyoItem(String productId, String name, int money,
            String description, String chinaTelecomPaycode,
            String xiaomiPaycode, String miliaoPaycode,
            String chinaMobileNanjingPaycode) {
        // The three game-defined fields are not assigned here, so they keep their initializers of
        // 0, 0 and "".
        super();
        // Strings are stored as passed, null included; nothing is checked, trimmed or copied.
        this.mProductId = productId;
        this.mName = name;
        // The price is stored unchecked, so zero or negative values are kept unchanged.
        this.mMoney = money;
        this.mDescription = description;
        this.mChinaTelecomPaycode = chinaTelecomPaycode;
        this.mXiaomiPaycode = xiaomiPaycode;
        this.mMiliaoPaycode = miliaoPaycode;
        this.mChinaMobileNanjing = chinaMobileNanjingPaycode;
    }

    /**
     * 带游戏自定义参数的商品构造函数
     * 
     * @param productId
     *            Moyo唯一的商品ID
     * @param name
     *            商品名称
     * @param money
     *            商品价格
     * @param description
     *            商品描述
     * @param chinaTelecomPaycode
     *            中国电信计费代码
     * @param xiaomiPaycode
     *            小米计费代码
     * @param miliaoPaycode
     *            米聊计费代码
     * @param chinaMobileNanjingPaycode
     *            中国移动南京计费代码
     * @param serverId
     * @param areaId
     * @param roleID
     */
    public MoyoItem(String productId, String name, int money,
            String description, String chinaTelecomPaycode,
            String xiaomiPaycode, String miliaoPaycode,
            String chinaMobileNanjingPaycode, int serverId, int areaId,
            String roleID) {

        // Assigns all eleven fields, so the initializers on mServerId, mAreaId and mRoleID are
        // overwritten. Passing null for roleID replaces the empty-string default with null.
        this.mProductId = productId;
        this.mName = name;
        this.mMoney = money;
        this.mDescription = description;
        this.mChinaTelecomPaycode = chinaTelecomPaycode;
        this.mXiaomiPaycode = xiaomiPaycode;
        this.mMiliaoPaycode = miliaoPaycode;
        this.mChinaMobileNanjing = chinaMobileNanjingPaycode;
        this.mServerId = serverId;
        this.mAreaId = areaId;
        this.mRoleID = roleID;
    }

    /**
     * 获取商品ID
     * 
     * @return
     */
    public String getProductId() {
        // Getters return the stored values directly, with no defaulting for null.
        return mProductId;
    }

    /**
     * 获取商品名称
     * 
     * @return
     */
    public String getName() {
        return mName;
    }

    /**
     * 获取商品价格
     * 
     * @return
     */
    public int getMoney() {
        return mMoney;
    }

    /**
     * 获取商品描述
     * 
     * @return
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * 获取商品对应的中国电信计费代码
     * 
     * @return
     */
    public String getChinaTelecomPaycode() {
        return mChinaTelecomPaycode;
    }

    /**
     * 获取小米计费代码
     * 
     * @return
     */
    public String getXiaomiPaycode() {
        return mXiaomiPaycode;
    }

    /**
     * 获取米聊计费代码
     * 
     * @return
     */
    public String getMiliaoPaycode() {
        return mMiliaoPaycode;
    }

    /**
     * 获取中国移动南京计费代码
     * 
     * @return
     */
    public String getChinaMobileNanjing() {
        return mChinaMobileNanjing;
    }

    /**
     * 获取serverId
     * 
     * @return
     */
    public int getServerId() {
        return mServerId;
    }

    /**
     * 获取areaId
     * 
     * @return
     */
    public int getAreaId() {
        return mAreaId;
    }

    /**
     * 获取roleID
     * 
     * @return
     */
    public String getRoleID() {
        // Returns "" when the eight-argument constructor built this item, otherwise whatever
        // roleID was passed, null included.
        return mRoleID;
    }

    @Override
    public String toString() {
        // Lists all eleven fields in declaration order, and null strings print as "null". Values
        // are not escaped, so a field containing ", " or "]" makes the text ambiguous to split
        // back apart.
        return "MoyoItem [mProductId=" + mProductId + ", mName=" + mName
                + ", mMoney=" + mMoney + ", mDescription=" + mDescription
                + ", mChinaTelecomPaycode=" + mChinaTelecomPaycode
                + ", mXiaomiPaycode=" + mXiaomiPaycode + ", mMiliaoPaycode="
                + mMiliaoPaycode + ", mChinaMobileNanjing="
                + mChinaMobileNanjing + ", mServerId=" + mServerId
                + ", mAreaId=" + mAreaId + ", mRoleID=" + mRoleID + "]";
    }
}
