/*
 * A checked exception that carries a FailureType alongside its message and optional cause, so
 * handlers can branch on the category; toString prints both the type and the message.
 */
package com.norvonex.moyosdk.common;

/**
 * MOYO Failure C/S, 关于 Failure 分类及错误信息请参看 FailureType
 *
 */
public class Failure extends Exception {

    /**
     * 序列化对象
     */
    private static final long serialVersionUID = -2593141679330959490L;

    private FailureType mFailureType;

    public Failure(FailureType failureType, String message) {
        super(message);
        mFailureType = failureType;
    }

    public Failure(FailureType failureType, String message, Throwable cause) {
        super(message, cause);
        mFailureType = failureType;
    }

    public FailureType getFailureType() {
        return mFailureType;
    }

    /**
     * The cause is not included in this text.
     */
    @Override
    public String toString() {
        return "Failure [failureType=" + mFailureType + ", message=" + getMessage() + "]";
    }
}
