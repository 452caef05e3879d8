/*
 * Sends params as a form-encoded POST to url and hands the whole UTF-8 reply, with the caller's
 * action, to callback on whatever thread runs it. Any exception, from building the body to reading
 * the reply, becomes the reply text e.toString() with isException true, so callback is called once
 * either way.
 */
package http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpPostRequest implements Runnable {

    private String url;
    private HashMap<String, String> params;
    private int action;
    private HttpCallback callback;

    public HttpPostRequest(String url, HashMap<String, String> params, int action, HttpCallback callback) {
        this.url = url;
        this.params = params;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void run() {
        String response;
        boolean isException = false;
        try {
            StringBuilder body = new StringBuilder();
            // Pairs are joined with '&' in HashMap order; stateid 1 and districtid 2 give
            // "stateid=1&districtid=2" or the reverse.
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // HttpURLConnection throws here for error statuses such as 404 or 500, so those
            // replies reach callback as exceptions.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                response = bytes.toString("UTF-8");
            }
        } catch (Exception e) {
            response = e.toString();
            isException = true;
        }
        callback.onResponse(response, action, isException);
    }
}
