/*
 * HTTP helpers: a blocking fetchString built on Apache HttpClient, a query-string builder, and
 * thin wrappers over one shared AsyncHttpClient for asynchronous GETs. fetchString returns the
 * body, "HTTP_STATUS_CODE_ERROR" for a non-200 status, or "HTTP_ERROR" on any exception.
 * setTimeout changes the timeout for every later requestText and requestBytes call.
 */
package com.ixraren.libra.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpUtil {
    
    /**
     * Shared by setTimeout, requestText and requestBytes. Its timeout is set to 11000 ms when the
     * class loads.
     */
    private static com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
    static {
        client.setTimeout(11000);
        // The client's replies reach their response handler through a weak reference: each request's
        // task keeps its handler on the main looper, behind the replies that it posted, until they run.
        client.setThreadPool(new java.util.concurrent.ThreadPoolExecutor(10, 10, 0L, java.util.concurrent.TimeUnit.MILLISECONDS,
                new java.util.concurrent.LinkedBlockingQueue<Runnable>()) {
            @Override
            public java.util.concurrent.Future<?> submit(final Runnable request) {
                return super.submit(() -> {
                    request.run();
                    // The result of hashCode is unused; the message exists only so the posted
                    // lambda holds request.
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(request::hashCode);
                });
            }
        });
    }
    
    public static String fetchString(String url) {
        String strResult = null;
        org.apache.http.params.BasicHttpParams params = new org.apache.http.params.BasicHttpParams();
        org.apache.http.params.HttpConnectionParams.setConnectionTimeout(params, 5000);//设置连接超时时间
        org.apache.http.params.HttpConnectionParams.setSoTimeout(params, 10000); //设置请求超时时间 
        org.apache.http.client.methods.HttpGet httpRequest = new org.apache.http.client.methods.HttpGet(url);
        // A new client per call: 5 seconds to connect, 10 seconds per socket read.
        org.apache.http.client.HttpClient httpClient = new org.apache.http.impl.client.DefaultHttpClient(params);
        try {
           org.apache.http.HttpResponse httpResponse = httpClient.execute(httpRequest);
           int resultCode = httpResponse.getStatusLine().getStatusCode();
           if (resultCode == 200) {
               //读取服务器返回的字符串数据
              StringBuffer temp = new StringBuffer();
              String line = null;
              // Closing the reader releases the response and its connection, on a failed read too.
              try (BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"))) {
                  while ((line = br.readLine()) != null){
                      temp.append(line);
                  }
              }
              // Body lines are joined without their line breaks.
              return temp.toString();
           } else {
               Log.d("HTTP-STATUS-ERROR", "" + resultCode);
               strResult = "HTTP_STATUS_CODE_ERROR";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "HTTP_ERROR";
        }
        return strResult;
    }

    public static String buildQueryString(String[]argNames , String[]argValues){
        String query = "?";
        String queryString = null;
        // Empty arrays give null. Only values are encoded: names {"a","b"} and values {"x y","z"}
        // give "?a=x+y&b=z". A short values array or a null value throws inside, is caught, and
        // null is returned.
        if(argNames.length == 0 || argValues.length == 0)return queryString;
        try {
            for(int i=0; i< argNames.length - 1; i++){
                query = query + argNames[i] + "=" + URLEncoder.encode(argValues[i], "UTF-8") + "&";
            }
            queryString = query + argNames[argNames.length-1] + "=" + URLEncoder.encode(argValues[argNames.length-1], "UTF-8");
            return queryString;
            
        } catch (UnsupportedEncodingException e) {
           e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return queryString;
    }

    public static void setTimeout(int timeout) {
      client.setTimeout(timeout);
    }

    public static void requestText(String url, com.loopj.android.http.AsyncHttpResponseHandler responseHandler) {
      // requestText and requestBytes make the same call and differ only in the handler type they
      // accept.
      client.get(url, responseHandler);
    }

    public static void requestBytes(String url, com.loopj.android.http.JsonHttpResponseHandler responseHandler) {
      client.get(url, responseHandler);
    }

}
