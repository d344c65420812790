/*
 * Carries a raw JSON response as MoyoData, returning the same JSONObject it was built with.
 */
package com.norvonex.moyosdk.common.moyodata;

import org.json.JSONObject;

public class MoyoResult implements MoyoData {

    private JSONObject mJsonResult;

    public MoyoResult(JSONObject jsonResult) {
        mJsonResult = jsonResult;
	}

    public JSONObject getResult() {
        return mJsonResult;
    }
}
