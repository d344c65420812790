/*
 * Marks a result with no payload through the single shared instance VALUE.
 */
package com.norvonex.moyosdk.common.moyodata;

public class MoyoNull implements MoyoData {

	public static MoyoNull VALUE = new MoyoNull();
	
	MoyoNull() {
	}
}
