/*
 * Request methods; only POST and GET are defined.
 */
package com.norvonex.moyosdk.common;

public enum HttpMethod {
    POST,
    GET,
}
