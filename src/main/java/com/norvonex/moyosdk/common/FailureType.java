/*
 * Categories carried by Failure; handlers branch on NOT_DONE_YET and raise MOYO_SDK_LEVEL_ERROR.
 */
package com.norvonex.moyosdk.common;

/**
 * MOYO SDK Failure 错误类型
 *
 */
public enum FailureType {
    MALFORMED_REQUEST_ERROR,
    INTERNAL_SERVER_ERROR,
    UNKNOWN,
    NATIVE_EXCEPTION,
    MOYO_SDK_LEVEL_ERROR,
    NOT_DONE_YET,
    USER_CANCELLED,
    CHANNEL_SDK_LEVEL_ERROR,
}
