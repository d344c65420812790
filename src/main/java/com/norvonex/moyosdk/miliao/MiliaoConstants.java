/*
 * Holds version string constants for this channel module.
 */
package com.norvonex.moyosdk.miliao;

class MiliaoConstants {
    public static final String MILLIAO_SDK_VERSION = null;
    public static final String smsSdkVersion="1.2.0";
    
    public static final String VERSION = "1.1.14.2";
}
