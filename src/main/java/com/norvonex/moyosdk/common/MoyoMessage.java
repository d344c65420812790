package com.norvonex.moyosdk.common;

import com.norvonex.moyosdk.common.moyodata.MoyoUser;

/**
 * 消息对象类
 * 
 */
public class MoyoMessage {

    private String mContent;
    private MoyoUser mTarget;
    private MessageType mMessageType;

    private String mImagePath;
    private String mTitle;

    /**
     * 构造方法，imagePath和title设为空字符串
     * 
     * @param content
     *            消息内容
     * @param target
     *            消息接收对象
     * @param messageType
     *            消息类型
     */
    public MoyoMessage(String content, MoyoUser target, MessageType messageType) {
        // title and imagePath default to "" rather than null, so their getters never return null
        // for messages built here.
        super();
        this.mContent = content;
        this.mTarget = target;
        this.mMessageType = messageType;
        this.mImagePath = "";
        this.mTitle = "";
    }

    /**
     * 构造方法，带消息标题和图片路径
     * 
     * @param content
     *            消息内容
     * @param target
     *            消息接收者
     * @param messageType
     *            消息类型
     * @param title
     *            消息标题
     * @param imagePath
     *            图片链接路径
     */
    public MoyoMessage(String content, MoyoUser target,
            MessageType messageType, String title, String imagePath) {
        // title and imagePath are stored as given, so their getters may return null. In the
        // parameter list title comes before imagePath, and callers must keep that order.
        super();
        this.mContent = content;
        this.mTarget = target;
        this.mMessageType = messageType;
        this.mImagePath = imagePath;
        this.mTitle = title;
    }

    /**
     * 获取消息内容
     * 
     * @return 消息内容
     */
    public String getContent() {
        return mContent;
    }

    /**
     * 获取消息接收对象
     * 
     * @return 消息接收对象
     */
    public MoyoUser getTarget() {
        return mTarget;
    }

    /**
     * 获取消息类型
     * 
     * @return 消息类型
     */
    public MessageType getMessageType() {
        return mMessageType;
    }

    /**
     * 获取消息标题
     * 
     * @return 消息标题
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * 获取消息图片路径
     * 
     * @return
     */
    public String getImagePath() {
        return mImagePath;
    }

    @Override
    public String toString() {
        // mTarget is printed with its own toString.
        return "MoyoMessage [mContent=" + mContent + ", mTarget=" + mTarget
                + ", mMessageType=" + mMessageType + ", mImagePath="
                + mImagePath + ", mTitle=" + mTitle + "]";
    }

}
