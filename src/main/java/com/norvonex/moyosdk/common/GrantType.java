package com.norvonex.moyosdk.common;

/**
 * 按照 OAuth2 的授权模式，使用授权码模式(Authorization Code)或使用刷新 AccessToken
 *
 */
enum GrantType {

    /**
     * 使用 refreshToken 获取 AccessToken
     */
    REFRESH_TOKEN,

    /**
     * 使用授权码模式(Authorization Code) 获取 AccessToken
     */
    AUTHORIZATION_CODE,

}
