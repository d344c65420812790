/*
 * Three message kinds: invitation, gift and normal.
 */
package com.norvonex.moyosdk.common;

public enum MessageType {
	INVITATION, GIFT, NORMAL
}
