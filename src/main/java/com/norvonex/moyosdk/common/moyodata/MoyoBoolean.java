/*
 * Wraps a boolean as MoyoData through two shared instances, so getValue(boolean) hands out TRUE or
 * FALSE instead of allocating a new object.
 */
package com.norvonex.moyosdk.common.moyodata;

public class MoyoBoolean implements MoyoData {

	public static final MoyoBoolean TRUE = new MoyoBoolean(true);
	public static final MoyoBoolean FALSE = new MoyoBoolean(false);
	
	public static MoyoBoolean getValue(boolean value) {
		return value ? TRUE : FALSE;
	}

	private boolean mValue;
	
	private MoyoBoolean(boolean value) {
		mValue = value;
	}
	
	public boolean getValue() {
		return mValue;
	}
}
