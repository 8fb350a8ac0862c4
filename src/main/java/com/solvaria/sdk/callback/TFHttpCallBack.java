/*
 * Receives the JSON outcome of one server request, either the answer data or a failure object.
 */
package com.solvaria.sdk.callback;

import org.json.JSONObject;

public interface TFHttpCallBack {

	void onSuccess(JSONObject jsonObj);

	void onFailure(JSONObject jsonObj);
}
