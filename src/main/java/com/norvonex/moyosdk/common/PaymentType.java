/*
 * Lists three payment kinds: SMS_PG, NORMAL_PG and PREPARE_PG.
 */
package com.norvonex.moyosdk.common;

public enum PaymentType {
	SMS_PG,	
	NORMAL_PG,
	PREPARE_PG
}
