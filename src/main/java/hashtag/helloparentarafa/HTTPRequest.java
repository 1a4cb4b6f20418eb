/*
 * Runs HTTPBase.readJSONFeed off the UI thread and turns its outcome into one HTTPCallback event
 * on the UI thread. The first constructor sends a map of fields with a chosen method. The second
 * sends a JSON body and always uses POST. onPostExecute sorts the result into four cases: a null
 * result is a connection failure, and text that is neither a JSON object nor an array is a parse
 * failure. An object whose error is unauthorized or access_denied means token expiry, and anything
 * else goes to onCompleted.
 */
package hashtag.helloparentarafa;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HTTPRequest extends AsyncTask<String, Void, String> {
	/**
	 * Static, so a single flag is shared by every request in the process.
	 */
	public static boolean IS_ACCESS_TOKEN_REFRESHING = false;
	HTTPCallback callback;
	HashMap<String, String> data;
	String url = "", accessToken, httpMethod;
	Context context;
	JSONObject jsonObject;
	public HTTPRequest(Context context, HashMap<String, String> hm, String accesstoken, String httpMethod, HTTPCallback callback) {
		this.callback = callback;
		this.data = hm;
		this.accessToken = accesstoken;
		this.context = context;
		this.httpMethod = httpMethod;
	}
	public HTTPRequest(Context context, JSONObject jsonData, String accesstoken, HTTPCallback callback) {
		this.callback = callback;
		this.jsonObject = jsonData;
		this.accessToken = accesstoken;
		this.context = context;
		this.httpMethod = HTTPRequest.METHOD.POST;
	}


	public static class METHOD {
		public static String POST = "POST";
		public static String GET = "GET";
		public static String DELETE = "DELETE";
		public static String UPDATE = "UPDATE";
		public static String PUT = "PUT";
	}


	@Override
	protected String doInBackground(String ... urls) {
		// Called from doInBackground, so this runs on the worker thread, not the UI thread, and
		// implementations must not touch views here.
		callback.onConnectionStarted();
		String result = null;
		try {
			url = urls[0];
			// jsonObject is set only by the second constructor, which selects the JSON-body call.
			if(jsonObject == null) {
				result = HTTPBase.readJSONFeed(url, httpMethod, accessToken, data);
			} else {
				result = HTTPBase.readJSONFeed(url, httpMethod, accessToken, null, true, jsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// result stays null, so onPostExecute reports onConnectionFailed on the UI thread.
		}
		Log.e("RESULT rrrrrrrrrrrr","rrrrrr  : "+result);
		return result;
	}

	/**
	 * True when the text parses as either a JSON object or a JSON array. For example, "abc" gives
	 * false and "[1,2]" gives true.
	 */
	public boolean isJSONValid(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			return true;
		} catch (JSONException e) {
			try {
				JSONArray jsonArray = new JSONArray(data);
				return true;
			} catch (JSONException e1) {
				return false;
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		Log.i("new thread ", "Running");
		JSONObject res = null;
		if (result == null) {
			callback.onConnectionFailed();
		} else if(!isJSONValid(result)) {
			callback.onJsonParseFailed();
		} else {
			try {
				res=new JSONObject(result);
				// Only an absent error key counts as success here. Any other error value falls
				// through to onCompleted below.
				if (res.opt("error") == null) {
					callback.onCompleted(res);
				} else if(res.optString("error").equalsIgnoreCase("unauthorized") ||
						res.optString("error").equalsIgnoreCase("access_denied")) {
					if(IS_ACCESS_TOKEN_REFRESHING) {
						callback.onConnectionFailed();
						return;
					}
					// The first auth error gets onRefreshTokenExpired. Later ones, while the flag is
					// true, get onConnectionFailed.
					IS_ACCESS_TOKEN_REFRESHING = true;
					callback.onRefreshTokenExpired();
				} else {
					callback.onCompleted(res);
				}
			} catch(JSONException e) {
				// Reached when the body is a JSON array, e.g. "[1,2]" becomes {"data":"[1,2]"}.
				// When onCompleted itself threw JSONException, res is set: that is a parse failure.
				if (res != null) {
					callback.onJsonParseFailed();
					return;
				}
				JSONObject obj = new JSONObject();
				try {
					obj.put("data", result);
					callback.onCompleted(obj);
				} catch (JSONException e1) {
					e1.printStackTrace();
					callback.onJsonParseFailed();
				}
			}
		}
	}

}
