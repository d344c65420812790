package com.norvonex.moyosdk.common.moyodata;

/**
 * 所有通过 MoyoListener[key]<Data>(context, listener, data 返回的 data,皆实作此 API
 */
public interface MoyoData {
}
