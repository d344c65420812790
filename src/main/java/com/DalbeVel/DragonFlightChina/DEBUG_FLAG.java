/*
 * Holds two mutable static switches, both off by default, for test payment and test login.
 */
package com.DalbeVel.DragonFlightChina;

class DEBUG_FLAG {
	static boolean	is_test_payment	= false;
	static boolean	is_test_login	= false;
}
