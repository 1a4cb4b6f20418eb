package hashtag.helloparentarafa;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The blocking HTTP call behind HTTPRequest; it runs on the AsyncTask's worker thread. GET and
 * DELETE send the parameters in the query string, POST and PUT as a form body, and the JSON
 * variant posts the object as application/json. The body comes back as text, also for HTTP error
 * statuses; a failed connection throws.
 */
public class HTTPBase {

    static String readJSONFeed(String url, String httpMethod, String accessToken, HashMap<String, String> data) throws IOException {
        return readJSONFeed(url, httpMethod, accessToken, data, false, null);
    }

    static String readJSONFeed(String url, String httpMethod, String accessToken, HashMap<String, String> data,
                               boolean isJson, JSONObject json) throws IOException {
        String params = encode(data);
        boolean inQuery = httpMethod.equals("GET") || httpMethod.equals("DELETE");
        if (inQuery && !params.isEmpty()) {
            url = url + (url.contains("?") ? "&" : "?") + params;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(httpMethod);
        if (accessToken != null && !accessToken.isEmpty()) {
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        }
        String body = null;
        if (isJson) {
            connection.setRequestProperty("Content-Type", "application/json");
            body = json.toString();
        } else if (!inQuery) {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            body = params;
        }
        try {
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                result.write(buffer, 0, n);
            }
            in.close();
            return result.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** The pairs as key=value joined with "&", both URL-encoded in UTF-8; a null value is sent empty. */
    private static String encode(HashMap<String, String> data) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (data == null) {
            return "";
        }
        for (Map.Entry<String, String> e : data.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append("=");
            if (e.getValue() != null) {
                sb.append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
