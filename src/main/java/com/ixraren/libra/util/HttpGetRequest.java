/*
 * Performs one blocking HTTP GET with the map appended as a query string and returns the body. A
 * 200 response gives the body lines joined without line breaks. Any other status gives null, and
 * an IOException gives an empty string.
 */
package com.ixraren.libra.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class HttpGetRequest {
    
    private String url;
    private Map params;
    
    HttpGetRequest(String url, Map params) {
        this.url = url;
        this.params = params;
    }
    
    public String execute() {
        String result = null;
        HttpURLConnection connection = null;
        try {
            StringBuffer sb = new StringBuffer();
            Iterator iter = params.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String)iter.next();
                if (params.get(key) != null) {
                    // Keys and values go in as given, without URL encoding; a null value yields a
                    // bare key, e.g. a=1 and b=null give "a=1&b" in keySet order. The trailing "&"
                    // is removed below.
                    sb.append(key).append("=").append((String)params.get(key)).append("&");
                } else {
                    sb.append(key).append("&");
                }
            }
            if (sb.length() > 0) {
                // The url field itself is rewritten with the query string appended.
                url = url + "?" + sb.delete(sb.length()-1, sb.length()).toString();
            }
            URL url2 = new URL(url);
            connection = (HttpURLConnection) url2.openConnection();
            // Only connecting is limited to 5 seconds; reading the body has no limit set here.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.connect();
            if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                result = "";
                // Decoded with the platform default charset.
                InputStreamReader in = new InputStreamReader(connection.getInputStream());
                try (BufferedReader reader = new BufferedReader(in)) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                }
            }
        } catch (IOException e) {
            Log.d(AnalyticsAgent.LOG_TAG, "error:" + e.getMessage());
            result = "";
        } finally {
            // Let go on every status and failure.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }
    
}
