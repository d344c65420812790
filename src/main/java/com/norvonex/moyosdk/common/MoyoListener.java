package com.norvonex.moyosdk.common;

import com.norvonex.moyosdk.common.moyodata.MoyoData;

/**
 * MoyoSDK异步调用方法的回调监听器
 */
public interface MoyoListener<T extends MoyoData> {

    /**
     * 调用方法成功以后调用该方法，返回请求方法的执行结果
     * 
     * @param data
     *            请求方法的执行结果
     */
    void onSuccess(T data);

    /**
     * 调用方法失败以后会调用该方法
     * 
     * @param failure
     */
    void onFailure(Failure failure);

}
