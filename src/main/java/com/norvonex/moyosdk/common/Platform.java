/*
 * Enumerates platforms and gives each two encodings, an integer value and a short name string.
 */
package com.norvonex.moyosdk.common;

public enum Platform {
    platformNull,
    platform360Market,
    platform91hiapk,
    platformMoyoOnly,
    platformSMSOnly,
    platformXiaomi,
    platformMiliao,
    platform91jailbreak,
	platformapple,
	platformNanjing;
    
    /**
     * The value is the declaration position, so reordering or inserting constants changes it; for
     * example platformNull is 0 and platformXiaomi is 5.
     */
    public int getPlatformValue() {
        return ordinal();
    }
    
    public String getPlatformNameString() {
        switch (this) {
        case platform360Market:
            return "pg360";
        case platform91hiapk:
            return "pg91";
        case platformMoyoOnly:
            return "monly";
        case platformSMSOnly:
            return "sonly";
        case platformXiaomi:
            return "xiaomi";
        case platformMiliao:
            return "miliao";
        case platform91jailbreak:
            return "pg91jb";
        case platformapple:
            return "apple";
		case platformNanjing:
        	return "nanjing";
        case platformNull:
        	return "null";
        }
        // Not reached for the current constants, since each one has a case; a constant added
        // without a case would return null.
        return null;
    }
}
