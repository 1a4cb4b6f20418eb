package hashtag.helloparentarafa;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results of an HTTPRequest. onCompleted also receives error responses, and non-object JSON
 * wrapped as {"data": raw}.
 */
public interface HTTPCallback {

	/**
	 * Called when HTTP connection started
	 */
	void onConnectionStarted();

	/**
	 * Called when connection failed
	 */
	void onConnectionFailed();

	/**
	 * Called when result is not JSON
	 */
	void onJsonParseFailed();

	/**
	 * Called when HTTP connection complete successfully
	 * Called in UI thread
	 * @param resultData
	 * @throws JSONException
	 */
	void onCompleted(JSONObject resultData) throws JSONException;

	/**
	 * Called when Refresh token get expired
	 */
	void onRefreshTokenExpired();
}
